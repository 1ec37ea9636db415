// Stand-in for Minecraft's Entity: position, motion with block collision, synched data, saving.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerEntity;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    /**
     * Glowing is a separate boolean entry here; Minecraft keeps it as one bit of a shared flags
     * byte.
     */
    private static final EntityDataAccessor<Boolean> DATA_GLOWING = SynchedEntityData.defineId(Entity.class, EntityDataSerializers.BOOLEAN);
    private final EntityType<?> type;
    private final Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected final RandomSource random = RandomSource.create();
    private UUID uuid = UUID.randomUUID();
    protected final SynchedEntityData entityData;
    public int tickCount;
    public int invulnerableTime;
    public double xo, yo, zo;
    public float yRotO, xRotO;
    private float yRot, xRot;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private AABB bb;
    public boolean noPhysics, noCulling;
    private boolean onGround, noGravity, removed;
    public float fallDistance;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this::onSyncedDataUpdated);
        builder.define(DATA_GLOWING, false);
        defineSynchedData(builder);
        this.entityData = builder.build();
        setPos(0, 0, 0);
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    protected void addAdditionalSaveData(CompoundTag tag) {
    }

    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
    }

    public SynchedEntityData getEntityData() {
        return entityData;
    }

    public EntityType<?> getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Level level() {
        return level;
    }

    public RandomSource getRandom() {
        return random;
    }

    public void tick() {
        xo = getX();
        yo = getY();
        zo = getZ();
        yRotO = yRot;
        xRotO = xRot;
        tickCount++;
        if (invulnerableTime > 0) invulnerableTime--;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public Vec3 position() {
        return position;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
        bb = getDimensions(Pose.STANDING).makeBoundingBox(x, y, z);
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        xo = x;
        yo = y;
        zo = z;
        setYRot(yRot);
        setXRot(xRot);
    }

    public void teleportTo(double x, double y, double z) {
        setPos(x, y, z);
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(getX(), getY(), getZ());
    }

    public int getBlockX() {
        return Mth.floor(getX());
    }

    public int getBlockY() {
        return Mth.floor(getY());
    }

    public int getBlockZ() {
        return Mth.floor(getZ());
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 v) {
        deltaMovement = v;
    }

    public void setDeltaMovement(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    /** Moves by the vector, stopping each axis at blocks that block motion. */
    public void move(Vec3 v) {
        if (noPhysics) {
            setPos(getX() + v.x, getY() + v.y, getZ() + v.z);
            return;
        }
        // Each axis moves the whole way or not at all, apart from settling onto the block below;
        // Minecraft clips motion at the first contact and can step up onto low blocks.
        double dy = level.noBlockCollision(bb.move(0, v.y, 0)) ? v.y : 0;
        if (dy == 0 && v.y < 0) {
            // Settles on top of the block below.
            dy = Math.floor(getY() + v.y) + 1 - getY();
            if (dy > 0 || !level.noBlockCollision(bb.move(0, dy, 0))) dy = 0;
        }
        boolean landed = v.y < 0 && dy > v.y;
        double dx = level.noBlockCollision(bb.move(v.x, dy, 0)) ? v.x : 0;
        double dz = level.noBlockCollision(bb.move(dx, dy, v.z)) ? v.z : 0;
        setPos(getX() + dx, getY() + dy, getZ() + dz);
        if (dy != v.y) setDeltaMovement(deltaMovement.x, 0, deltaMovement.z);
        if (landed && !onGround && fallDistance > 0) causeFallDamage(fallDistance, 1.0F, damageSources().fall());
        onGround = landed;
        fallDistance = onGround || dy >= 0 ? 0 : fallDistance - (float) dy;
    }

    public boolean onGround() {
        return onGround;
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        return false;
    }

    public EntityDimensions getDimensions(Pose pose) {
        return type.getDimensions();
    }

    public AABB getBoundingBox() {
        return bb;
    }

    public float getBbWidth() {
        return type.getDimensions().width();
    }

    public float getBbHeight() {
        return type.getDimensions().height();
    }

    public float getEyeHeight() {
        return type.getDimensions().eyeHeight();
    }

    public Vec3 getEyePosition() {
        return position.add(0, getEyeHeight(), 0);
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    /**
     * Returns yRot here, while Minecraft's base Entity returns 0.
     */
    public float getYHeadRot() {
        return yRot;
    }

    public Vec3 getLookAngle() {
        return Vec3.directionFromRotation(xRot, getYHeadRot());
    }

    public double getRandomX(double scale) {
        return getX() + getBbWidth() * (2.0 * random.nextDouble() - 1.0) * scale;
    }

    public double getRandomY() {
        return getY() + getBbHeight() * random.nextDouble();
    }

    public double getRandomZ(double scale) {
        return getZ() + getBbWidth() * (2.0 * random.nextDouble() - 1.0) * scale;
    }

    public double distanceToSqr(double x, double y, double z) {
        return position.distanceToSqr(new Vec3(x, y, z));
    }

    public double distanceToSqr(Entity other) {
        return position.distanceToSqr(other.position);
    }

    public float distanceTo(Entity other) {
        return (float) Math.sqrt(distanceToSqr(other));
    }

    public boolean isAlive() {
        return !removed;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        removed = true;
    }

    public boolean isSpectator() {
        return false;
    }

    /**
     * Always false here; Minecraft reads a synched silent flag that setSilent changes.
     */
    public boolean isSilent() {
        return false;
    }

    public SoundSource getSoundSource() {
        return SoundSource.NEUTRAL;
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        if (sound != null && !isSilent()) level.playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch);
    }

    public DamageSources damageSources() {
        return level.damageSources();
    }

    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    /**
     * Only removal makes the entity invulnerable here; Minecraft also checks the invulnerable flag
     * and fire immunity.
     */
    public boolean isInvulnerableTo(DamageSource source) {
        return removed;
    }

    public boolean isInWater() {
        return level.containsBlock(bb, Blocks.WATER);
    }

    public boolean isInWaterRainOrBubble() {
        return isInWater() || level.isRainingAt(blockPosition());
    }

    public boolean isInLava() {
        return level.containsBlock(bb, Blocks.LAVA);
    }

    public boolean hasGlowingTag() {
        return entityData.get(DATA_GLOWING);
    }

    public void setGlowingTag(boolean glowing) {
        entityData.set(DATA_GLOWING, glowing);
    }

    protected MovementEmission getMovementEmission() {
        return MovementEmission.ALL;
    }

    public boolean shouldRenderAtSqrDistance(double distance) {
        // Scales the centre-to-corner distance by 64; Minecraft scales the box's mean edge length,
        // times 64 and the view scale.
        double size = bb.getCenter().distanceTo(new Vec3(bb.maxX, bb.maxY, bb.maxZ)) * 64.0;
        return distance < size * size;
    }

    public Packet<ClientGamePacketListener> getAddEntityPacket(ServerEntity serverEntity) {
        return new ClientboundAddEntityPacket(this, serverEntity);
    }

    /**
     * Keeps its own UUID here, unlike Minecraft, which takes it from the packet.
     */
    public void recreateFromPacket(ClientboundAddEntityPacket packet) {
        setId(packet.id());
        moveTo(packet.x(), packet.y(), packet.z(), packet.yRot(), packet.xRot());
    }

    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Writes separate X, Y, Z, YRot and XRot keys; Minecraft writes Pos and Rotation lists, so
        // tags from either do not load in the other.
        tag.putDouble("X", getX());
        tag.putDouble("Y", getY());
        tag.putDouble("Z", getZ());
        tag.putFloat("YRot", yRot);
        tag.putFloat("XRot", xRot);
        tag.putUUID("UUID", uuid);
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        moveTo(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"), tag.getFloat("YRot"), tag.getFloat("XRot"));
        if (tag.hasUUID("UUID")) uuid = tag.getUUID("UUID");
        readAdditionalSaveData(tag);
    }

    public enum MovementEmission { NONE, SOUNDS, EVENTS, ALL }
}
