/*
 * Tests the mod's items through their registered objects. Each of two foods is eaten by 400
 * players to check exact nutrition and saturation gains and to estimate how often its effect is
 * applied. The creative tab's icon and contents order are compared with a fixed list. The amulet's
 * glint, repair material, durability and rarity are also checked.
 */
package com.beldator.endlessendmod.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldator.endlessendmod.TestWorld;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import org.junit.jupiter.api.Test;

class ModItemsTest {

    /** Eats the food with many players; returns how many got the effect. */
    private static int eatAll(ServerLevel level, Item food, MobEffect effect, int nutrition, float saturation) {
        int affected = 0;
        // 400 trials make the effect count a rough estimate of its chance, and the callers allow a
        // spread of 30 around the expected count.
        for (int i = 0; i < 400; i++) {
            ServerPlayer player = TestWorld.player(level, 0.5, 0.5);
            // Starting at food 10 and saturation 0 makes the gains exact, so the food level must
            // end at 10 plus the nutrition.
            player.getFoodData().setFoodLevel(10);
            player.getFoodData().setSaturation(0.0F);
            ItemStack stack = new ItemStack(food);
            stack.finishUsingItem(level, player);
            assertEquals(10 + nutrition, player.getFoodData().getFoodLevel());
            // Saturation cannot exceed the food level, so a squid pop (nutrition 6, saturation 84)
            // must end at min(84, 16) = 16.
            assertEquals(Math.min(saturation, 10 + nutrition), player.getFoodData().getSaturationLevel(), 1e-4);
            assertTrue(stack.isEmpty());
            if (player.hasEffect(effect)) affected++;
        }
        return affected;
    }

    @Test
    void foodsFeedAndRollTheirEffects() {
        ServerLevel level = TestWorld.level();
        // 80 of 400 is a 20% glowing chance, and 320 of 400 on the next line is an 80% hunger
        // chance.
        assertEquals(80, eatAll(level, ModItems.SQUID_POP.get(), MobEffects.GLOWING, 6, 84.0F), 30);
        assertEquals(320, eatAll(level, ModItems.SQUID_TENTACLE.get(), MobEffects.HUNGER, 4, 8.0F), 30);
    }

    @Test
    void tabListsTheModsItemsInOrder() {
        TestWorld.level();
        CreativeModeTab tab = ModCreativeModeTabs.ENDLESS_END_TAB.get();
        assertTrue(tab.getIconItem().is(ModItems.END_ENERGY.get()));
        List<Item> items = tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false)).stream().map(ItemStack::getItem).toList();
        assertEquals(List.of(ModItems.END_ENERGY.get(), ModItems.ENDERJELLY_SPAWN_EGG.get(), ModItems.SQUID_POP.get(),
                ModItems.SQUID_TENTACLE.get(), ModItems.AMULET_OF_ENDER.get()), items);
    }

    @Test
    void amuletAndEndEnergyGlintAndOnlyEndEnergyRepairsTheAmulet() {
        TestWorld.level();
        ItemStack amulet = new ItemStack(ModItems.AMULET_OF_ENDER.get());
        assertTrue(amulet.getItem().isFoil(amulet));
        assertTrue(ModItems.END_ENERGY.get().isFoil(new ItemStack(ModItems.END_ENERGY.get())));
        assertTrue(ModItems.AMULET_OF_ENDER.get().isValidRepairItem(amulet, new ItemStack(ModItems.END_ENERGY.get())));
        assertFalse(ModItems.AMULET_OF_ENDER.get().isValidRepairItem(amulet, new ItemStack(ModItems.SQUID_POP.get())));
        assertEquals(432, amulet.getMaxDamage());
        assertEquals(Rarity.EPIC, ModItems.AMULET_OF_ENDER.get().getRarity());
    }
}
