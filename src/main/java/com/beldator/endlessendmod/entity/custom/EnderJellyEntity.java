/*
 * Defines a hostile mob whose attack goal charges and then fires a void beam at its current
 * target, while the server tick also runs cooldowns, self-teleports, and the bored, crit and
 * outline timers. Attack phase, phase tick, attack target id, variant, and the hovering, staring,
 * bored, crit and aggro flags are kept in synced entity data. The server writes these values, and
 * the client reads them in tick, aiStep and onSyncedDataUpdated to drive animation states, charge
 * orbs and head turning. The attack goal moves the phase from 0 to 1 (charging) to 2 (firing) and
 * back to 0. When charging ends it locks an aim origin and direction, which getLockedBeamOrigin
 * and getLockedBeamDir expose. Variant multipliers scale health, speed, charge time, cooldown,
 * range, inaccuracy and self-teleport chance, and formation helpers give each jelly sharing a
 * target its own bearing around that target.
 */
package com.beldator.endlessendmod.entity.custom;

import com.beldator.endlessendmod.entity.EnderJellyVariant;
import com.beldator.endlessendmod.entity.client.sound.ModSounds;
import com.beldator.endlessendmod.entity.effects.EntityVoidBeam;
import com.beldator.endlessendmod.entity.effects.VoidBeamSpawner;
import com.beldator.endlessendmod.particle.ModParticles;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Endermite;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.event.EventHooks;
import net.neoforged.neoforge.event.entity.EntityTeleportEvent;

/**
 * Beam-firing monster; on the server, combat state lives in plain fields and timers, and anything
 * the client renders is mirrored through the synced data keys below.
 */
public class EnderJellyEntity extends Monster {
    /**
     * Client-only single-element array holding a point at three quarters of the bounding-box
     * height. Only the client branch of the constructor fills it, so it stays null on the server,
     * and client aiStep refreshes it each tick.
     */
    @OnlyIn(Dist.CLIENT)
    public Vec3[] headPos;

    /**
     * Attack phase seen on the previous client tick; a drop from nonzero to zero restarts the idle
     * animation from its first frame.
     */
    private int lastClientAttackPhase = 0;
    /**
     * Raw variant id; getVariant and setVariant both mask it to the low 8 bits.
     */
    private static final EntityDataAccessor<Integer> VARIANT =
            SynchedEntityData.defineId(EnderJellyEntity.class, EntityDataSerializers.INT);
    /**
     * Returned by getAttackDuration only; the attack goal times its phases with
     * effectiveChargeTicks and FIRE_TICKS instead.
     */
    protected static final int ATTACK_TIME = 80;
    /**
     * Entity id of the active attack target, where 0 means none; any change clears the client
     * cache in onSyncedDataUpdated.
     */
    private static final EntityDataAccessor<Integer> DATA_ID_ATTACK_TARGET =
            SynchedEntityData.defineId(EnderJellyEntity.class, EntityDataSerializers.INT);

