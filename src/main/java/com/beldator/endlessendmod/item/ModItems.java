/*
 * Registers the mod's five items through one deferred register in the endlessendmod namespace.
 * Each DeferredHolder resolves to its item only after register has been given the event bus and
 * registration has run. Other code reaches the items through get() on these holders, as the
 * creative tab, the amulet's repair check and the dodge handler do.
 */
package com.beldator.endlessendmod.item;

import com.beldator.endlessendmod.entity.ModEntities;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.DeferredSpawnEggItem;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(BuiltInRegistries.ITEM, "endlessendmod");


    /**
     * Anonymous subclass so End Energy always renders with the enchantment glint.
     */
    public static final DeferredHolder<Item, Item> END_ENERGY = ITEMS.register("end_energy",
            () -> new Item(new Item.Properties().rarity(Rarity.RARE)) {
                @Override
                public boolean isFoil(ItemStack stack) {
                    return true;
                }
            });

    /**
     * A durability of 432 makes the amulet damageable, which the dodge handler's wear of 20 per
     * dodge relies on, and it limits the amulet to a stack of one.
     */
    public static final DeferredHolder<Item, AmuletOfEnderItem> AMULET_OF_ENDER =
            ITEMS.register("amulet_of_ender",
                    () -> new AmuletOfEnderItem(new Item.Properties().rarity(Rarity.EPIC).durability(432)));


    public static final DeferredHolder<Item, Item> SQUID_POP = ITEMS.register("squid_pop",
            () -> new Item(new Item.Properties().food(ModFoodProperties.SQUID_POP).rarity(Rarity.COMMON)));
    public static final DeferredHolder<Item, Item> SQUID_TENTACLE = ITEMS.register("squid_tentacle",
            () -> new Item(new Item.Properties().food(ModFoodProperties.SQUID_TENTACLE).rarity(Rarity.COMMON)));
    /**
     * DeferredSpawnEggItem takes the entity holder rather than the resolved type, so the egg can
     * be built before the jelly type exists; the two ints are the egg's base and spot colours.
     */
    public static final DeferredHolder<Item, DeferredSpawnEggItem> ENDERJELLY_SPAWN_EGG = ITEMS.register(
            "enderjelly_spawn_egg",
            () -> new DeferredSpawnEggItem(ModEntities.ENDERJELLY, 0x5A2D82, 0xF08BCB, new Item.Properties()));




    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
