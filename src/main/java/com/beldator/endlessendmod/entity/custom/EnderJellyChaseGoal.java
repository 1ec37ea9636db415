/*
 * Drives the jelly toward its living target when the target is farther away than the beam
 * comfortably reaches, and marks the jelly as chasing while it does. Start and stop distances
 * differ, so the goal does not flicker on and off at a single boundary.
 */
package com.beldator.endlessendmod.entity.custom;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

public class EnderJellyChaseGoal extends Goal {

    private static final double CHASE_SPEED = 1.0;

    private final EnderJellyEntity jelly;

    // Chase trigger distance: a little short of the effective beam range.
    static double triggerDistance(EnderJellyEntity jelly) {
        return jelly.effectiveBeamRange() - EnderJellyKiteGoal.KITE_TRIGGER_DISTANCE;
    }

    // Safe distance for chase hysteresis (6-block band). Once chasing, stay
    // engaged until inside this distance.
    private static double safeDistance(EnderJellyEntity jelly) {
        return triggerDistance(jelly) - 6.0;
    }

    public EnderJellyChaseGoal(EnderJellyEntity jelly) {
        this.jelly = jelly;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        LivingEntity target = jelly.getTarget();
        if (target == null || !target.isAlive()) return false;

        double dist = triggerDistance(jelly);
        // Squared distances are compared to avoid a square root. Example: with a beam range of 30,
        // chasing starts beyond 24 blocks and, through safeDistance, stops once within 18.
        return jelly.distanceToSqr(target) > dist * dist;
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = jelly.getTarget();
        if (target == null || !target.isAlive()) return false;
        // Hysteresis: keep chasing until comfortably inside range.
        double dist = safeDistance(jelly);
        return jelly.distanceToSqr(target) > dist * dist;
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void start() {
        // The hover goal reads this flag and refuses to start or continue while it is set.
        jelly.chasing = true;
    }

    @Override
    public void stop() {
        jelly.chasing = false;
        // Stopping the path keeps the jelly from walking on to the last target position after the
        // goal ends.
        jelly.getNavigation().stop();
    }

    @Override
    public void tick() {
        LivingEntity target = jelly.getTarget();
        if (target == null) return;

        jelly.getLookControl().setLookAt(target, 30f, 30f);
        jelly.getNavigation().moveTo(target.getX(), target.getY(), target.getZ(), CHASE_SPEED);
    }
}