    /**
     * 0 is idle, 1 is charging and 2 is firing, as set by the attack goal and
     * resetAttackForReposition.
     */
    private static final EntityDataAccessor<Integer> DATA_ATTACK_PHASE =
            SynchedEntityData.defineId(EnderJellyEntity.class, EntityDataSerializers.INT);
    /**
     * Ticks elapsed in the current attack phase, written by the goal each tick and read by the
     * client to time the charge orbs.
     */
    private static final EntityDataAccessor<Integer> DATA_PHASE_TICK =
            SynchedEntityData.defineId(EnderJellyEntity.class, EntityDataSerializers.INT);
    /**
     * Saved to NBT. While true, isMoving reports false and the slow-fall damping in aiStep is
     * skipped.
     */
    private static final EntityDataAccessor<Boolean> DATA_HOVERING =
            SynchedEntityData.defineId(EnderJellyEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * The client plays the stare animation only while this is true and the attack phase is 0.
     */
    private static final EntityDataAccessor<Boolean> DATA_IS_STARING =
            SynchedEntityData.defineId(EnderJellyEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * Set in server aiStep to whether a target survived the validity checks; it selects the scream
     * ambient sound and gates self-teleporting.
     */
    private static final EntityDataAccessor<Boolean> DATA_IN_AGGRO_MODE =
            SynchedEntityData.defineId(EnderJellyEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * Set by playBoredAnimation and cleared on the server when boredAnimTicks counts down to zero.
     */
    private static final EntityDataAccessor<Boolean> DATA_IS_BORED =
            SynchedEntityData.defineId(EnderJellyEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * Raised by playCritAnimation for CRIT_ANIM_TICKS server ticks.
     */
    private static final EntityDataAccessor<Boolean> DATA_IS_CRIT =
            SynchedEntityData.defineId(EnderJellyEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * Client cache of the entity resolved from DATA_ID_ATTACK_TARGET; it is reset to null whenever
     * that id changes, so a stale entity is never returned.
     */
    @Nullable
    private LivingEntity clientSideCachedAttackTarget;
    private int clientSideAttackTime;
    /**
     * These animation states are started and stopped only from client code paths, based on the
     * synced flags.
     */
    public final AnimationState idleAnimationState = new AnimationState();
    public final AnimationState beamAttackAnimationState = new AnimationState();
    public final AnimationState stareAnimationState = new AnimationState();
    public final AnimationState boredAnimationState = new AnimationState();
    public final AnimationState critAnimationState = new AnimationState();

    /**
     * Server countdown for the bored flag; the flag clears on the tick it reaches zero.
     */
    private int boredAnimTicks;
    /**
     * Crit flag lifetime in ticks, starting at a qualifying hit.
     */
    private static final int CRIT_ANIM_TICKS = 29;
    private int critAnimTicks;

    /**
     * Server ticks left before the next beam. The attack goal's canUse requires it to be at most
     * 0, and firing resets it to effectiveVoidBeamCooldownTicks.
     */
    int voidBeamCooldown = 0;
    /**
     * Cooldown at full health and a variant multiplier of 1.
     */
    private static final int VOID_BEAM_COOLDOWN_TICKS = 120;
    /**
     * Cooldown multiplier at zero health; health scales it linearly between this and 1.
     */
    private static final float MIN_COOLDOWN_HEALTH_MULTIPLIER = 0.5f;

    /**
     * Smoke lasts 40 ticks after firing and is emitted only on even tickCount values, so each shot
     * gives 20 puffs.
     */
    private static final int BEAM_SMOKE_TICKS = 40;
    private static final int BEAM_SMOKE_INTERVAL_TICKS = 2;

    // Cooldown shrinks as health drops, down to half at zero health
    public int effectiveVoidBeamCooldownTicks() {
        // Example: 15 of 30 health gives ratio 0.5, lerp(0.5, 0.5, 1.0) is 0.75, and 120 × 0.75 is
        // 90 ticks before the variant multiplier is applied.
        float healthRatio = Mth.clamp(getHealth() / getMaxHealth(), 0.0f, 1.0f);
        float healthMultiplier = Mth.lerp(healthRatio, MIN_COOLDOWN_HEALTH_MULTIPLIER, 1.0f);
        return Math.round(VOID_BEAM_COOLDOWN_TICKS * healthMultiplier * getVariant().getCooldownMultiplier());
    }

    /**
     * Server countdown that drives emitCooldownSmoke; it is set when a beam spawns.
     */
    int beamSmokeTicks = 0;

    /**
     * Base charge length in ticks; effectiveChargeTicks scales it by the variant.
     */
    private static final int CHARGE_TICKS = 50;
    /**
     * Length of phase 2, also passed to VoidBeamSpawner.spawn as the beam's duration.
     */
    private static final int FIRE_TICKS = 8;

    /**
     * The boom cue plays once the charge tick reaches chargeTicks minus 6, which is tick 44 for a
     * 50-tick charge.
     */
    private static final int BOOM_LEAD_TICKS = 6;
    /**
     * One-shot guards so the boom and charge sounds play at most once per attack; the goal's start
     * and stop reset both.
     */
    boolean playedBoomThisAttack = false;
    boolean playedChargeThisAttack = false;
    /**
     * Client charge orbs stop this many ticks before the charge ends, which is tick 42 for a
     * 50-tick charge.
     */
    private static final int ORB_CUTOFF_TICKS = FIRE_TICKS;

    /**
     * Saved and loaded with the Hovering flag.
     */
    int hoverTicks = 0;

    boolean followingPlayer = false;

    boolean followingEnderman = false;
    /**
     * Read by shouldPlayCrit, where true suppresses the crit animation.
     */
    boolean kiting = false;
    boolean chasing = false;
    boolean formationPositioning = false;
    /**
     * Both are counted down by one each server tick until they reach zero.
     */
    int waterTeleportCooldown = 0;
    int lavaTeleportCooldown = 0;

    /**
     * Chance to dodge a projectile hit by teleporting. It rises to 0.33 at low health, and a
     * successful dodge starts a 40-tick cooldown.
     */
    private static final float PROJECTILE_TELEPORT_CHANCE = 0.30F;
    private static final int PROJECTILE_TELEPORT_COOLDOWN_TICKS = 40;

    private int projectileTeleportCooldown = 0;

    /**
     * Chance, on a non-projectile player hit, to retarget that player and teleport 14–18 blocks
     * away from them.
     */
    private static final float PLAYER_HIT_REPOSITION_CHANCE = 0.30F;
    private static final int PLAYER_HIT_TELEPORT_COOLDOWN_TICKS = 30;

    private int playerHitTeleportCooldown = 0;

    private static final double PLAYER_HIT_MIN_DIST = 14.0;
    private static final double PLAYER_HIT_MAX_DIST = 18.0;

    /**
     * Number of random ring positions tried around the attacker before giving up.
     */
    private static final int PLAYER_HIT_TELEPORT_TRIES = 16;
    /**
     * Ring radius around the target for periodic self-teleports; each of the 16 tries must also
     * pass a line-of-sight check.
     */
    private static final double SELF_TELEPORT_MIN_DIST = 10.0;
    private static final double SELF_TELEPORT_MAX_DIST = 20.0;
    private static final int SELF_TELEPORT_TRIES = 16;

    /**
     * The self-teleport roll happens only on ticks where tickCount is a multiple of 20.
     */
    private static final int SELF_TELEPORT_CHECK_INTERVAL_TICKS = 20;

    /**
     * Health ratio interpolates the roll chance between these two values before the variant
     * multiplier is applied.
     */
    private static final float SELF_TELEPORT_CHANCE_AT_FULL_HEALTH = 0.05f;
    private static final float SELF_TELEPORT_CHANCE_AT_ZERO_HEALTH = 0.35f;

    /**
     * Set only after a successful self-teleport.
     */
    private static final int SELF_TELEPORT_COOLDOWN_TICKS = 100;

    private int selfTeleportCooldown = 0;

    /**
     * At or below 30% of max health the jelly counts as low health, which raises beam range and
     * teleport chances.
     */
    private static final float LOW_HEALTH_THRESHOLD = 0.30f;
    private static final double LOW_HEALTH_RANGE_MULTIPLIER = 1.05;
    private static final float LOW_HEALTH_TELEPORT_CHANCE_MULTIPLIER = 1.10f;

    /**
     * Spread cone half-angle at full health; it shrinks linearly to zero as health drops.
     */
    private static final float MAX_BEAM_INACCURACY_DEGREES = 5.4f;

    // Aim gets more accurate as health drops
    private float beamInaccuracyDegrees() {
        float healthRatio = Mth.clamp(getHealth() / getMaxHealth(), 0.0f, 1.0f);
        // Example: at 10 of 30 health and a variant multiplier of 1, the spread is 5.4 × 0.333 =
        // 1.8 degrees, and at zero health the aim is exact.
        return MAX_BEAM_INACCURACY_DEGREES * healthRatio * getVariant().getInaccuracyMultiplier();
    }

    // Deflects the direction by a random angle within a cone around it
    private Vec3 applyBeamInaccuracy(Vec3 dir) {
        float spreadDegrees = beamInaccuracyDegrees();
        // With no spread the input direction is returned unchanged, so a zero-health jelly aims
        // exactly.
        if (spreadDegrees <= 0.0f) {
            return dir;
        }

        // theta is the deflection angle from the axis, up to the spread, and phi is the direction
        // of that deflection around the axis.
        double theta = Math.toRadians(spreadDegrees) * random.nextFloat();
        double phi = (Math.PI * 2.0) * random.nextFloat();
        // The helper vector must not be parallel to dir, or the cross product would be zero; the x
        // axis is used when dir is nearly vertical.
        Vec3 arbitrary = Math.abs(dir.y) < 0.99 ? new Vec3(0.0, 1.0, 0.0) : new Vec3(1.0, 0.0, 0.0);
        // right and up are unit vectors perpendicular to dir and to each other, forming a basis
        // for the deflection.
        Vec3 right = dir.cross(arbitrary).normalize();
        Vec3 up = dir.cross(right).normalize();
        // The result keeps cos(theta) of the original direction and puts sin(theta) into the
        // perpendicular plane at angle phi, giving a unit vector theta away from dir.
        Vec3 deflected = dir.scale(Math.cos(theta))
                .add(right.scale(Math.sin(theta) * Math.cos(phi)))
                .add(up.scale(Math.sin(theta) * Math.sin(phi)));

        return deflected.normalize();
    }

    /**
     * Set on the server by lockBeamAim when the charge completes, and nulled by clearBeamAimLock
     * on every abort, reset or end of firing.
     */
    @Nullable
    private Vec3 lockedBeamDir = null;
    @Nullable
    private Vec3 lockedBeamOrigin = null;
    /**
     * Entity given the glowing tag by markEntityOutlined; the tag is removed when outlinedTicks
     * runs out or the jelly dies.
     */
    private LivingEntity outlinedTarget;
    private int outlinedTicks;
    /**
     * Base values that applyVariantAttributes multiplies per variant.
     */
    private static final double BASE_MAX_HEALTH = 30.0;
    private static final double BASE_MOVEMENT_SPEED = 0.22;
    /**
     * Squared horizontal speed threshold, equal to 0.01 blocks per tick.
     */
    private static final double MOVE_EPS_SQR = 1.0e-4;
    /**
     * Largest bearing error from the assigned formation angle before canUse refuses to fire.
     */
    private static final float FORMATION_ANGLE_TOLERANCE_DEGREES = 20.0f;
    /**
     * Extra angle added per pair of jellies flanking an enderman.
     */
    private static final double FLANK_SLOT_SPACING_DEGREES = 25.0;

    public EnderJellyEntity(EntityType<? extends Monster> pEntityType, Level pLevel) {
        // On the client, headPos is seeded from the position at construction time, which aiStep
        // overwrites on the first living tick.
        super(pEntityType, pLevel);
        if (pLevel.isClientSide) {
            this.headPos = new Vec3[]{this.position().add(0.0D, this.getBbHeight() * 0.75D, 0.0D)};
        }
    }


    /**
     * Lower numbers take precedence. The attack goal holds MOVE and LOOK, so it pauses
     * lower-priority movement and look goals such as strolling while it runs.
     */
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new EnderJellyAttackGoal(this));
        this.goalSelector.addGoal(2, new EnderJellyKiteGoal(this));
        this.goalSelector.addGoal(3, new EnderJellyChaseGoal(this));
        this.goalSelector.addGoal(4, new EnderJellyFormationGoal(this));
        this.goalSelector.addGoal(5, new EnderJellyStareGoal(this));
        this.goalSelector.addGoal(6, new EnderJellyFollowEndermanGoal(this));
        this.goalSelector.addGoal(7, new EnderJellyLavaEscapeGoal(this));
        this.goalSelector.addGoal(8, new EnderJellyWaterEscapeGoal(this));
        this.goalSelector.addGoal(9, new EnderJellyHoverGoal(this));

        this.goalSelector.addGoal(10, new LookAtPlayerGoal(this, Player.class, 8.0F, 0.02F, true));
        this.goalSelector.addGoal(11, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.goalSelector.addGoal(12, new RandomLookAroundGoal(this));

        // The class argument makes the jelly ignore damage from other jellies when choosing whom
        // to retaliate against.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this, this.getClass()));
        // Endermites are targeted only when visible, since the check-sight argument is true, and
        // reachability is not required.
        this.targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, Endermite.class, true, false));
    }

    /**
     * A follow range of 40 blocks sets the distance at which aiStep drops a target that is not the
     * last attacker.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.ATTACK_DAMAGE, 6.0D)
                .add(Attributes.MAX_HEALTH, BASE_MAX_HEALTH)
                .add(Attributes.MOVEMENT_SPEED, BASE_MOVEMENT_SPEED)
                .add(Attributes.FOLLOW_RANGE, 40.0D);
    }

    /**
     * Hovering always counts as not moving. Otherwise either horizontal velocity above 0.01 blocks
     * per tick or a walk-animation speed above 0.01 counts as moving.
     */
    private boolean isMoving() {
        if (this.isHovering()) return false;
        boolean movingByVelocity = this.getDeltaMovement().horizontalDistanceSqr() > MOVE_EPS_SQR;
        boolean movingByWalkAnim = this.walkAnimation.speed() > 0.01F;
        return movingByVelocity || movingByWalkAnim;
    }

    /**
     * Checks run in priority order and the first match wins: attack, stare, bored or crit stop the
     * idle animation; hovering keeps it running; otherwise idle plays only while standing still.
     */
    private void setupAnimationStates() {
        boolean attacking = this.getAttackPhase() != 0;
        boolean staring = this.isStaring();

        if (attacking) {
            this.idleAnimationState.stop();
            return;
        }

        if (staring) {
            this.idleAnimationState.stop();
            return;
        }

        if (this.isBored()) {
            this.idleAnimationState.stop();
            return;
        }

        if (this.isCrit()) {
            this.idleAnimationState.stop();
            return;
        }

        if (this.isHovering()) {
            this.idleAnimationState.startIfStopped(this.tickCount);
            return;
        }

        boolean moving = this.isMoving();
        if (moving) {
            this.idleAnimationState.stop();
        } else {
            this.idleAnimationState.startIfStopped(this.tickCount);
        }
    }

    /**
     * Every synced key must be defined here with a default before the entity uses it; the defaults
     * are no target, idle phase, variant id 0 and all flags false.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder pBuilder) {
        super.defineSynchedData(pBuilder);
        pBuilder.define(DATA_ID_ATTACK_TARGET, 0);
        pBuilder.define(DATA_ATTACK_PHASE, 0);
        pBuilder.define(DATA_PHASE_TICK, 0);
        pBuilder.define(VARIANT, 0);
        pBuilder.define(DATA_HOVERING, false);
        pBuilder.define(DATA_IS_STARING, false);
        pBuilder.define(DATA_IN_AGGRO_MODE, false);
        pBuilder.define(DATA_IS_BORED, false);
        pBuilder.define(DATA_IS_CRIT, false);
    }

    /**
     * Reacts to a synced change as soon as it arrives instead of waiting for the next tick, which
     * repeats the same stare, bored and crit checks.
     */
    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
        super.onSyncedDataUpdated(key);

        // A new target id invalidates the cached entity so getActiveAttackTarget resolves it
        // again.
        if (DATA_ID_ATTACK_TARGET.equals(key)) {
            this.clientSideAttackTime = 0;
            this.clientSideCachedAttackTarget = null;
        }

        // Stare, bored and crit animations are all suppressed while an attack phase runs, so only
        // the beam animation plays during an attack.
        if ((DATA_IS_STARING.equals(key) || DATA_ATTACK_PHASE.equals(key)) && this.level().isClientSide) {
            boolean shouldPlayStare = this.isStaring() && this.getAttackPhase() == 0;
            if (shouldPlayStare) {
                this.stareAnimationState.startIfStopped(this.tickCount);
            } else {
                this.stareAnimationState.stop();
            }
        }

        if ((DATA_IS_BORED.equals(key) || DATA_ATTACK_PHASE.equals(key)) && this.level().isClientSide) {
            boolean shouldPlayBored = this.isBored() && this.getAttackPhase() == 0;
            if (shouldPlayBored) {
                this.boredAnimationState.startIfStopped(this.tickCount);
            } else {
                this.boredAnimationState.stop();
            }
        }

        if ((DATA_IS_CRIT.equals(key) || DATA_ATTACK_PHASE.equals(key)) && this.level().isClientSide) {
            boolean shouldPlayCrit = this.isCrit() && this.getAttackPhase() == 0;
            if (shouldPlayCrit) {
                this.critAnimationState.startIfStopped(this.tickCount);
            } else {
                this.critAnimationState.stop();
            }
        }
    }

    public boolean isStaring() {
        return this.entityData.get(DATA_IS_STARING);
    }

    public void setStaring(boolean staring) {
        this.entityData.set(DATA_IS_STARING, staring);
    }

    public boolean isBored() {
        return this.entityData.get(DATA_IS_BORED);
    }

    /**
     * The countdown only advances in the server branch of tick, so the flag clears only through
     * server code.
     */
    public void playBoredAnimation(int ticks) {
        this.entityData.set(DATA_IS_BORED, true);
        this.boredAnimTicks = ticks;
    }

    public boolean isCrit() {
        return this.entityData.get(DATA_IS_CRIT);
    }

    /**
     * The crit flag stays set for CRIT_ANIM_TICKS server ticks and then clears in tick.
     */
    private void playCritAnimation() {
        this.entityData.set(DATA_IS_CRIT, true);
        this.critAnimTicks = CRIT_ANIM_TICKS;
    }

    public boolean isInAggroMode() {
        return this.entityData.get(DATA_IN_AGGRO_MODE);
    }

    public void setInAggroMode(boolean aggro) {
        this.entityData.set(DATA_IN_AGGRO_MODE, aggro);
    }

    public int getAttackPhase() {
        return this.entityData.get(DATA_ATTACK_PHASE);
    }

    public int getPhaseTick() {
        return this.entityData.get(DATA_PHASE_TICK);
    }

    /**
     * Package-private so the nested goal can drive the synced phase.
     */
    void setAttackPhase(int phase) {
        this.entityData.set(DATA_ATTACK_PHASE, phase);
    }

    void setPhaseTick(int t) {
        this.entityData.set(DATA_PHASE_TICK, t);
    }

    public boolean isHovering() {
        return this.entityData.get(DATA_HOVERING);
    }

    void setHovering(boolean v) {
        this.entityData.set(DATA_HOVERING, v);
    }

    private int getTypeVariant() {
        return this.entityData.get(VARIANT);
    }

    public EnderJellyVariant getVariant() {
        // Masking keeps the lookup within 0–255 even if a larger raw int was loaded from NBT.
        return EnderJellyVariant.byId(getTypeVariant() & 255);
    }

    private void setVariant(EnderJellyVariant variant) {
        this.entityData.set(VARIANT, variant.getId() & 255);
    }

    /**
     * Base values are overwritten rather than modified, so calling this again for the same variant
     * gives the same result. healToFull lets a freshly spawned jelly start at its scaled max
     * health.
     */
    private void applyVariantAttributes(boolean healToFull) {
        AttributeInstance maxHealthAttr = this.getAttribute(Attributes.MAX_HEALTH);
        if (maxHealthAttr != null) {
            maxHealthAttr.setBaseValue(BASE_MAX_HEALTH * getVariant().getMaxHealthMultiplier());
        }

        AttributeInstance speedAttr = this.getAttribute(Attributes.MOVEMENT_SPEED);
        if (speedAttr != null) {
            speedAttr.setBaseValue(BASE_MOVEMENT_SPEED * getVariant().getMovementSpeedMultiplier());
        }

        if (healToFull) {
            this.setHealth(this.getMaxHealth());
        }
    }

    @Override
    public void addAdditionalSaveData(CompoundTag pCompound) {
        super.addAdditionalSaveData(pCompound);
        // Only the variant, hover flag and hover counter are persisted. Phases, cooldowns and
        // timers restart from zero after a load.
        pCompound.putInt("Variant", this.getTypeVariant());
        pCompound.putBoolean("Hovering", this.isHovering());
        pCompound.putInt("HoverTicks", this.hoverTicks);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag pCompound) {
        super.readAdditionalSaveData(pCompound);
        // The raw int is stored without masking; masking happens when getVariant reads it.
        this.entityData.set(VARIANT, pCompound.getInt("Variant"));
        this.setHovering(pCompound.getBoolean("Hovering"));
        this.hoverTicks = pCompound.getInt("HoverTicks");
        // Attributes are rebuilt from the loaded variant without healing, so the saved health is
        // kept.
        applyVariantAttributes(false);
    }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor pLevel, DifficultyInstance pDifficulty, MobSpawnType pSpawnType, @Nullable SpawnGroupData pSpawnGroupData) {
        // The variant is chosen and the attributes scaled before the superclass spawn logic runs.
        EnderJellyVariant variant = EnderJellyVariant.pickWeightedRandom(this.random);
        this.setVariant(variant);
        applyVariantAttributes(true);
        return super.finalizeSpawn(pLevel, pDifficulty, pSpawnType, pSpawnGroupData);
    }

