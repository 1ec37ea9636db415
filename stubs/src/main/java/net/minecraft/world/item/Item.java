// Stand-in for Minecraft's Item and its Properties.
package net.minecraft.world.item;

import javax.annotation.Nullable;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.context.UseOnContext;

public class Item {
    private final Properties properties;

    public Item(Properties properties) {
        this.properties = properties;
    }

    public boolean isFoil(ItemStack stack) {
        // Always false here, whereas Minecraft's Item shows the glint for an enchanted stack.
        return false;
    }

    public boolean isValidRepairItem(ItemStack toRepair, ItemStack repairCandidate) {
        return false;
    }

    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    public Rarity getRarity() {
        return properties.rarity;
    }

    public int getMaxDamage() {
        return properties.maxDamage;
    }

    @Nullable
    public FoodProperties getFoodProperties() {
        return properties.food;
    }

    public static class Properties {
        Rarity rarity = Rarity.COMMON;
        int maxDamage;
        FoodProperties food;

        public Properties rarity(Rarity rarity) {
            this.rarity = rarity;
            return this;
        }

        public Properties durability(int maxDamage) {
            this.maxDamage = maxDamage;
            return this;
        }

        public Properties food(FoodProperties food) {
            this.food = food;
            return this;
        }
    }
}
