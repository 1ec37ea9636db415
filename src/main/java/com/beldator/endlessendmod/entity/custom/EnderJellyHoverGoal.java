package com.beldator.endlessendmod.entity.custom;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Random idle hover that drives vertical velocity directly. Any movement-driving mode, such as
 * following, kiting, chasing or formation, both blocks it and ends it.
 */
public class EnderJellyHoverGoal extends Goal {

    private final EnderJellyEntity jelly;
    private double lastKnownGroundY = Double.NaN;

    private static final float HOVER_CHANCE = 0.25f;              // per evaluation
    private static final int HOVER_CHECK_EVERY = 80;              // ~4s
    private static final int HOVER_MIN_TICKS = 60;                // 3s
    private static final int HOVER_MAX_TICKS = 140;               // 7s
    private static final double HOVER_HEIGHT_IDLE = 2.5;
    private static final double HOVER_HEIGHT_ATTACK = 2.0;

    // Safety: never hover as an "upside-down lamp". This is a ceiling above the *nearest*
    // ground we can find below us.
    private static final double HOVER_MAX_ABOVE_GROUND = 5.0;

    public EnderJellyHoverGoal(EnderJellyEntity jelly) {
        this.jelly = jelly;
        // Do NOT lock any move flags; this goal directly sets delta movement.
        this.setFlags(EnumSet.noneOf(Flag.class));
    }

    @Override
    public boolean canUse() {
        if (!jelly.isAlive()) return false;
        if (jelly.isHovering()) return false;
        if (jelly.followingPlayer) return false;
        if (jelly.followingEnderman) return false;
        if (jelly.kiting) return false;
        if (jelly.chasing) return false;
        if (jelly.formationPositioning) return false;
        // This gates checks to one tick in 80, so with the 25% chance, a hover starts about once
        // per 16 seconds of idle time.
        if (jelly.tickCount % HOVER_CHECK_EVERY != 0) return false;
        // Random chance to start hovering at each check
        return jelly.getRandom().nextFloat() < HOVER_CHANCE;
    }

    @Override
    public boolean canContinueToUse() {
        if (!jelly.isAlive()) return false;
        if (jelly.hoverTicks <= 0) return false;
        // Preempt when combat AI engages.
        if (jelly.followingPlayer) return false;
        if (jelly.followingEnderman) return false;
        if (jelly.kiting) return false;
        if (jelly.chasing) return false;
        if (jelly.formationPositioning) return false;
        return true;
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void start() {
        // Mth.nextInt is inclusive, so hovers last 60 to 140 ticks.
        jelly.hoverTicks = Mth.nextInt(jelly.getRandom(), HOVER_MIN_TICKS, HOVER_MAX_TICKS);
        jelly.setHovering(true);
        // Gravity must come back in stop(), or the jelly stays floating after the hover ends.
        jelly.setNoGravity(true);
        if (jelly.getNavigation() != null) {
            jelly.getNavigation().stop();
        }
        // Damp horizontal motion immediately to reduce tip/slide when we start hovering.
        Vec3 m = jelly.getDeltaMovement();
        jelly.setDeltaMovement(0.0, m.y, 0.0);

        // Prime ground-sense cache (best-effort).
        double gy = findGroundYBelow();
        if (!Double.isNaN(gy)) {
            lastKnownGroundY = gy;
        }
    }

    @Override
    public void stop() {
        jelly.hoverTicks = 0;
        jelly.setHovering(false);
        jelly.setNoGravity(false);
        Vec3 m = jelly.getDeltaMovement();
        // Vertical speed is zeroed so the last upward vy does not carry past the hover; horizontal
        // speed is kept.
        jelly.setDeltaMovement(m.x, 0.0, m.z); // don't forcibly upward-drift on end
    }

    @Override
    public void tick() {
        // Keep navigation from fighting our manual vertical control.
        if (jelly.getNavigation() != null) {
            jelly.getNavigation().stop();
        }

        // Count down as a safety.
        jelly.hoverTicks--;
        // This returns before stop() runs. canContinueToUse then sees hoverTicks at zero or below
        // and ends the goal.
        if (jelly.hoverTicks <= 0) return;

        // Any nonzero attack phase selects the lower height.
        double hover = (jelly.getAttackPhase() != 0) ? HOVER_HEIGHT_ATTACK : HOVER_HEIGHT_IDLE;

        // Ground sense: find nearest thing below we can "stand on" / "hit".
        double groundY = findGroundYBelow();
        if (!Double.isNaN(groundY)) {
            lastKnownGroundY = groundY;
        } else if (!Double.isNaN(lastKnownGroundY)) {
            // The cached ground lets the jelly keep holding altitude over gaps deeper than the
            // 32-block scan.
            groundY = lastKnownGroundY; // keep using last known ground if voids
        }

        if (!Double.isNaN(groundY)) {
            double desiredY = groundY + hover;

            // Safety dome
            double maxY = groundY + HOVER_MAX_ABOVE_GROUND;

            double y = jelly.getY();

            // Proportional controller: velocity-limited approach
            double err = desiredY - y;
            if (y > maxY) {
                // Force-correct if above safety dome.
                err = Math.min(err, maxY - y);
            }

            // The dead band stops jitter around the target height. For example, err 0.04 gives no
            // motion.
            double dead = 0.05;
            if (Math.abs(err) < dead) err = 0.0;

            // Cap vertical speed
            double vy = Mth.clamp(err * 0.18, -0.22, 0.22);

            // Do NOT accumulate; set desired vy directly. Horizontal neutralized.
            jelly.setDeltaMovement(0.0, vy, 0.0);
        } else {
            // No ground found (void/weird): just damp drift.
            Vec3 m = jelly.getDeltaMovement();
            jelly.setDeltaMovement(0.0, m.y, 0.0);
        }
    }

    /**
     * Returns the top face Y of the first motion-blocking block, starting from the jelly's own
     * block and scanning at most 32 blocks down. Returns NaN when none is found or the bottom of
     * the world is reached.
     */
    private double findGroundYBelow() {
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos(jelly.getBlockX(), jelly.getBlockY(), jelly.getBlockZ());
        // Scan down a limited distance; stop if we hit solid or fall out of build world.
        for (int i = 0; i < 32; i++) {
            BlockState state = jelly.level().getBlockState(p);
            // BlockState#blocksMotion() is a decent "can stand on / hard cover" proxy.
            if (state.blocksMotion()) {
                return (p.getY() + 1.0);
            }
            p.move(Direction.DOWN);
            if (p.getY() <= jelly.level().getMinBuildHeight()) break;
        }
        return Double.NaN;
    }
}