    public int getAttackDuration() {
        return ATTACK_TIME;
    }

    void setActiveAttackTarget(int id) {
        this.entityData.set(DATA_ID_ATTACK_TARGET, id);
    }

    /**
     * Zero doubles as "no target" because the goal writes 0 whenever an attack ends.
     */
    public boolean hasActiveAttackTarget() {
        return this.entityData.get(DATA_ID_ATTACK_TARGET) != 0;
    }

    /**
     * The client looks up the synced id in the level and caches the result. The server returns the
     * current getTarget instead of using the id.
     */
    @Nullable
    public LivingEntity getActiveAttackTarget() {
        if (!this.hasActiveAttackTarget()) {
            return null;
        } else if (this.level().isClientSide) {
            if (this.clientSideCachedAttackTarget != null) {
                return this.clientSideCachedAttackTarget;
            } else {
                Entity entity = this.level().getEntity(this.entityData.get(DATA_ID_ATTACK_TARGET));
                if (entity instanceof LivingEntity le) {
                    this.clientSideCachedAttackTarget = le;
                    return this.clientSideCachedAttackTarget;
                } else {
                    // This returns null when the id does not resolve on the client yet; the cache
                    // stays null, so the next call tries the lookup again.
                    return null;
                }
            }
        } else {
            return this.getTarget();
        }
    }

