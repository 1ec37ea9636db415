/*
 * A one-shot reaction goal: canUse checks the entity's own cooldown and whether it is wet, start
 * tries the teleport, and canContinueToUse ends the goal at once.
 */
package com.beldator.endlessendmod.entity.custom;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Существо в воде, под дождём или в пузырях телепортируется в случайную точку.
 */
public class EnderJellyWaterEscapeGoal extends Goal {
    private static final int COOLDOWN_TICKS = 40;

    private final EnderJellyEntity jelly;

    public EnderJellyWaterEscapeGoal(EnderJellyEntity jelly) {
        this.jelly = jelly;
        // With no flags it never blocks movement or look goals.
        this.setFlags(EnumSet.noneOf(Flag.class));
    }

    @Override
    public boolean canUse() {
        return jelly.isAlive()
                && jelly.waterTeleportCooldown == 0
                && jelly.isInWaterRainOrBubble();
    }

    @Override
    public boolean canContinueToUse() {
        return false;
    }

    @Override
    public void start() {
        // The cooldown is only set when the teleport succeeds, so a failed attempt may be retried
        // on the next canUse check.
        if (jelly.teleportRandomly()) {
            jelly.waterTeleportCooldown = COOLDOWN_TICKS;
        }
    }
}
