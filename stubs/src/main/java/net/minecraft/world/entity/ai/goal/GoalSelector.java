// Stand-in for Minecraft's GoalSelector: stops, starts and ticks goals by priority and flag.
package net.minecraft.world.entity.ai.goal;

import java.util.Comparator;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class GoalSelector {
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);

    public void addGoal(int priority, Goal goal) {
        // Adding one goal twice keeps two entries here, as this stub's WrappedGoal has no equals;
        // Minecraft's compares the wrapped goals.
        availableGoals.add(new WrappedGoal(priority, goal));
    }

    public Set<WrappedGoal> getAvailableGoals() {
        return availableGoals;
    }

    public void tick() {
        for (WrappedGoal g : availableGoals) {
            if (g.running && !g.getGoal().canContinueToUse()) stop(g);
        }
        availableGoals.stream().sorted(Comparator.comparingInt(WrappedGoal::getPriority)).forEach(g -> {
            if (g.running || !canReplaceAll(g) || !g.getGoal().canUse()) return;
            for (Goal.Flag flag : g.getGoal().getFlags()) {
                WrappedGoal holder = lockedFlags.get(flag);
                if (holder != null) stop(holder);
                lockedFlags.put(flag, g);
            }
            g.running = true;
            g.getGoal().start();
        });
        for (WrappedGoal g : availableGoals) {
            if (g.running) g.getGoal().tick();
        }
    }

    private boolean canReplaceAll(WrappedGoal g) {
        for (Goal.Flag flag : g.getGoal().getFlags()) {
            WrappedGoal holder = lockedFlags.get(flag);
            if (holder != null && (holder.getPriority() <= g.getPriority() || !holder.getGoal().isInterruptable())) return false;
        }
        return true;
    }

    private void stop(WrappedGoal g) {
        g.running = false;
        lockedFlags.values().removeIf(holder -> holder == g);
        g.getGoal().stop();
    }
}