    /**
     * After the superclass tick, the server counts down every cooldown and timer and runs the
     * self-teleport roll, while the client updates animation states and spawns portal particles.
     */
    @Override
    public void tick() {
        super.tick();

        if (!this.level().isClientSide) {
            if (voidBeamCooldown > 0) voidBeamCooldown--;
            if (projectileTeleportCooldown > 0) projectileTeleportCooldown--;
            if (playerHitTeleportCooldown > 0) playerHitTeleportCooldown--;
            if (waterTeleportCooldown > 0) waterTeleportCooldown--;
            if (lavaTeleportCooldown > 0) lavaTeleportCooldown--;
            if (selfTeleportCooldown > 0) selfTeleportCooldown--;

            // This runs after the cooldown decrement, so a cooldown that reaches zero on this tick
            // already allows a roll.
            tickSelfTeleport();

            if (outlinedTicks > 0) {
                outlinedTicks--;
                if (outlinedTicks <= 0) clearOutline();
            }

            if (boredAnimTicks > 0) {
                boredAnimTicks--;
                if (boredAnimTicks <= 0) {
                    this.entityData.set(DATA_IS_BORED, false);
                }
            }

            if (critAnimTicks > 0) {
                critAnimTicks--;
                if (critAnimTicks <= 0) {
                    this.entityData.set(DATA_IS_CRIT, false);
                }
            }

            if (beamSmokeTicks > 0) {
                beamSmokeTicks--;
                // Parity of tickCount, not of beamSmokeTicks, decides which ticks emit smoke.
                if (tickCount % BEAM_SMOKE_INTERVAL_TICKS == 0) {
                    emitCooldownSmoke();
                }
            }

            // A dying jelly drops its aim lock and removes the glowing tag from its outlined
            // target.
            if (!this.isAlive()) {
                this.clearBeamAimLock();
                this.clearOutline();
            }
        }

        if (this.level().isClientSide()) {
            int phase = this.getAttackPhase();

            // Restarting rather than resuming makes the idle loop begin from its first frame when
            // an attack ends.
            if (lastClientAttackPhase != 0 && phase == 0) {
                idleAnimationState.stop();
                idleAnimationState.start(tickCount);
            }

            if (this.isStaring() && phase == 0) {
                stareAnimationState.startIfStopped(this.tickCount);
            } else {
                stareAnimationState.stop();
            }

            if (this.isBored() && phase == 0) {
                boredAnimationState.startIfStopped(this.tickCount);
            } else {
                boredAnimationState.stop();
            }

            if (this.isCrit() && phase == 0) {
                critAnimationState.startIfStopped(this.tickCount);
            } else {
                critAnimationState.stop();
            }

            // This must be stored after the idle restart check, which compares against the
            // previous tick's phase.
            lastClientAttackPhase = phase;

            setupAnimationStates();

            if (phase != 0) {
                beamAttackAnimationState.startIfStopped(this.tickCount);
            } else {
                beamAttackAnimationState.stop();
            }

            // Two portal particles per client tick, spawned around the body with random sideways
            // drift and a downward vertical speed.
            for (int i = 0; i < 2; ++i) {
                this.level().addParticle(ParticleTypes.PORTAL, this.getRandomX(0.5D), this.getRandomY() - 0.25D, this.getRandomZ(0.5D), (this.random.nextDouble() - 0.5D) * 2.0D, -this.random.nextDouble(), (this.random.nextDouble() - 0.5D) * 2.0D);
            }
        }
    }

    /**
     * On the client this refreshes the head point, turns toward the attack target and spawns
     * charge orbs. On the server it drops invalid targets and updates aggro mode, and both sides
     * then damp falling.
     */
    @Override
    public void aiStep() {
        if (this.isAlive() && this.level().isClientSide) {
            if (this.headPos != null) {
                this.headPos[0] = this.position().add(0.0D, this.getBbHeight() * 0.75D, 0.0D);
            }

            int phase = this.getAttackPhase();
            if (phase != 0) {
                LivingEntity target = this.getActiveAttackTarget();
                if (target != null) {
                    this.getLookControl().setLookAt(target, 90.0F, 90.0F);
                    this.getLookControl().tick();
                    // The body is snapped to the head yaw during an attack so the model faces
                    // where the beam will go.
                    this.setYRot(this.yHeadRot);
                    this.yBodyRot = this.getYRot();
                }

                // The variant-scaled charge length, which the goal also uses for its phase timing.
                int chargeTicks = effectiveChargeTicks();

                // Orbs converge on the pupil while charging, stopping shortly before the shot
                if (phase == 1 && this.getPhaseTick() < chargeTicks - ORB_CUTOFF_TICKS) {
                    Vec3 pupil = getPupilCenter();
                    // Example: with a 50-tick charge at phase tick 21, t is 0.42, eased is 0.1764,
                    // the radius is about 1.35 and the orb speed is 0.14 + 0.18 × 0.42 ≈ 0.216.
                    float t = (float) this.getPhaseTick() / chargeTicks;
                    t = Mth.clamp(t, 0.0f, 1.0f);
                    float eased = t * t;

                    double startRadius = 1.6;
                    double endRadius = 0.2;
                    double radius = Mth.lerp(eased, startRadius, endRadius);

                    int feeders = 7;
                    for (int i = 0; i < feeders; i++) {
                        // Each orb starts on a sphere of the current radius around the pupil and
                        // moves straight inward, so orbs appear to converge as the radius shrinks.
                        Vec3 dir = randomUnitSphere(this.random);
                        Vec3 spawn = pupil.add(dir.scale(radius));
                        Vec3 velocity = pupil.subtract(spawn)
                                .normalize()
                                .scale(0.14 + 0.18 * t);

                        // Only the pink variant uses pink orbs; every other variant falls back to
                        // green.
                        SimpleParticleType orbParticle = switch (getVariant()) {
                            case PINK -> ModParticles.VOID_ORB_PINK.get();
                            default -> ModParticles.VOID_ORB_GREEN.get();
                        };

                        this.level().addParticle(orbParticle, spawn.x, spawn.y, spawn.z, velocity.x, velocity.y, velocity.z);
                    }
                }
            } else {
                this.clientSideAttackTime = 0;
            }
        }

        if (!this.level().isClientSide) {
            LivingEntity target = this.getTarget();
            // A player wearing one of the heads listed in isMaskedPlayer is ignored unless they
            // are the last entity that hurt the jelly.
            if (target instanceof Player player && isMaskedPlayer(player) && this.getLastHurtByMob() != player) {
                this.setTarget(null);
                target = null;
            }

            if (target != null) {
                // The last attacker is exempt from the range drop. Other targets are released
                // beyond follow range, for example at a squared distance over 1600 for 40 blocks.
                boolean isCurrentAttacker = (target == this.getLastHurtByMob());

                double maxRange = this.getAttributeValue(Attributes.FOLLOW_RANGE);
                boolean tooFar = !isCurrentAttacker && this.distanceToSqr(target) > (maxRange * maxRange);

                if (!target.isAlive() || tooFar) {
                    this.setTarget(null);
                    target = null;
                }
            }
            // Aggro mode tracks whether a valid target remains after these checks.
            this.setInAggroMode(target != null);
        }

        // Slow falling when not hovering
        if (!this.isHovering() && !this.onGround() && this.getDeltaMovement().y < 0.0D) {
            // The downward speed is scaled by 0.6 each tick before the superclass applies
            // movement. Together with causeFallDamage returning false, this gives a slow, harmless
            // descent.
            this.setDeltaMovement(this.getDeltaMovement().multiply(1.0D, 0.6D, 1.0D));
        }
        super.aiStep();
    }


