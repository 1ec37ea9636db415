/*
 * Teleports the jelly out of lava once per activation, because the goal ends right after start.
 * The cooldown is set only when the teleport succeeds, so a failed attempt can be retried at the
 * next evaluation. The goal claims no control flags.
 */
package com.beldator.endlessendmod.entity.custom;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;

public class EnderJellyLavaEscapeGoal extends Goal {

    private static final int COOLDOWN_TICKS = 40; // 2s between attempts if still in lava

    private final EnderJellyEntity jelly;

    public EnderJellyLavaEscapeGoal(EnderJellyEntity jelly) {
        this.jelly = jelly;
        this.setFlags(EnumSet.noneOf(Flag.class));
    }

    @Override
    public boolean canUse() {
        return jelly.isAlive()
                && jelly.lavaTeleportCooldown == 0
                && jelly.isInLava();
    }

    @Override
    public boolean canContinueToUse() {
        return false; // one-shot; cooldown governs subsequent attempts
    }

    @Override
    public void start() {
        if (jelly.teleportRandomly()) {
            jelly.lavaTeleportCooldown = COOLDOWN_TICKS;
        }
    }
}
