// Stand-in for Minecraft's LivingEntity: attributes, health, hurting, death loot, shields, effects, teleports, sight.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();
    public final WalkAnimationState walkAnimation = new WalkAnimationState();
    /**
     * Health is a plain field here; Minecraft keeps it in synched entity data.
     */
    private float health;
    public int hurtTime, deathTime;
    public float yHeadRot, yBodyRot;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private ItemStack useItem = ItemStack.EMPTY;
    private InteractionHand usedItemHand = InteractionHand.MAIN_HAND;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.getSupplier(type);
        if (supplier == null) throw new IllegalStateException("No attributes registered for " + type);
        supplier.values().forEach((attribute, value) -> attributes.put(attribute, new AttributeInstance(value)));
        health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.MOVEMENT_SPEED);
    }

    public AttributeInstance getAttribute(Attribute attribute) {
        return attributes.get(attribute);
    }

    public double getAttributeValue(Attribute attribute) {
        return attributes.get(attribute).getValue();
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Mth.clamp(health, 0.0F, getMaxHealth());
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && !isDeadOrDying();
    }

    @Override
    public float getYHeadRot() {
        return yHeadRot;
    }

    @Override
    public void tick() {
        super.tick();
        if (hurtTime > 0) hurtTime--;
        aiStep();
        if (isDeadOrDying() && ++deathTime >= 20) discard();
    }

    /** The server moves the entity; a client takes its position from the server. */
    public void aiStep() {
        if (level().isClientSide || isDeadOrDying()) return;
        Vec3 before = position();
        move(getDeltaMovement());
        Vec3 v = getDeltaMovement();
        double vy = isNoGravity() ? v.y : (v.y - 0.08) * 0.98;
        // Ground friction is fixed at 0.546 here, where Minecraft multiplies 0.91 by the friction
        // of the block below.
        double friction = onGround() ? 0.546 : 0.91;
        setDeltaMovement(v.x * friction, vy, v.z * friction);
        walkAnimation.update((float) Math.sqrt(position().subtract(before).horizontalDistanceSqr()));
    }

    /** Posts the incoming-damage event, lets a raised shield take the hit, then applies the damage. */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source) || level().isClientSide || isDeadOrDying()) return false;
        LivingIncomingDamageEvent event = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (event.isCanceled()) return false;
        amount = event.getAmount();
        // A raised shield stops any hit with a direct entity at once here, and is always worn;
        // Minecraft also needs the source in front, the shield raised for five ticks, and wears it
        // only for hits of 3 or more.
        if (isBlocking() && source.getDirectEntity() != null) {
            useItem.hurtAndBreak(1 + Mth.floor(amount), this, usedItemHand == InteractionHand.OFF_HAND ? EquipmentSlot.OFFHAND : EquipmentSlot.MAINHAND);
            return false;
        }
        // Any hit during the cooldown is refused here; Minecraft still applies the part that
        // exceeds the last hit's damage.
        if (invulnerableTime > 10) return false;
        invulnerableTime = 20;
        hurtTime = 10;
        if (source.getEntity() instanceof LivingEntity attacker) setLastHurtByMob(attacker);
        setHealth(health - amount);
        playSound(isDeadOrDying() ? getDeathSound() : getHurtSound(source), 1.0F, 1.0F);
        if (isDeadOrDying()) die(source);
        return true;
    }

    /** Drops the loot that its loot table rolls, as item entities where it died. */
    public void die(DamageSource source) {
        ResourceKey<LootTable> table = getLootTable();
        if (table != null) LootTable.load(table).getRandomItems(random, stack -> level().addFreshEntity(new ItemEntity(level(), getX(), getY(), getZ(), stack)));
    }

    @Override
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        // Rounds down here, where Minecraft rounds up: a 4.5-block fall deals 1, not 2.
        int damage = Mth.floor((distance - 3.0F) * multiplier);
        return damage > 0 && hurt(source, damage);
    }

    protected SoundEvent getHurtSound(DamageSource source) {
        return null;
    }

    protected SoundEvent getDeathSound() {
        return null;
    }

    protected ResourceKey<LootTable> getDefaultLootTable() {
        return null;
    }

    public ResourceKey<LootTable> getLootTable() {
        return getDefaultLootTable();
    }

    public LivingEntity getLastHurtByMob() {
        return lastHurtByMob;
    }

    public int getLastHurtByMobTimestamp() {
        return lastHurtByMobTimestamp;
    }

    public void setLastHurtByMob(LivingEntity attacker) {
        lastHurtByMob = attacker;
        lastHurtByMobTimestamp = tickCount;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public void startUsingItem(InteractionHand hand) {
        usedItemHand = hand;
        useItem = getItemBySlot(hand == InteractionHand.OFF_HAND ? EquipmentSlot.OFFHAND : EquipmentSlot.MAINHAND);
    }

    public ItemStack getUseItem() {
        return useItem;
    }

    public InteractionHand getUsedItemHand() {
        return usedItemHand;
    }

    public boolean isBlocking() {
        return !useItem.isEmpty() && useItem.is(Items.SHIELD);
    }

    public void addEffect(MobEffectInstance effect) {
        // A new instance replaces the old one here; Minecraft merges them, keeping the longer
        // duration or stronger amplifier.
        effects.put(effect.getEffect(), effect);
    }

    public boolean hasEffect(MobEffect effect) {
        return effects.containsKey(effect);
    }

    /** Eats the food: each of its effects applies by its probability. */
    public ItemStack eat(Level level, ItemStack food, FoodProperties properties) {
        for (FoodProperties.PossibleEffect e : properties.effects()) {
            if (random.nextFloat() < e.probability()) addEffect(e.effect());
        }
        food.shrink(1);
        return food;
    }

    /** Drops to the ground below the spot and moves there if it is dry and free. */
    public boolean randomTeleport(double x, double y, double z, boolean broadcast) {
        BlockPos pos = BlockPos.containing(x, y, z);
        while (pos.getY() > level().getMinBuildHeight() && !level().getBlockState(pos.below()).blocksMotion()) {
            pos = pos.below();
        }
        if (!level().getBlockState(pos.below()).blocksMotion()) return false;
        var box = getDimensions(Pose.STANDING).makeBoundingBox(x, pos.getY(), z);
        if (!level().noCollision(this, box) || level().containsAnyLiquid(box)) return false;
        teleportTo(x, pos.getY(), z);
        setDeltaMovement(Vec3.ZERO);
        return true;
    }

    public boolean hasLineOfSight(Entity other) {
        Vec3 from = getEyePosition(), to = other.getEyePosition();
        if (from.distanceToSqr(to) > 128.0 * 128.0) return false;
        return level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).getType() == HitResult.Type.MISS;
    }

    @Override
    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.putFloat("Health", health);
        return super.saveWithoutId(tag);
    }

    @Override
    public void load(CompoundTag tag) {
        super.load(tag);
        setHealth(tag.getFloat("Health"));
    }
}