    /**
     * Server-only cue played slightly before the beam fires: a sound and a single variant-coloured
     * particle half a block in front of the pupil along the head's look direction.
     */
    private void playSingleSonicBoomCue(@Nullable LivingEntity target) {
        if (this.level() instanceof ServerLevel sl) {
            Vec3 pupil = getPupilCenter();

            Vec3 dir = getHeadLookVec();
            Vec3 origin = pupil.add(dir.scale(0.5));
            sl.playSound(null, origin.x, origin.y, origin.z, ModSounds.ENDERJELLY_BEAM_BOOM.get(), SoundSource.HOSTILE, 1.0F, 1.0F);

            SimpleParticleType boomParticle = switch (getVariant()) {
                case PINK -> ModParticles.SONIC_BOOM_PINK.get();
                default -> ModParticles.SONIC_BOOM_GREEN.get();
            };

            sl.sendParticles(boomParticle, origin.x, origin.y, origin.z, 1, 0.0, 0.0, 0.0, 0.0);
        }
    }

    /**
     * Server-only smoke puff at the same point in front of the pupil, called every other tick
     * while beamSmokeTicks is positive.
     */
    private void emitCooldownSmoke() {
        if (this.level() instanceof ServerLevel sl) {
            Vec3 pupil = getPupilCenter();

            Vec3 dir = getHeadLookVec();
            Vec3 origin = pupil.add(dir.scale(0.5));
            sl.sendParticles(ParticleTypes.SMOKE, origin.x, origin.y, origin.z, 2, 0.05, 0.08, 0.05, 0.01);
        }
    }


    // Phase 1 charges the beam, phase 2 fires it
    static class EnderJellyAttackGoal extends Goal {
        /**
         * Jelly this goal drives; the goal reads and writes the jelly's phase, tick, cooldown and
         * one-shot sound flags.
         */
        private final EnderJellyEntity enderjelly;
        /**
         * Ensures phase 2 spawns exactly one beam, even though the phase lasts FIRE_TICKS ticks.
         */
        private boolean spawnedBeamThisAttack = false;

        public EnderJellyAttackGoal(EnderJellyEntity enderjelly) {
            this.enderjelly = enderjelly;
            // Claiming MOVE and LOOK keeps lower-priority goals from moving or turning the jelly
            // mid-attack.
            this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        /**
         * Firing needs a live target at a reachable pitch and a distance between the kite and
         * chase trigger distances, with no enderman in the beam path, the jelly in its formation
         * slot, and the cooldown expired.
         */
        public boolean canUse() {
            LivingEntity t = this.enderjelly.getTarget();
            if (t == null || !t.isAlive()) return false;
            if (!this.enderjelly.canFireAt(t)) return false;
            if (this.isTooClose(t)) return false;
            if (this.isTooFar(t)) return false;

            if (this.enderjelly.isEndermanBlockingBeamPath(t)) return false;
            if (this.enderjelly.isBadlyPositionedForFormation(t)) return false;

            // The cooldown check is skipped when isClientSide is true.
            return this.enderjelly.level().isClientSide || this.enderjelly.voidBeamCooldown <= 0;
        }

        /**
         * Once tick sets the phase back to 0, this fails and the goal's stop runs.
         */
        public boolean canContinueToUse() {
            LivingEntity t = this.enderjelly.getTarget();
            return t != null && t.isAlive() && this.enderjelly.getAttackPhase() != 0
                    && this.enderjelly.canFireAt(t) && !this.isTooFar(t);
        }

        /**
         * The kite goal's trigger distance is the minimum firing distance, which keeps the two
         * goals from competing over the same range.
         */
        private boolean isTooClose(LivingEntity target) {
            double dist = EnderJellyKiteGoal.KITE_TRIGGER_DISTANCE;
            return this.enderjelly.distanceToSqr(target) < dist * dist;
        }

        private boolean isTooFar(LivingEntity target) {
            double dist = EnderJellyChaseGoal.triggerDistance(this.enderjelly);
            return this.enderjelly.distanceToSqr(target) > dist * dist;
        }

        /**
         * Starts a fresh charge at phase 1, tick 0, and clears any previous aim lock.
         */
        public void start() {
            this.spawnedBeamThisAttack = false;
            LivingEntity target = this.enderjelly.getTarget();
            if (target != null) {
                this.enderjelly.setActiveAttackTarget(target.getId());
            }
            this.enderjelly.setAttackPhase(1);
            this.enderjelly.setPhaseTick(0);
            this.enderjelly.playedBoomThisAttack = false;
            this.enderjelly.playedChargeThisAttack = false;
            if (!this.enderjelly.level().isClientSide) {
                this.enderjelly.clearBeamAimLock();
            }
        }

        public void stop() {
            this.enderjelly.setActiveAttackTarget(0);
            this.enderjelly.setAttackPhase(0);
            this.enderjelly.setPhaseTick(0);
            this.spawnedBeamThisAttack = false;
            this.enderjelly.playedBoomThisAttack = false;
            this.enderjelly.playedChargeThisAttack = false;
            if (!this.enderjelly.level().isClientSide) {
                this.enderjelly.clearBeamAimLock();
            }
        }

        public boolean requiresUpdateEveryTick() {
            return true;
        }

        /**
         * Each abort check below resets the phase to 0 and clears the lock, which makes
         * canContinueToUse fail so stop finishes the cleanup.
         */
        public void tick() {
            LivingEntity target = this.enderjelly.getTarget();
            if (target == null || !target.isAlive()) {
                if (!this.enderjelly.level().isClientSide) {
                    this.enderjelly.clearBeamAimLock();
                }
                this.enderjelly.setAttackPhase(0);
                this.enderjelly.setActiveAttackTarget(0);
                return;
            }

            if (!this.enderjelly.canFireAt(target)) {
                if (!this.enderjelly.level().isClientSide) {
                    this.enderjelly.clearBeamAimLock();
                }
                this.enderjelly.setAttackPhase(0);
                this.enderjelly.setActiveAttackTarget(0);
                this.enderjelly.setPhaseTick(0);
                return;
            }

            // Line of sight is checked every tick of the attack, not in canUse, so an obstruction
            // cancels a charge already in progress.
            if (!this.enderjelly.hasLineOfSight(target)) {
                if (!this.enderjelly.level().isClientSide) {
                    this.enderjelly.clearBeamAimLock();
                }
                this.enderjelly.setAttackPhase(0);
                this.enderjelly.setActiveAttackTarget(0);
                return;
            }

            if (this.enderjelly.isEndermanBlockingBeamPath(target)) {
                if (!this.enderjelly.level().isClientSide) {
                    this.enderjelly.clearBeamAimLock();
                }
                this.enderjelly.setAttackPhase(0);
                this.enderjelly.setActiveAttackTarget(0);
                return;
            }

            int phase = this.enderjelly.getAttackPhase();
            // The head tracks the target only while charging; during firing the beam direction
            // stays as locked.
            if (phase == 1) {
                this.enderjelly.getLookControl().setLookAt(target, 90.0F, 90.0F);
                this.enderjelly.getLookControl().tick();
                this.enderjelly.setYRot(this.enderjelly.yHeadRot);
                this.enderjelly.yBodyRot = this.enderjelly.getYRot();
            }

            int pt = this.enderjelly.getPhaseTick() + 1;
            int chargeTicks = this.enderjelly.effectiveChargeTicks();

            if (phase == 1) {
                this.enderjelly.setPhaseTick(pt);

                // Example: with 50 charge ticks, the boom plays at pt 44, six ticks before the
                // switch to firing.
                if (!this.enderjelly.level().isClientSide && !this.enderjelly.playedBoomThisAttack
                        && pt >= (chargeTicks - BOOM_LEAD_TICKS)) {
                    this.enderjelly.playSingleSonicBoomCue(target);
                    this.enderjelly.playedBoomThisAttack = true;
                }

                // At the end of the charge the aim is locked from the current pupil toward the
                // target's eyes, and the phase switches to 2 with the tick reset.
                if (pt >= chargeTicks) {
                    if (!this.enderjelly.level().isClientSide) {
                        this.enderjelly.lockBeamAim(target);
                    }
                    this.enderjelly.setAttackPhase(2);
                    this.enderjelly.setPhaseTick(0);
                    this.spawnedBeamThisAttack = false;
                }

                // The charge sound plays on the first charge tick only, guarded so it cannot
                // repeat within one attack.
                if (!this.enderjelly.level().isClientSide && !this.enderjelly.playedChargeThisAttack && pt == 1) {
                    this.enderjelly.level().playSound(
                            null,
                            this.enderjelly.getX(),
                            this.enderjelly.getY(),
                            this.enderjelly.getZ(),
                            ModSounds.ENDERJELLY_CHARGE.get(),
                            SoundSource.HOSTILE,
                            1.0f,
                            1.0f
                    );
                    this.enderjelly.playedChargeThisAttack = true;
                }

                // Returning here keeps phase 2 logic from also running on the tick the phase
                // switches.
                return;
            }

            if (phase == 2) {
                this.enderjelly.setPhaseTick(pt);

                // The beam spawns on the first firing tick. The cooldown starts at that moment, so
                // it is already counting down during the 8 firing ticks.
                if (!this.enderjelly.level().isClientSide && !this.spawnedBeamThisAttack) {
                    VoidBeamSpawner.spawn(this.enderjelly.level(), this.enderjelly, FIRE_TICKS, this.enderjelly.getVariant());
                    this.enderjelly.voidBeamCooldown = this.enderjelly.effectiveVoidBeamCooldownTicks();
                    this.enderjelly.beamSmokeTicks = BEAM_SMOKE_TICKS;
                    this.spawnedBeamThisAttack = true;
                }

                // After FIRE_TICKS firing ticks the attack resets fully to idle.
                if (pt >= FIRE_TICKS) {
                    if (!this.enderjelly.level().isClientSide) {
                        this.enderjelly.clearBeamAimLock();
                    }
                    this.enderjelly.setAttackPhase(0);
                    this.enderjelly.setActiveAttackTarget(0);
                    this.enderjelly.setPhaseTick(0);
                    this.spawnedBeamThisAttack = false;
                }
            }
        }
    }

