/*
 * Makes an idle jelly trail the nearest visible enderman; idle means it has no target, no
 * qualifying player is in sight and no endermites are close by. canUse picks the enderman and
 * stores it in following. tick steers toward it and counts ticks without line of sight.
 * canContinueToUse drops the goal once any condition breaks, the enderman is too far, or sight has
 * been lost too long. stop clears the state and sets a cooldown, and the followingEnderman flag
 * makes the hover goal stand aside.
 */
package com.beldator.endlessendmod.entity.custom;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Endermite;
import net.minecraft.world.entity.player.Player;

public class EnderJellyFollowEndermanGoal extends Goal {

    private static final double DETECT_RANGE = 40.0;
    private static final int LOS_GRACE_TICKS = 100; // 5 seconds
    private static final int RETRIGGER_COOLDOWN_TICKS = 40; // prevent rapid flip-flop
    private static final double FOLLOW_SPEED = 1.0;

    private final EnderJellyEntity jelly;
    private EnderMan following;
    /**
     * Consecutive ticks the followed enderman has been out of sight; start resets it, and so does
     * any tick with sight.
     */
    private int lostLosTicks;
    /**
     * Counts down only on canUse calls that pass the target, player and endermite checks, so it
     * does not drain while those checks block the goal.
     */
    private int cooldown;

    public EnderJellyFollowEndermanGoal(EnderJellyEntity jelly) {
        this.jelly = jelly;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (!jelly.isAlive()) return false;
        // Never hijack active combat
        if (jelly.getTarget() != null) return false;
        // Visible players and nearby endermites take precedence
        if (playerInSights() || endermitesNearby()) return false;

        if (cooldown > 0) {
            cooldown--;
            return false;
        }

        EnderMan nearest = findNearestEnderman();
        // The enderman is chosen by distance alone, so if the closest one is hidden the goal fails
        // even when a farther one is visible.
        if (nearest != null && jelly.hasLineOfSight(nearest)) {
            following = nearest;
            return true;
        }
        return false;
    }

    @Override
    public boolean canContinueToUse() {
        if (following == null || !following.isAlive()) return false;
        if (jelly.getTarget() != null) return false;
        if (playerInSights() || endermitesNearby()) return false;
        // Soft cap on tether distance
        if (jelly.distanceToSqr(following) > DETECT_RANGE * DETECT_RANGE) return false;
        // Example: 100 straight ticks without sight end the goal; one visible tick resets the
        // count.
        return lostLosTicks < LOS_GRACE_TICKS;
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void start() {
        lostLosTicks = 0;
        jelly.followingEnderman = true;
    }

    @Override
    public void stop() {
        following = null;
        jelly.followingEnderman = false;
        cooldown = RETRIGGER_COOLDOWN_TICKS;
        jelly.getNavigation().stop();
    }

    @Override
    public void tick() {
        jelly.getLookControl().setLookAt(following, 30f, 30f);
        jelly.getNavigation().moveTo(following.getX(), following.getY(), following.getZ(), FOLLOW_SPEED);

        if (jelly.hasLineOfSight(following)) {
            lostLosTicks = 0;
        } else {
            lostLosTicks++;
        }
    }

    private boolean playerInSights() {
        return jelly.level().getNearestPlayer(jelly.getX(), jelly.getY(), jelly.getZ(), DETECT_RANGE,
                e -> e instanceof Player p && !jelly.isMaskedPlayer(p) && !jelly.isIgnoredGameMode(p) &&
                        jelly.hasLineOfSight(p)) != null;
    }

    private boolean endermitesNearby() {
        return !jelly.level().getEntitiesOfClass(
                Endermite.class,
                jelly.getBoundingBox().inflate(DETECT_RANGE)
        ).isEmpty();
    }

    private EnderMan findNearestEnderman() {
        EnderMan closest = null;
        double closestDistSqr = Double.MAX_VALUE;
        for (EnderMan em : jelly.level().getEntitiesOfClass(
                EnderMan.class,
                jelly.getBoundingBox().inflate(DETECT_RANGE),
                LivingEntity::isAlive
        )) {
            double d = jelly.distanceToSqr(em);
            if (d < closestDistSqr) {
                closestDistSqr = d;
                closest = em;
            }
        }
        return closest;
    }
}
