/*
 * Makes the jelly notice, follow and look at the nearest visible player within 40 blocks, then
 * give up once that player bores it. canUse picks a candidate, skipping masked players, ignored
 * game modes and the player it last grew bored of. start resets the notice, line-of-sight and
 * boredom state, and tick steers the jelly toward the player while counting down the stare and the
 * boredom. Boredom is sampled once per 20 ticks; when it reaches zero it sets the bored flag,
 * which ends the goal through canContinueToUse, and marks that player ignored for 300 ticks. stop
 * arms a cooldown before the goal can start again.
 */
package com.beldator.endlessendmod.entity.custom;

import java.util.EnumSet;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class EnderJellyStareGoal extends Goal {
    /**
     * Package-visible, and used twice: as the search radius in canUse and, squared (1600), as the
     * leash distance in canContinueToUse.
     */
    static final double DETECT_RANGE = 40.0D;
    private static final int NOTICE_TICKS = 60;
    private static final int LOS_GRACE_TICKS = 100;
    private static final int RETRIGGER_COOLDOWN_TICKS = 40;
    private static final double FOLLOW_SPEED = 1.0D;
    private static final int SECOND_TICKS = 20;
    private static final float BOREDOM_MAX = 60.0F;
    private static final float BOREDOM_THRESHOLD = 0.0F;
    private static final float BOREDOM_DECAY_PER_SECOND = 1.0F;
    private static final float BOREDOM_DECAY_PER_SECOND_STATIONARY = 3.0F;
    /**
     * This is a squared distance, so the player counts as stationary if they moved less than 0.1
     * blocks between two one-second samples.
     */
    private static final double PLAYER_STATIONARY_EPS_SQR = 0.01D;
    private static final int IGNORE_PLAYER_TICKS = 300;
    private static final int BORED_ANIM_TICKS = 80;

    private final EnderJellyEntity jelly;
    private Player following;
    private int noticeTicksRemaining;
    /**
     * Counts consecutive ticks without line of sight; the goal ends once it reaches
     * LOS_GRACE_TICKS, so sight may be lost for up to 99 ticks in a row.
     */
    private int lostLosTicks;
    private int cooldown;
    /**
     * Starts at BOREDOM_MAX (60) and loses 1 per second for a moving player or 3 for a still one,
     * so a still player is dropped after 20 samples and a moving one after 60.
     */
    private float boredom;
    private int boredomSecondTimer;
    private Vec3 lastPlayerPos;
    private boolean bored;
    @Nullable
    private UUID ignoredPlayerId;
    private int ignorePlayerTicksRemaining;

    public EnderJellyStareGoal(EnderJellyEntity jelly) {
        this.jelly = jelly;
        // Holding MOVE and LOOK keeps other goals that need either flag from running while the
        // jelly follows.
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        // An attack target always takes priority: the goal neither starts nor continues while
        // getTarget is set.
        if (!jelly.isAlive() || jelly.getTarget() != null) {
            return false;
        }
        // Таймер игнорирования игрока убывает в canUse, а не в canContinueToUse.
        if (ignorePlayerTicksRemaining > 0) {
            // This timer and the cooldown below only advance when canUse is called, so their
            // lengths are counted in canUse calls rather than world ticks.
            ignorePlayerTicksRemaining--;
        }
        // Each call during the cooldown uses up one step and returns false without searching for a
        // player.
        if (cooldown > 0) {
            cooldown--;
            return false;
        }
        // The predicate filters players before they are compared by distance, so an ignored or
        // masked nearest player lets the next-nearest valid one be chosen.
        Player nearest = jelly.level().getNearestPlayer(jelly.getX(), jelly.getY(), jelly.getZ(),
                DETECT_RANGE, this::isValidFollowCandidate);
        if (nearest == null) {
            return false;
        }
        // Only the nearest valid player is checked for sight; if that player is hidden the goal
        // does not try a farther one.
        if (!jelly.hasLineOfSight(nearest)) {
            return false;
        }
        this.following = nearest;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        // Set by tickBoredom; returning false here makes the selector call stop, which clears the
        // flag again.
        if (bored) {
            return false;
        }
        if (following == null || !following.isAlive() || jelly.getTarget() != null) {
            return false;
        }
        if (jelly.isMaskedPlayer(following) || jelly.isIgnoredGameMode(following)) {
            return false;
        }
        if (jelly.distanceToSqr(following) > DETECT_RANGE * DETECT_RANGE) {
            return false;
        }
        // The goal continues while lostLosTicks is 0 to 99.
        return lostLosTicks < LOS_GRACE_TICKS;
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void start() {
        // The stare phase and the outline both last NOTICE_TICKS (60); after that the jelly keeps
        // following without staring.
        noticeTicksRemaining = NOTICE_TICKS;
        lostLosTicks = 0;
        boredom = BOREDOM_MAX;
        boredomSecondTimer = 0;
        // Seeds the reference point for the first one-second stationary check.
        lastPlayerPos = following.position();
        bored = false;
        jelly.setStaring(true);
        jelly.followingPlayer = true;
        jelly.markEntityOutlined(following, NOTICE_TICKS);
    }

    @Override
    public void stop() {
        // Arms the cooldown that canUse must use up before the next search.
        cooldown = RETRIGGER_COOLDOWN_TICKS;
        jelly.setStaring(false);
        jelly.followingPlayer = false;
        jelly.clearOutline();
        jelly.getNavigation().stop();
        following = null;
        bored = false;
    }

    @Override
    public void tick() {
        // Boredom is updated first, so on the tick it runs out the jelly stops steering at once
        // and canContinueToUse ends the goal.
        tickBoredom();
        if (bored) {
            return;
        }
        jelly.getLookControl().setLookAt(following, 30.0F, 30.0F);
        // Repathing on every tick tracks the moving player, which is why requiresUpdateEveryTick
        // returns true.
        jelly.getNavigation().moveTo(following.getX(), following.getY(), following.getZ(), FOLLOW_SPEED);

        if (jelly.hasLineOfSight(following)) {
            lostLosTicks = 0;
        } else {
            lostLosTicks++;
        }
        // Only the staring flag ends after 60 ticks; following and looking go on.
        if (noticeTicksRemaining > 0) {
            noticeTicksRemaining--;
            if (noticeTicksRemaining == 0) {
                jelly.setStaring(false);
            }
        }
    }

    private void tickBoredom() {
        boredomSecondTimer++;
        // With SECOND_TICKS = 20, calls 1 to 19 return early and the 20th resets the timer and
        // runs one sample.
        if (boredomSecondTimer < SECOND_TICKS) {
            return;
        }
        boredomSecondTimer = 0;

        Vec3 currentPos = following.position();
        boolean stationary = currentPos.distanceToSqr(lastPlayerPos) < PLAYER_STATIONARY_EPS_SQR;
        lastPlayerPos = currentPos;

        // Неподвижный игрок надоедает быстрее, чем движущийся.
        float decay = stationary ? BOREDOM_DECAY_PER_SECOND_STATIONARY : BOREDOM_DECAY_PER_SECOND;
        // Clamped at zero; for a still player, 60 becomes 57, then 54, and reaches 0 on the 20th
        // sample.
        boredom = Math.max(0.0F, boredom - decay);

        // With a threshold of 0 this fires on the sample where the clamp lands on zero.
        if (boredom <= BOREDOM_THRESHOLD) {
            jelly.playSound(SoundEvents.VILLAGER_AMBIENT, 1.0F, 1.0F);
            jelly.playBoredAnimation(BORED_ANIM_TICKS);
            this.ignoredPlayerId = following.getUUID();
            this.ignorePlayerTicksRemaining = IGNORE_PLAYER_TICKS;
            this.bored = true;
        }
    }

    private boolean isValidFollowCandidate(Entity entity) {
        if (!(entity instanceof Player player)) {
            return false;
        }
        return !jelly.isMaskedPlayer(player)
                && !jelly.isIgnoredGameMode(player)
                && !isIgnoredPlayer(player);
    }

    private boolean isIgnoredPlayer(Player player) {
        // Both conditions are needed because the UUID stays set after the ignore timer in canUse
        // has run out.
        return ignorePlayerTicksRemaining > 0 && ignoredPlayerId != null && ignoredPlayerId.equals(player.getUUID());
    }
}