    /**
     * Built from the pitch and the head yaw rather than the body yaw, with +Z used as a fallback
     * if the vector is degenerate.
     */
    private Vec3 getHeadLookVec() {
        Vec3 v = Vec3.directionFromRotation(this.getXRot(), this.yHeadRot);
        if (v.lengthSqr() < 1.0e-6) return new Vec3(0, 0, 1);
        return v.normalize();
    }

    /**
     * A point 0.6 blocks in front of the eyes along the head's look direction; beam origin, orbs,
     * boom cue and smoke all use it.
     */
    public Vec3 getPupilCenter() {
        Vec3 eye = this.getEyePosition();
        Vec3 forward = getHeadLookVec().scale(0.60);
        return eye.add(forward);
    }

    // Drops the position down to solid ground and teleports there if it is not a fluid
    protected boolean teleport(double x, double y, double z) {
        // The scan walks downward from the requested point until it reaches a block that blocks
        // motion or the world's minimum build height.
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(x, y, z);

        while (pos.getY() > this.level().getMinBuildHeight() && !this.level().getBlockState(pos).blocksMotion()) {
            pos.move(Direction.DOWN);
        }

        BlockState state = this.level().getBlockState(pos);
        // Landing needs a motion-blocking block with no fluid. The teleport event may then cancel
        // the move or change its coordinates before randomTeleport does the final placement.
        if (state.blocksMotion() && state.getFluidState().isEmpty()) {
            EntityTeleportEvent.EnderEntity event = EventHooks.onEnderTeleport(this, x, y, z);
            if (event.isCanceled()) return false;

            Vec3 oldPos = this.position();
            boolean success = this.randomTeleport(event.getTargetX(), event.getTargetY(), event.getTargetZ(), true);

            // The teleport game event and sound are emitted only when randomTeleport reports
            // success.
            if (success) {
                this.level().gameEvent(GameEvent.TELEPORT, oldPos, GameEvent.Context.of(this));
                if (!this.isSilent()) {
                    this.level().playSound(null, this.xo, this.yo, this.zo, SoundEvents.ENDERMAN_TELEPORT, this.getSoundSource(), 1.0F, 1.0F);
                }
            }
            return success;
        }
        return false;
    }

