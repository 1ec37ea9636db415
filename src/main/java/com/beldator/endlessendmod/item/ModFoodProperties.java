/*
 * Food stats for the two squid foods: Squid Pop has a 20% chance of Glowing for 400 ticks (20
 * seconds), and Squid Tentacle has an 80% chance of Hunger for 600 ticks (30 seconds).
 */
package com.beldator.endlessendmod.item;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.food.FoodProperties;

public class ModFoodProperties {
    public static final FoodProperties SQUID_POP = new FoodProperties.Builder().nutrition(6).saturationModifier(7f)
            .effect(new MobEffectInstance(MobEffects.GLOWING, 400), 0.2f).build();

    public static final FoodProperties SQUID_TENTACLE = new FoodProperties.Builder().nutrition(4).saturationModifier(1f)
            .effect(new MobEffectInstance(MobEffects.HUNGER, 600), 0.8f).build();
}
