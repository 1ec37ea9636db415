/*
 * Moves the jelly to its formation spot around the target while the entity reports that it is
 * badly placed. The entity supplies the angle of the spot. The radius is the jelly's current
 * distance, held between a fixed minimum and a fraction of its beam range. The
 * formationPositioning flag keeps the hover goal from starting meanwhile.
 */
package com.beldator.endlessendmod.entity.custom;

import java.util.EnumSet;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

public class EnderJellyFormationGoal extends Goal {

    // Desired radius of the circle around the target, as a fraction of
    // each jelly's beam range.
    private static final double PREFERRED_DISTANCE_FRACTION = 0.6;
    private static final double MIN_DISTANCE = 10.0;
    private static final double MOVE_SPEED = 1.0;

    private final EnderJellyEntity jelly;

    public EnderJellyFormationGoal(EnderJellyEntity jelly) {
        this.jelly = jelly;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        LivingEntity target = jelly.getTarget();
        if (target == null || !target.isAlive()) return false;
        return jelly.isBadlyPositionedForFormation(target);
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = jelly.getTarget();
        if (target == null || !target.isAlive()) return false;
        return jelly.isBadlyPositionedForFormation(target);
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void start() {
        jelly.formationPositioning = true;
    }

    @Override
    public void stop() {
        jelly.formationPositioning = false;
        jelly.getNavigation().stop();
    }

    @Override
    public void tick() {
        LivingEntity target = jelly.getTarget();
        if (target == null) return;

        jelly.getLookControl().setLookAt(target, 30f, 30f);

        Double angleDeg = jelly.getFormationTargetAngleDegrees(target);
        // Without an angle from the entity, the jelly keeps facing the target but gets no new
        // destination this tick.
        if (angleDeg == null) return;
        double angle = Math.toRadians(angleDeg);

        double maxDistance = jelly.effectiveBeamRange() * PREFERRED_DISTANCE_FRACTION;
        // Example: with a beam range of 30 the cap is 18, so a jelly 25 blocks out aims for 18 and
        // one 5 blocks out aims for 10.
        double distance = Mth.clamp(jelly.distanceTo(target), MIN_DISTANCE, maxDistance);

        Vec3 targetPos = target.position();
        // An angle of 0 points along +X and 90 degrees along +Z; the destination keeps the
        // target's height.
        Vec3 dest = targetPos.add(Math.cos(angle) * distance, 0.0, Math.sin(angle) * distance);
        jelly.getNavigation().moveTo(dest.x, dest.y, dest.z, MOVE_SPEED);
    }
}
