/*
 * A damaging beam entity with a fixed direction that stays anchored to its caster. initFromCaster
 * writes the direction, range, variant and duration into synced entity data so that clients can
 * rebuild the beam. Each tick re-anchors the beam on the caster and ray-casts against blocks to
 * find its visible end; on the server it also damages living entities near that segment on every
 * second tick. Once tickCount passes the duration, the beam spawns one end burst and switches off,
 * and the appear animation counts down before the entity removes itself. The caster is saved by
 * UUID and looked up again in tick.
 */
package com.beldator.endlessendmod.entity.effects;

import com.beldator.endlessendmod.entity.EnderJellyVariant;
import com.beldator.endlessendmod.entity.client.model.tools.ControlledAnimation;
import com.beldator.endlessendmod.entity.custom.EnderJellyEntity;
import com.beldator.endlessendmod.particle.ModParticles;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerEntity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Луч Ender Jelly: урон по сущностям на сервере и частицы попадания на конце луча.
 */
public class EntityVoidBeam extends Entity {

    /**
     * These values are synced so the client sees the same duration, caster, variant, range and
     * direction; the direction is kept as three floats.
     */
    private static final EntityDataAccessor<Integer> DURATION = SynchedEntityData.defineId(EntityVoidBeam.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> CASTER = SynchedEntityData.defineId(EntityVoidBeam.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_VARIANT = SynchedEntityData.defineId(EntityVoidBeam.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Float> RANGE = SynchedEntityData.defineId(EntityVoidBeam.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> DIR_X = SynchedEntityData.defineId(EntityVoidBeam.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> DIR_Y = SynchedEntityData.defineId(EntityVoidBeam.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> DIR_Z = SynchedEntityData.defineId(EntityVoidBeam.class, EntityDataSerializers.FLOAT);

    /**
     * Not saved; it is set by initFromCaster or looked up in tick from casterUUID or the synced
     * CASTER id.
     */
    @Nullable
    public LivingEntity caster;
    /** Saved instead of the runtime id, which is handed out afresh when the world loads. */
    @Nullable
    private UUID casterUUID;
    /** Текущий видимый конец луча (до блока или на полную дальность луча). */
    public double collidePosX;
    public double collidePosY;
    public double collidePosZ;
    /**
     * Copied from collidePos at the start of each tick, before the new end is computed, so the two
     * sets hold the previous and the current end.
     */
    public double prevCollidePosX;
    public double prevCollidePosY;
    public double prevCollidePosZ;
    @Nullable
    public Direction blockSide = null;
    /**
     * The timer counts up while the beam is on and down after it turns off; the entity is
     * discarded only once it is off and the timer is back at 0.
     */
    public final ControlledAnimation appear = new ControlledAnimation(3);
    /**
     * Cleared when the duration runs out; it is also saved, so a faded beam keeps fading after a
     * reload.
     */
    public boolean on = true;
    public static final double MAX_RANGE = 32.0D;
    /** Без разогрева: луч действует с первого тика. */
    private static final int WARMUP_TICKS = 0;
    /**
     * Saved with the entity, so a reload after the end burst does not play it again.
     */
    private boolean playedEndExplosion = false;
    /**
     * Unused; hit frequency comes from the every-other-tick damage step.
     */
    private static final int HITS_PER_CAST = 4;
    /** AABB-скан вокруг луча: только entity из этого бокса считаются потенциальными попаданиями. */
    public static final double SCAN_RADIUS = 1.8D;
    /** Радиус попадания: расстояние от центра AABB сущности до оси луча. */
    public static final double HIT_RADIUS = 1.15D;

    private static final float DAMAGE_PER_HIT_EASY = 2.0F;
    private static final float DAMAGE_PER_HIT_NORMAL = 3.0F;
    private static final float DAMAGE_PER_HIT_HARD = 4.5F;

    /**
     * Any other difficulty, including peaceful, falls through to the normal value.
     */
    private float baseDamagePerHit() {
        return switch (this.level().getDifficulty()) {
            case EASY -> DAMAGE_PER_HIT_EASY;
            case HARD -> DAMAGE_PER_HIT_HARD;
            default -> DAMAGE_PER_HIT_NORMAL;
        };
    }

    /**
     * The base value is scaled by the variant, e.g. a hard-mode hit of 4.5 with a multiplier of
     * 1.5 deals 6.75.
     */
    private float damagePerHit() {
        return baseDamagePerHit() * getVariant().getDamageMultiplier();
    }

    private static final int SHIELD_WEAR_MULTIPLIER = 4;

    /**
     * Последнее направление луча, используется для смещения частиц попадания.
     */
    private Vec3 lastBeamDir = new Vec3(0, 0, 1);

    public EntityVoidBeam(EntityType<? extends EntityVoidBeam> type, Level level) {
        super(type, level);
        // noCulling lets the beam be drawn even when its own position is off screen, and noPhysics
        // keeps block collision from moving it when setPos places it.
        this.noCulling = true;
        this.noPhysics = true;
    }

    public EntityVoidBeam(EntityType<? extends EntityVoidBeam> type, Level level, LivingEntity caster, int durationTicks) {
        this(type, level);
        // This convenience constructor always uses the GREEN variant.
        initFromCaster(caster, durationTicks, EnderJellyVariant.GREEN);
    }

    @Override
    public Packet<ClientGamePacketListener> getAddEntityPacket(ServerEntity serverEntity) {
        // The spawn packet carries only position and basics; the direction and range come from
        // synced data, and recreateFromPacket builds the first end from them.
        return new ClientboundAddEntityPacket(this, serverEntity);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // Defaults until initFromCaster runs: a 40-tick duration, no caster (-1), variant id 0,
        // full range and a direction along +Z.
        builder.define(DURATION, 40);
        builder.define(CASTER, -1);
        builder.define(DATA_VARIANT, 0);
        builder.define(RANGE, (float) MAX_RANGE);
        builder.define(DIR_X, 0.0F);
        builder.define(DIR_Y, 0.0F);
        builder.define(DIR_Z, 1.0F);
    }

    public void initFromCaster(LivingEntity caster, int durationTicks, EnderJellyVariant variant) {
        this.caster = caster;
        this.casterUUID = caster.getUUID();
        setCasterID(caster.getId());
        setDuration(durationTicks);
        setVariant(variant);
        // An EnderJellyEntity supplies its own effectiveBeamRange; any other caster gets MAX_RANGE
        // (32).
        setRange(caster instanceof EnderJellyEntity jelly ? jelly.effectiveBeamRange() : MAX_RANGE);
        Vec3 origin = getBeamOrigin(caster);
        setPos(origin.x, origin.y, origin.z);
        // The direction is fixed only here; tick moves the origin with the caster but never
        // re-aims.
        Vec3 lockedDir = computeLockedAimDir(origin, caster);
        setDir(lockedDir);
        // The old position is set to the new one so the first interpolated frame does not sweep in
        // from a stale position.
        this.xo = this.getX();
        this.yo = this.getY();
        this.zo = this.getZ();
        // The end is computed and copied into prev now, so the first tick already starts from a
        // real segment.
        calculateEndPos();
        this.prevCollidePosX = this.collidePosX;
        this.prevCollidePosY = this.collidePosY;
        this.prevCollidePosZ = this.collidePosZ;
    }

    /**
     * Направление луча: зафиксированное направление {@code EnderJellyEntity.getLockedBeamDir()},
     * иначе на глаза текущей цели, иначе по взгляду кастера.
     */
    private Vec3 computeLockedAimDir(Vec3 origin, LivingEntity caster) {
        Vec3 dir;
        if (caster instanceof EnderJellyEntity jelly) {
            Vec3 locked = jelly.getLockedBeamDir();
            // A squared length at or below 1e-6 (a length of about 0.001) is treated as no locked
            // direction.
            if (locked != null && locked.lengthSqr() > 1.0E-6D) {
                dir = locked;
            } else if (jelly.getTarget() != null) {
                // Points from the beam origin to the target's eyes; it is normalised only at the
                // end.
                dir = jelly.getTarget().getEyePosition().subtract(origin);
            } else {
                dir = jelly.getLookAngle();
            }
        } else {
            dir = caster.getLookAngle();
        }
        // Falls back to +Z so that normalize never runs on a zero vector.
        if (dir.lengthSqr() < 1.0E-6D) {
            dir = new Vec3(0, 0, 1);
        }
        return dir.normalize();
    }

    public void setDir(Vec3 d) {
        if (d == null || d.lengthSqr() < 1.0E-6D) {
            d = new Vec3(0, 0, 1);
        }
        d = d.normalize();
        // The float components lose precision, which is why getDir normalises again when it reads
        // them back.
        this.entityData.set(DIR_X, (float) d.x);
        this.entityData.set(DIR_Y, (float) d.y);
        this.entityData.set(DIR_Z, (float) d.z);
        // lastBeamDir is kept in step here as well, so the particle offset works before
        // calculateEndPos first runs.
        this.lastBeamDir = d;
        applyDirToRotation(d);
    }

    public Vec3 getDir() {
        Vec3 d = new Vec3(
                this.entityData.get(DIR_X),
                this.entityData.get(DIR_Y),
                this.entityData.get(DIR_Z));
        if (d.lengthSqr() < 1.0E-6D) {
            return new Vec3(0, 0, 1);
        }
        return d.normalize();
    }

    @Override
    public void tick() {
        super.tick();

        // Must run before calculateEndPos below overwrites the current end.
        this.prevCollidePosX = this.collidePosX;
        this.prevCollidePosY = this.collidePosY;
        this.prevCollidePosZ = this.collidePosZ;

        // На клиенте поле caster не задано — восстанавливаем по синхронизированному ID; после
        // загрузки мира сервер находит его по сохранённому UUID.
        if (this.caster == null) {
            // A server that has a saved UUID looks the caster up by UUID; a client, or a server
            // without a UUID, uses the synced numeric id. Once found, the id is synced again
            // because the caster's runtime id can differ after a load.
            Entity e = this.casterUUID != null && this.level() instanceof ServerLevel sl
                    ? sl.getEntity(this.casterUUID) : this.level().getEntity(getCasterID());
            if (e instanceof LivingEntity le) {
                this.caster = le;
                setCasterID(le.getId());
            }
        }

        // Only the origin follows the caster; the direction stays as it was locked.
        if (this.caster != null) {
            Vec3 origin = getBeamOrigin(this.caster);
            this.setPos(origin.x, origin.y, origin.z);
        }

        // This check comes before the timer update, so the beam is removed on the tick after the
        // fade-out reaches 0.
        if (!this.on && this.appear.getTimer() == 0) {
            this.discard();
            return;
        }

        if (this.on) {
            this.appear.increaseTimer();
        } else {
            this.appear.decreaseTimer();
        }

        // A dead caster ends the beam at once, with no end burst; a caster that is not found only
        // keeps inBeamWindow false, so the beam times out without dealing damage.
        if (this.caster != null && !this.caster.isAlive()) {
            this.discard();
            return;
        }

        // With WARMUP_TICKS at 0 this holds on every tick, so the end is recomputed each tick as
        // the origin moves.
        if (this.tickCount >= WARMUP_TICKS) {
            calculateEndPos();
        }

        // With a duration of 40 the window covers tickCount 0 to 39; outside it the beam still
        // exists but deals no damage.
        boolean inBeamWindow = this.caster != null
                && this.tickCount >= WARMUP_TICKS
                && this.tickCount < WARMUP_TICKS + this.getDuration();

        if (!this.level().isClientSide && inBeamWindow) {
            LivingEntity realCaster = this.caster;

            // Урон по сущностям вдоль луча — раз в 2 тика.
            if (this.tickCount % 2 == 0) {
                Vec3 start = this.position();
                Vec3 end = new Vec3(this.collidePosX, this.collidePosY, this.collidePosZ);
                double hitRadiusSqr = HIT_RADIUS * HIT_RADIUS;
                // The box around the segment is grown by 1.8, more than HIT_RADIUS, so any entity
                // whose centre lies within 1.15 of the segment has a box reaching into the scan
                // area.
                AABB scanBox = new AABB(start, end).inflate(SCAN_RADIUS);
                for (Entity ent : this.level().getEntities(this, scanBox,
                        other -> other instanceof LivingEntity && other != realCaster && other.isAlive())) {
                    LivingEntity living = (LivingEntity) ent;
                    Vec3 p = living.getBoundingBox().getCenter();
                    // Only the bounding-box centre is measured, e.g. an entity whose centre is 1.2
                    // from the axis is skipped even if its box overlaps the beam.
                    if (distSqrPointToSegment(p, start, end) > hitRadiusSqr) {
                        continue;
                    }
                    // The shield and its durability are read before hurt so the change made by
                    // this hit can be detected.
                    boolean wasBlocking = living.isBlocking();
                    ItemStack shieldStack = wasBlocking ? living.getUseItem() : ItemStack.EMPTY;
                    int shieldDamageBefore = shieldStack.isEmpty() ? 0 : shieldStack.getDamageValue();

                    // Сбрасываем неуязвимость, чтобы каждый удар луча проходил.
                    living.invulnerableTime = 0;
                    float damage = damagePerHit();
                    DamageSource beamSrc = this.damageSources().mobProjectile(this, realCaster);
                    living.hurt(beamSrc, damage);
                    living.hurtTime = 0;

                    // Дополнительный износ щита, если он принял удар.
                    if (wasBlocking && !shieldStack.isEmpty()
                            && shieldStack.getDamageValue() > shieldDamageBefore) {
                        InteractionHand hand = living.getUsedItemHand();
                        EquipmentSlot slot = (hand == InteractionHand.OFF_HAND)
                                ? EquipmentSlot.OFFHAND
                                : EquipmentSlot.MAINHAND;
                        // Three more wear steps of 1 + floor(damage) each, e.g. a 4.5 hit adds 5
                        // three times for 15 extra; the loop stops early if the stack is used up.
                        for (int i = 0; i < 3 && !shieldStack.isEmpty(); i++) {
                            shieldStack.hurtAndBreak(1 + Mth.floor(damage), living, slot);
                        }
                    }
                }
            }

            // Частицы попадания на конце луча — каждый тик.
            spawnImpactSpriteVfx(new Vec3(this.collidePosX, this.collidePosY, this.collidePosZ), false);
        }

        // По окончании длительности — финальная вспышка и затухание.
        if (this.tickCount >= WARMUP_TICKS + this.getDuration()) {
            // The flag keeps the end burst to a single play, while the following line runs on
            // every later tick.
            if (!this.level().isClientSide && !this.playedEndExplosion) {
                this.playedEndExplosion = true;
                spawnImpactSpriteVfx(new Vec3(this.collidePosX, this.collidePosY, this.collidePosZ), true);
            }
            // Turning the beam off starts the appear countdown, which leads to discard.
            this.on = false;
        }
    }

    /**
     * Квадрат расстояния от точки p до отрезка a–b.
     */
    public static double distSqrPointToSegment(Vec3 p, Vec3 a, Vec3 b) {
        // Projects p onto the segment: t is the fraction along a to b, clamped to 0..1.
        Vec3 ab = b.subtract(a);
        double abLen2 = ab.lengthSqr();
        // A zero-length segment falls back to the distance from a, which also avoids dividing by
        // zero.
        if (abLen2 < 1.0E-9D) {
            return p.distanceToSqr(a);
        }
        // Example: a=(0,0,0), b=(10,0,0), p=(4,1,0) gives t=0.4, closest point (4,0,0) and a
        // result of 1; for p=(-2,1,0), t clamps to 0 and the result is 5.
        double t = p.subtract(a).dot(ab) / abLen2;
        t = Mth.clamp(t, 0.0D, 1.0D);
        Vec3 closest = a.add(ab.scale(t));
        return p.distanceToSqr(closest);
    }

    /**
     * Частицы попадания (только на сервере): одна в точке удара и небольшой разлёт вокруг,
     * при {@code bigBurst} — крупнее.
     */
    private void spawnImpactSpriteVfx(Vec3 rawPos, boolean bigBurst) {
        // Clients return here; sendParticles on the server level sends the particles to nearby
        // players.
        if (!(this.level() instanceof ServerLevel sl)) {
            return;
        }
        // Чуть отступаем назад по лучу, чтобы частица не оказалась внутри блока.
        Vec3 dir = this.lastBeamDir;
        if (dir.lengthSqr() < 1.0E-6D) {
            dir = new Vec3(0, 0, 1);
        }
        dir = dir.normalize();
        // Pulls the point 0.12 blocks back toward the beam origin.
        Vec3 pos = rawPos.subtract(dir.scale(0.12D));

        // Only PINK has its own particle; every other variant uses the green one.
        SimpleParticleType impactParticle = switch (getVariant()) {
            case PINK -> ModParticles.VOID_IMPACT_PINK.get();
            default -> ModParticles.VOID_IMPACT_GREEN.get();
        };

        // One particle exactly at the impact point, with zero spread.
        sl.sendParticles(impactParticle, pos.x, pos.y, pos.z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
        int count = bigBurst ? 14 : 3;
        for (int i = 0; i < count; i++) {
            // Each extra particle gets random values of up to ±0.09 for a burst or ±0.04
            // otherwise, passed as the per-axis offset arguments.
            double vx = (sl.random.nextDouble() - 0.5D) * (bigBurst ? 0.18D : 0.08D);
            double vy = (sl.random.nextDouble() - 0.5D) * (bigBurst ? 0.18D : 0.08D);
            double vz = (sl.random.nextDouble() - 0.5D) * (bigBurst ? 0.18D : 0.08D);
            sl.sendParticles(impactParticle, pos.x, pos.y, pos.z, 1, vx, vy, vz, 0.0D);
        }
    }

    private Vec3 getBeamOrigin(LivingEntity caster) {
        if (caster instanceof EnderJellyEntity jelly) {
            // A jelly fires from its pupil centre; any other caster fires from 0.6 blocks in front
            // of its eyes.
            return jelly.getPupilCenter();
        }
        return caster.getEyePosition().add(caster.getLookAngle().normalize().scale(0.6D));
    }

    private void calculateEndPos() {
        Vec3 start = this.position();
        Vec3 dir = getDir();
        this.lastBeamDir = dir;
        Vec3 end = start.add(dir.scale(this.getRange()));
        // The caster, or else the beam itself, is the entity given to the clip context for
        // collision shapes.
        Entity contextEntity = this.caster != null ? this.caster : this;
        ClipContext ctx = new ClipContext(start, end,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, contextEntity);
        BlockHitResult hit = this.level().clip(ctx);
        if (hit.getType() == HitResult.Type.BLOCK) {
            Vec3 loc = hit.getLocation();
            this.collidePosX = loc.x;
            this.collidePosY = loc.y;
            this.collidePosZ = loc.z;
            this.blockSide = hit.getDirection();
        } else {
            // With no block hit, the end is at the full range along the direction.
            this.collidePosX = end.x;
            this.collidePosY = end.y;
            this.collidePosZ = end.z;
            this.blockSide = null;
        }
    }

    public int getDuration() {
        return this.entityData.get(DURATION);
    }

    public void setDuration(int duration) {
        this.entityData.set(DURATION, duration);
    }

    public double getRange() {
        // Stored as a float in synced data, so a double passed to setRange loses precision.
        return this.entityData.get(RANGE);
    }

    public void setRange(double range) {
        this.entityData.set(RANGE, (float) range);
    }

    public int getCasterID() {
        return this.entityData.get(CASTER);
    }

    public void setCasterID(int id) {
        this.entityData.set(CASTER, id);
    }

    public void setVariant(EnderJellyVariant variant) {
        this.entityData.set(DATA_VARIANT, variant.getId());
    }

    public EnderJellyVariant getVariant() {
        return EnderJellyVariant.byId(this.entityData.get(DATA_VARIANT));
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double distance) {
        // The beam is drawn at any distance.
        return true;
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        // A missing key reads as 0, so a tag without Duration gives a beam that is already past
        // its window.
        setDuration(tag.getInt("Duration"));
        if (tag.hasUUID("Caster")) {
            this.casterUUID = tag.getUUID("Caster");
        }
        if (tag.contains("Range")) {
            setRange(tag.getFloat("Range"));
        }
        // Restoring the age keeps the beam at the same point in its window and fade after a
        // reload.
        this.tickCount = tag.getInt("Age");
        this.on = tag.getBoolean("On");
        this.playedEndExplosion = tag.getBoolean("EndExplosion");
        if (tag.contains("Variant")) {
            this.entityData.set(DATA_VARIANT, tag.getInt("Variant"));
        }
        // Goes through setDir, so rotation and lastBeamDir are restored along with the synced
        // components.
        if (tag.contains("DirX")) {
            Vec3 d = new Vec3(tag.getDouble("DirX"), tag.getDouble("DirY"), tag.getDouble("DirZ"));
            setDir(d);
        }
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putInt("Duration", getDuration());
        if (this.casterUUID != null) {
            tag.putUUID("Caster", this.casterUUID);
        }
        tag.putFloat("Range", (float) getRange());
        tag.putInt("Age", this.tickCount);
        tag.putBoolean("On", this.on);
        tag.putBoolean("EndExplosion", this.playedEndExplosion);
        tag.putInt("Variant", this.entityData.get(DATA_VARIANT));
        Vec3 d = getDir();
        tag.putDouble("DirX", d.x);
        tag.putDouble("DirY", d.y);
        tag.putDouble("DirZ", d.z);
    }

    private void applyDirToRotation(Vec3 dir) {
        if (dir.lengthSqr() < 1.0E-6D) {
            dir = new Vec3(0, 0, 1);
        }
        dir = dir.normalize();
        // Yaw example: a direction of (0,0,1) gives atan2(1,0)=90 minus 90 = 0, and (1,0,0) gives
        // 0 minus 90 = -90.
        float yaw = (float) (Mth.atan2(dir.z, dir.x) * (180.0D / Math.PI)) - 90.0F;
        // Pitch is negated, so a straight-up direction (0,1,0) gives -90.
        float pitch = (float) -(Mth.atan2(dir.y, Math.sqrt(dir.x * dir.x + dir.z * dir.z)) * (180.0D / Math.PI));
        this.setYRot(yaw);
        this.setXRot(pitch);
        // The old rotations are set to the same values so rendering does not interpolate from a
        // previous angle.
        this.yRotO = yaw;
        this.xRotO = pitch;
    }

    @Override
    public void recreateFromPacket(ClientboundAddEntityPacket pkt) {
        // On the client, builds an unobstructed end at full range from whatever direction and
        // range are in synced data; the next tick replaces it with the ray-cast end.
        super.recreateFromPacket(pkt);
        this.xo = this.getX();
        this.yo = this.getY();
        this.zo = this.getZ();
        Vec3 dir = getDir();
        if (dir.lengthSqr() < 1.0E-6D) {
            dir = new Vec3(0, 0, 1);
        }
        Vec3 start = this.position();
        Vec3 end = start.add(dir.normalize().scale(this.getRange()));
        this.collidePosX = end.x;
        this.collidePosY = end.y;
        this.collidePosZ = end.z;
        this.prevCollidePosX = this.collidePosX;
        this.prevCollidePosY = this.collidePosY;
        this.prevCollidePosZ = this.collidePosZ;
        this.blockSide = null;
    }
}
