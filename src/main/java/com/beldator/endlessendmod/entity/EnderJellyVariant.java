/*
 * Defines the jelly variants as fixed stat tables: each constant carries an id, eight multipliers
 * on base behaviour and a spawn weight. Callers either look a variant up by id, with wrap-around
 * past the last id, or draw one at random in proportion to the weights. Both paths read the same
 * constants, so adding a variant means one new constant with a unique id and a weight.
 */
package com.beldator.endlessendmod.entity;

import java.util.Arrays;
import java.util.Comparator;

import net.minecraft.util.RandomSource;

public enum EnderJellyVariant {
    /**
     * Spawn weight 1.0 against PINK's 3.0 gives GREEN a 1 in 4 chance in pickWeightedRandom; its
     * charge, inaccuracy and cooldown multipliers sit below 1.0.
     */
    GREEN(0, 0.85F, 1.25F, 0.60F, 0.75F, 1.5F, 1.15F, 1.2F, 1.15F, 1.0F), // fast green variant (more hp)
    /**
     * Every stat multiplier is 1.0, so PINK keeps the base behaviour; its weight takes 3.0 of the
     * 4.0 total.
     */
    PINK(1, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 3.0F), // higher spawn weight (more common)
    ;

    /**
     * Sorting by id rather than declaration order lets byId index straight by id, which holds only
     * while ids run 0 to n-1 with no gaps or repeats.
     */
    private static final EnderJellyVariant[] BY_ID = Arrays.stream(values())
            .sorted(Comparator.comparingInt(EnderJellyVariant::getId))
            .toArray(EnderJellyVariant[]::new);

    private final int id;

    // Multipliers applied on top of the base mob behavior
    // chargeTimeMultiplier < 1.0 = faster charge; cooldownMultiplier < 1.0 = faster recovery
    private final float chargeTimeMultiplier;
    private final float damageMultiplier;
    private final float inaccuracyMultiplier;
    private final float cooldownMultiplier;
    private final float selfTeleportChanceMultiplier;
    private final float rangeMultiplier;
    private final float maxHealthMultiplier;
    private final float movementSpeedMultiplier;

    // Spawn weight — relative chance when this variant is randomly picked
    private final float spawnWeight;

    /**
     * Values are stored as given with no range checks, so a weight of zero means the variant is
     * never drawn at random.
     */
    EnderJellyVariant(int id,
                      float chargeTimeMultiplier,
                      float damageMultiplier,
                      float inaccuracyMultiplier,
                      float cooldownMultiplier,
                      float selfTeleportChanceMultiplier,
                      float rangeMultiplier,
                      float maxHealthMultiplier,
                      float movementSpeedMultiplier,
                      float spawnWeight) {
        this.id = id;
        this.chargeTimeMultiplier = chargeTimeMultiplier;
        this.damageMultiplier = damageMultiplier;
        this.inaccuracyMultiplier = inaccuracyMultiplier;
        this.cooldownMultiplier = cooldownMultiplier;
        this.selfTeleportChanceMultiplier = selfTeleportChanceMultiplier;
        this.rangeMultiplier = rangeMultiplier;
        this.maxHealthMultiplier = maxHealthMultiplier;
        this.movementSpeedMultiplier = movementSpeedMultiplier;
        this.spawnWeight = spawnWeight;
    }

    public int getId() {
        return id;
    }

    public float getChargeTimeMultiplier() {
        return chargeTimeMultiplier;
    }

    public float getDamageMultiplier() {
        return damageMultiplier;
    }

    public float getInaccuracyMultiplier() {
        return inaccuracyMultiplier;
    }

    public float getCooldownMultiplier() {
        return cooldownMultiplier;
    }

    public float getSelfTeleportChanceMultiplier() {
        return selfTeleportChanceMultiplier;
    }

    public float getRangeMultiplier() {
        return rangeMultiplier;
    }

    public float getMaxHealthMultiplier() {
        return maxHealthMultiplier;
    }

    public float getMovementSpeedMultiplier() {
        return movementSpeedMultiplier;
    }

    public float getSpawnWeight() {
        return spawnWeight;
    }

    public static EnderJellyVariant byId(int id) {
        // The modulo wraps ids past the end, for example byId(3) gives 3 % 2 = 1, PINK; a negative
        // id gives a negative index and throws ArrayIndexOutOfBoundsException.
        return BY_ID[id % BY_ID.length];
    }

    /** Pick a random variant using the defined spawn weights. */
    public static EnderJellyVariant pickWeightedRandom(RandomSource random) {
        EnderJellyVariant[] values = values();
        float totalWeight = 0f;
        // The total is summed on each call, so changing a weight needs no other edit.
        for (EnderJellyVariant v : values) totalWeight += v.spawnWeight;

        // The roll is uniform in [0, total); with total 4.0, a roll of 0.9 falls below GREEN's
        // running sum 1.0, while 2.5 passes it and falls below PINK's 4.0.
        float roll = random.nextFloat() * totalWeight;
        float cumulative = 0f;
        for (EnderJellyVariant v : values) {
            cumulative += v.spawnWeight;
            if (roll < cumulative) return v;
        }
        // Fallback in case float rounding leaves the roll not below the final running sum; it
        // returns the last declared constant.
        return values[values.length - 1];
    }
}
