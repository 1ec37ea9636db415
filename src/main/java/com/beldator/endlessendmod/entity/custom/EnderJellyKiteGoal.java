/*
 * Backs the jelly away from a target that comes within 6 blocks, moving at a higher speed until it
 * is 9 or more blocks away, and sets the kiting flag that the hover goal reads. The chase goal
 * also subtracts KITE_TRIGGER_DISTANCE from the beam range to decide where chasing begins.
 */
package com.beldator.endlessendmod.entity.custom;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

public class EnderJellyKiteGoal extends Goal {

    static final double KITE_TRIGGER_DISTANCE = 6.0;
    private static final double KITE_SAFE_DISTANCE = 9.0;
    private static final double KITE_SPEED = 1.5625;

    private final EnderJellyEntity jelly;

    public EnderJellyKiteGoal(EnderJellyEntity jelly) {
        this.jelly = jelly;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        LivingEntity target = jelly.getTarget();
        if (target == null || !target.isAlive()) return false;
        return jelly.distanceToSqr(target) < KITE_TRIGGER_DISTANCE * KITE_TRIGGER_DISTANCE;
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = jelly.getTarget();
        if (target == null || !target.isAlive()) return false;
        // Stop kiting once at a comfortable distance
        return jelly.distanceToSqr(target) < KITE_SAFE_DISTANCE * KITE_SAFE_DISTANCE;
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void start() {
        jelly.kiting = true;
    }

    @Override
    public void stop() {
        jelly.kiting = false;
        jelly.getNavigation().stop();
    }

    @Override
    public void tick() {
        LivingEntity target = jelly.getTarget();
        if (target == null) return;

        jelly.getLookControl().setLookAt(target, 30f, 30f);

        // Compute a point in the opposite direction from the target, at safe distance
        Vec3 away = jelly.position().subtract(target.position());
        // Below 0.01 blocks of horizontal separation the direction cannot be normalized reliably,
        // so a random heading replaces it.
        if (away.horizontalDistanceSqr() < 0.0001) {
            // Overlapping — pick an arbitrary horizontal escape direction
            double angle = jelly.getRandom().nextDouble() * Math.PI * 2;
            away = new Vec3(Math.cos(angle), 0, Math.sin(angle));
        }
        Vec3 dir = new Vec3(away.x, 0, away.z).normalize();
        // The destination lies 9 blocks from the target, on the line through the jelly, at the
        // target's height. Example: an offset of (3, 0, 4) normalizes to (0.6, 0, 0.8), giving a
        // point 5.4 blocks out on X and 7.2 on Z.
        Vec3 dest = target.position().add(dir.scale(KITE_SAFE_DISTANCE));

        jelly.getNavigation().moveTo(dest.x, dest.y, dest.z, KITE_SPEED);
    }
}