    /**
     * Up to 16 tries within ±16 blocks horizontally and −8 to +7 blocks vertically of the current
     * position; it returns false on the client or when dead.
     */
    public boolean teleportRandomly() {
        if (!this.level().isClientSide && this.isAlive()) {
            for (int i = 0; i < 16; i++) {
                double x = this.getX() + (this.random.nextDouble() - 0.5D) * 32.0D;
                double y = this.getY() + (this.random.nextInt(16) - 8);
                double z = this.getZ() + (this.random.nextDouble() - 0.5D) * 32.0D;
                if (this.teleport(x, y, z)) return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Always false, so falls never deal damage.
     */
    @Override
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        return false;
    }

    /**
     * Movement emits game events but no step sounds.
     */
    @Override
    protected Entity.MovementEmission getMovementEmission() {
        return Entity.MovementEmission.EVENTS;
    }

    /**
     * Tries up to 16 points on a 14–18 block ring around the attacker, within 3 blocks of its
     * height; unlike the self-teleport, it does not check line of sight.
     */
    private boolean teleportNearAttacker(LivingEntity attacker) {
        if (!this.level().isClientSide && this.isAlive()) {
            for (int i = 0; i < PLAYER_HIT_TELEPORT_TRIES; i++) {
                double angle = this.random.nextDouble() * (Math.PI * 2.0);
                double dist = Mth.lerp(this.random.nextDouble(), PLAYER_HIT_MIN_DIST, PLAYER_HIT_MAX_DIST);

                double x = attacker.getX() + Math.cos(angle) * dist;
                double z = attacker.getZ() + Math.sin(angle) * dist;

                double y = attacker.getY() + (this.random.nextInt(7) - 3);

                if (this.teleport(x, y, z)) return true;
            }
            return false;
        }
        return false;
    }

    /**
     * The checks run in order: cooldown, 20-tick interval, idle attack phase, live target, then
     * aggro mode; only then does the jelly roll for a teleport.
     */
    private void tickSelfTeleport() {
        if (selfTeleportCooldown > 0) return;
        if ((tickCount % SELF_TELEPORT_CHECK_INTERVAL_TICKS) != 0) return;

        if (this.getAttackPhase() != 0) return;

        LivingEntity target = this.getTarget();
        if (target == null || !target.isAlive()) return;
        if (!this.isInAggroMode()) return;

        if (this.random.nextFloat() < effectiveSelfTeleportChance()) {
            if (teleportAroundTargetWithLineOfSight(target)) {
                selfTeleportCooldown = SELF_TELEPORT_COOLDOWN_TICKS;
            }
        }
    }

    /**
     * Example: at half health, lerp(0.5, 0.35, 0.05) is 0.20; the variant multiplier then scales
     * it and the result is capped at 1.
     */
    private float effectiveSelfTeleportChance() {
        float healthRatio = Mth.clamp(this.getHealth() / this.getMaxHealth(), 0.0f, 1.0f);
        float base = Mth.lerp(healthRatio, SELF_TELEPORT_CHANCE_AT_ZERO_HEALTH, SELF_TELEPORT_CHANCE_AT_FULL_HEALTH);
        return Math.min(1.0f, base * getVariant().getSelfTeleportChanceMultiplier());
    }

    /**
     * A candidate point is skipped without teleporting when there is no line of sight from it to
     * the target's eyes; after 16 tries the method returns false.
     */
    private boolean teleportAroundTargetWithLineOfSight(LivingEntity target) {
        if (!this.level().isClientSide && this.isAlive()) {
            for (int i = 0; i < SELF_TELEPORT_TRIES; i++) {
                double angle = this.random.nextDouble() * (Math.PI * 2.0);
                double dist = Mth.lerp(this.random.nextDouble(), SELF_TELEPORT_MIN_DIST, SELF_TELEPORT_MAX_DIST);

                double x = target.getX() + Math.cos(angle) * dist;
                double z = target.getZ() + Math.sin(angle) * dist;

                double y = target.getY() + (this.random.nextInt(7) - 3);

                if (!hasLineOfSightFromCandidate(x, y, z, target)) continue;

                if (this.teleport(x, y, z)) return true;
            }
            return false;
        }
        return false;
    }

    /**
     * The ray starts at the candidate's eye height and ends at the target's eyes, and fails
     * outright beyond 128 blocks. It tests block colliders only and ignores fluids, so a MISS
     * means the view is clear.
     */
    private boolean hasLineOfSightFromCandidate(double x, double y, double z, LivingEntity target) {
        Vec3 origin = new Vec3(x, y + this.getEyeHeight(), z);
        Vec3 targetEyes = target.getEyePosition();

        if (origin.distanceToSqr(targetEyes) > 128.0 * 128.0) return false;

        ClipContext ctx = new ClipContext(
                origin,
                targetEyes,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                this
        );
        return this.level().clip(ctx).getType() == HitResult.Type.MISS;
    }

    /**
     * A box around the pupil-to-eyes segment, padded by the beam's scan radius, finds endermen
     * cheaply. Each one then blocks only if its bounding-box centre lies within the beam's hit
     * radius of the segment.
     */
    boolean isEndermanBlockingBeamPath(LivingEntity target) {
        Vec3 origin = getPupilCenter();
        Vec3 end = target.getEyePosition();
        AABB scanBox = new AABB(origin, end).inflate(EntityVoidBeam.SCAN_RADIUS);

        double hitRadiusSqr = EntityVoidBeam.HIT_RADIUS * EntityVoidBeam.HIT_RADIUS;

        for (Entity entity : this.level().getEntities(this, scanBox, e -> e instanceof EnderMan && e.isAlive())) {
            Vec3 p = entity.getBoundingBox().getCenter();
            if (EntityVoidBeam.distSqrPointToSegment(p, origin, end) <= hitRadiusSqr) {
                return true;
            }
        }
        return false;
    }

    /**
     * The full-height column of the chunk containing the target. Adding 1 to the max block
     * coordinates makes the box cover the last block of the chunk completely.
     */
    private AABB engagementChunkBounds(LivingEntity target) {
        ChunkPos chunkPos = new ChunkPos(target.blockPosition());
        return new AABB(
                chunkPos.getMinBlockX(),
                this.level().getMinBuildHeight(),
                chunkPos.getMinBlockZ(),
                chunkPos.getMaxBlockX() + 1,
                this.level().getMaxBuildHeight(),
                chunkPos.getMaxBlockZ() + 1
        );
    }

    /**
     * The living enderman closest to the target within that chunk column, or null when there is
     * none.
     */
    @Nullable
    private EnderMan nearestEndermanInEngagement(LivingEntity target) {
        List<EnderMan> endermen = this.level().getEntitiesOfClass(
                EnderMan.class,
                engagementChunkBounds(target),
                LivingEntity::isAlive
        );
        if (endermen.isEmpty()) {
            return null;
        }
        return endermen.stream()
                .min(Comparator.comparingDouble(e -> e.distanceToSqr(target)))
                .orElse(null);
    }

    /**
     * Sorting by UUID gives every jelly in the engagement the same ordering, so each one computes
     * a distinct, stable index.
     */
    private List<EnderJellyEntity> aggroJelliesInEngagement(LivingEntity target) {
        List<EnderJellyEntity> jellies = this.level().getEntitiesOfClass(
                EnderJellyEntity.class,
                engagementChunkBounds(target),
                e -> e.isAlive() && e.getTarget() == target
        );
        jellies.sort(Comparator.comparing(Entity::getUUID));
        return jellies;
    }

    // With an enderman nearby, jellies flank it on alternating sides; otherwise they spread evenly around the target
    @Nullable
    private Double computeAssignedFormationAngleDegrees(LivingEntity target) {
        // Example with an enderman at bearing 0: index 0 gets 90°, index 1 gets 270°, index 2 gets
        // 115° and index 3 gets 245°.
        EnderMan enderman = nearestEndermanInEngagement(target);
        List<EnderJellyEntity> jellies = aggroJelliesInEngagement(target);
        // indexOf returns −1 when this jelly is not in the list, for example when its target
        // differs or it stands outside the chunk; Math.max treats that case as index 0.
        int index = Math.max(0, jellies.indexOf(this));

        if (enderman != null) {
            double endermanBearing = bearingDegrees(target.position(), enderman.position());
            int side = (index % 2 == 0) ? 1 : -1;
            int slot = index / 2;
            double offset = 90.0 + (slot * FLANK_SLOT_SPACING_DEGREES);
            return normalizeDegrees(endermanBearing + (side * offset));
        }

        // Example: three jellies take bearings of 0°, 120° and 240° around the target.
        if (jellies.size() >= 2) {
            double slice = 360.0 / jellies.size();
            return normalizeDegrees(index * slice);
        }

        // A lone jelly with no enderman nearby has no assigned slot.
        return null;
    }

    /**
     * With no assigned slot the jelly never counts as badly positioned, so formation never blocks
     * its attack.
     */
    boolean isBadlyPositionedForFormation(LivingEntity target) {
        Double assigned = computeAssignedFormationAngleDegrees(target);
        if (assigned == null) {
            return false;
        }
        double current = bearingDegrees(target.position(), this.position());
        return angleDiffDegrees(current, assigned) > FORMATION_ANGLE_TOLERANCE_DEGREES;
    }

    @Nullable
    Double getFormationTargetAngleDegrees(LivingEntity target) {
        return computeAssignedFormationAngleDegrees(target);
    }

    /**
     * atan2(dz, dx) puts 0° along +X and 90° along +Z; formation bearings use only this
     * convention, not entity yaw.
     */
    private static double bearingDegrees(Vec3 from, Vec3 to) {
        double dx = to.x - from.x;
        double dz = to.z - from.z;
        return normalizeDegrees(Math.toDegrees(Math.atan2(dz, dx)));
    }

    /**
     * Java's remainder keeps the sign, so −30 becomes −30 and is then shifted to 330.
     */
    private static double normalizeDegrees(double deg) {
        double d = deg % 360.0;
        return d < 0.0 ? d + 360.0 : d;
    }

    /**
     * Gives the shortest separation in degrees; for example, 350 and 10 first differ by 340, which
     * folds to 20.
     */
    private static double angleDiffDegrees(double a, double b) {
        double diff = Math.abs(normalizeDegrees(a) - normalizeDegrees(b)) % 360.0;
        return diff > 180.0 ? 360.0 - diff : diff;
    }

    /**
     * Drops the attack back to idle with no lock. When a new target is given, the jelly also
     * retargets to it.
     */
    private void resetAttackForReposition(@Nullable LivingEntity newTarget) {
        this.setAttackPhase(0);
        this.setActiveAttackTarget(0);
        this.setPhaseTick(0);
        this.playedBoomThisAttack = false;
        this.clearBeamAimLock();

        if (newTarget != null) {
            this.setTarget(newTarget);
        }
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Invulnerable sources are rejected before any dodge roll or health snapshot.
        if (this.isInvulnerableTo(source)) return false;

        // Health is captured before the superclass applies damage, so the crit test compares the
        // hit with health before the hit.
        float healthBeforeHit = this.getHealth();

        if (!this.level().isClientSide) {
            Entity direct = source.getDirectEntity();

            // On the server a projectile hit may trigger a random teleport. If the teleport
            // succeeds the damage is cancelled entirely; if every try fails, the hit proceeds and
            // no cooldown is set.
            if (direct instanceof Projectile
                    && projectileTeleportCooldown == 0
                    && this.random.nextFloat() < effectiveTeleportChance(PROJECTILE_TELEPORT_CHANCE)) {

                if (this.teleportRandomly()) {
                    projectileTeleportCooldown = PROJECTILE_TELEPORT_COOLDOWN_TICKS;
                    return false;
                }
            }
        }

        boolean tookDamage = super.hurt(source, amount);
        // If the superclass reports no damage, for example during invulnerability ticks, neither
        // the crit nor the reposition runs.
        if (!tookDamage) return false;

        if (!this.level().isClientSide && this.isAlive()) {
            if (shouldPlayCrit(source, amount, healthBeforeHit)) {
                playCritAnimation();
            }

            Entity attackerEnt = source.getEntity();
            // A player hit without a projectile may retarget and move the jelly 14–18 blocks away
            // from that player; the cooldown is set only when the teleport lands.
            if (attackerEnt instanceof Player attacker
                    && !(source.getDirectEntity() instanceof Projectile)
                    && this.playerHitTeleportCooldown == 0
                    && this.random.nextFloat() < effectiveTeleportChance(PLAYER_HIT_REPOSITION_CHANCE)) {

                resetAttackForReposition(attacker);
                if (teleportNearAttacker(attacker)) {
                    this.playerHitTeleportCooldown = PLAYER_HIT_TELEPORT_COOLDOWN_TICKS;
                }
            }
        }

        return true;
    }

    /**
     * A crit needs one hit of more than half the pre-hit health; for example, at 20 health an
     * 11-damage hit qualifies. It also requires an idle attack phase, no kiting and damage that is
     * not over time.
     */
    private boolean shouldPlayCrit(DamageSource source, float amount, float healthBeforeHit) {
        if (amount <= (healthBeforeHit * 0.5F)) return false;
        if (this.getAttackPhase() != 0) return false;
        if (this.kiting) return false;
        return !isDamageOverTime(source);
    }

    /**
     * Fire, magic and wither damage count as damage over time, which never plays the crit
     * animation.
     */
    private boolean isDamageOverTime(DamageSource source) {
        return source.is(DamageTypes.ON_FIRE) || source.is(DamageTypes.MAGIC) || source.is(DamageTypes.WITHER);
    }

    /**
     * Samples points in a cube until one falls inside the unit ball without being near the centre,
     * then normalises it, giving a direction with no bias toward the cube's corners.
     */
    private static Vec3 randomUnitSphere(RandomSource rand) {
        double x, y, z;
        do {
            x = rand.nextDouble() * 2.0 - 1.0;
            y = rand.nextDouble() * 2.0 - 1.0;
            z = rand.nextDouble() * 2.0 - 1.0;
        } while (x * x + y * y + z * z < 1.0e-6 || x * x + y * y + z * z > 1.0);
        return new Vec3(x, y, z).normalize();
    }

    @Nullable
    public Vec3 getLockedBeamDir() {
        return lockedBeamDir;
    }

    @Nullable
    public Vec3 getLockedBeamOrigin() {
        return lockedBeamOrigin;
    }

    /**
     * The aim points from the pupil toward the target's eyes, with inaccuracy applied, or along
     * the head's look direction when there is no living target.
     */
    public void lockBeamAim(@Nullable LivingEntity target) {
        Vec3 origin = getPupilCenter();
        Vec3 dir;

        if (target != null && target.isAlive()) {
            dir = target.getEyePosition().subtract(origin);
        } else {
            dir = getHeadLookVec();
        }

        // A near-zero vector, for example a target's eyes at the pupil, falls back to +Z so that
        // normalising is defined.
        if (dir.lengthSqr() < 1.0e-6) dir = new Vec3(0, 0, 1);
        lockedBeamOrigin = origin;
        lockedBeamDir = applyBeamInaccuracy(dir.normalize());
    }

    /**
     * Both fields are nulled together, so callers see either a complete lock or none.
     */
    public void clearBeamAimLock() {
        lockedBeamOrigin = null;
        lockedBeamDir = null;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        // The scream plays while in aggro mode and the idle sound otherwise.
        return this.isInAggroMode() ? ModSounds.ENDERJELLY_SCREAM.get() : ModSounds.ENDERJELLY_IDLE.get();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource pDamageSource) {
        return ModSounds.ENDERJELLY_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.ENDERJELLY_DEATH.get();
    }

    /**
     * The loot table is identified by a fixed namespace and path rather than derived from the
     * entity type's id.
     */
    @Override
    protected ResourceKey<LootTable> getDefaultLootTable() {
        return ResourceKey.create(
                Registries.LOOT_TABLE,
                ResourceLocation.fromNamespaceAndPath("endlessendmod", "entities/enderjelly")
        );
    }

    public static boolean canSpawn(EntityType<EnderJellyEntity> type, ServerLevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random) {
        // Uses the standard monster spawn checks, such as difficulty and light level, with no
        // extra conditions.
        return Monster.checkMonsterSpawnRules(type, level, reason, pos, random);
    }

    public boolean isLowHealth() {
        // Example: with 30 max health, the jelly counts as low health at 9 or below.
        return this.getHealth() <= this.getMaxHealth() * LOW_HEALTH_THRESHOLD;
    }

    public double effectiveBeamRange() {
        // Low health extends the base beam range by 5% before the variant multiplier is applied.
        double base = EntityVoidBeam.MAX_RANGE * (isLowHealth() ? LOW_HEALTH_RANGE_MULTIPLIER : 1.0);
        return base * getVariant().getRangeMultiplier();
    }

    private float effectiveTeleportChance(float baseChance) {
        // Example: a 0.30 base chance becomes 0.33 at low health, capped at 1.
        return isLowHealth() ? Math.min(1.0f, baseChance * LOW_HEALTH_TELEPORT_CHANCE_MULTIPLIER) : baseChance;
    }

    public int effectiveChargeTicks() {
        // Example: a charge multiplier of 0.8 gives round(50 × 0.8) = 40 ticks; the client orb
        // timing and the goal's phase timing both use this value.
        return Math.round(CHARGE_TICKS * getVariant().getChargeTimeMultiplier());
    }

    // The beam cannot be aimed too steeply upward
    private boolean canFireAt(LivingEntity target) {
        // A null or dead target, or one closer than 0.01 blocks eye to eye, cannot be fired at.
        if (target == null || !target.isAlive()) return false;

        Vec3 shooterEyes = this.getEyePosition();
        Vec3 targetPos = target.getEyePosition();

        Vec3 toTarget = targetPos.subtract(shooterEyes);
        if (toTarget.lengthSqr() < 1.0e-4) return false;

        Vec3 dir = toTarget.normalize();
        double maxUpwardY = 0.60;

        // A unit y of at most 0.6 limits the upward elevation to about 36.9 degrees; downward
        // shots are not limited.
        return dir.y <= maxUpwardY;
    }

    /**
     * The glowing tag is applied immediately, and the server tick calls clearOutline once the
     * given tick count runs out.
     */
    public void markEntityOutlined(LivingEntity target, int ticks) {
        this.outlinedTarget = target;
        this.outlinedTicks = ticks;
        target.setGlowingTag(true);
    }

    /**
     * Removes the glowing tag from the current outlined entity, if there is one, and resets the
     * countdown.
     */
    void clearOutline() {
        if (this.outlinedTarget != null) {
            this.outlinedTarget.setGlowingTag(false);
        }
        this.outlinedTarget = null;
        this.outlinedTicks = 0;
    }

    boolean isIgnoredGameMode(Player player) {
        // True for spectator and creative players.
        return player.isSpectator() || player.isCreative();
    }

    /**
     * Any of the listed mob heads or a carved pumpkin in the head slot counts as a mask, which
     * aiStep uses to drop such a player as a target.
     */
    boolean isMaskedPlayer(Player player) {
        ItemStack helmet =
                player.getItemBySlot(EquipmentSlot.HEAD);

        if (helmet.isEmpty()) return false;

        return helmet.is(Items.SKELETON_SKULL)
                || helmet.is(Items.WITHER_SKELETON_SKULL)
                || helmet.is(Items.CREEPER_HEAD)
                || helmet.is(Items.ZOMBIE_HEAD)
                || helmet.is(Items.DRAGON_HEAD)
                || helmet.is(Items.PIGLIN_HEAD)
                || helmet.is(Items.CARVED_PUMPKIN);
    }
}
