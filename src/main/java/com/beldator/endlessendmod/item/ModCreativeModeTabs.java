/*
 * Registers one creative tab through a deferred register, whose entries exist only once register
 * has handed it to the event bus and registration has run. The tab uses End Energy as its icon and
 * lists five of the mod's items in the order given. The display callback runs when the tab's
 * contents are built, so the item holders are resolved at that point rather than when the class
 * loads.
 */
package com.beldator.endlessendmod.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModCreativeModeTabs {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "endlessendmod");

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> ENDLESS_END_TAB =
            CREATIVE_MODE_TABS.register("endless_end_tab", () -> CreativeModeTab.builder()
                    .icon(() -> new ItemStack(ModItems.END_ENERGY.get()))
                    .title(Component.translatable("Endless End Tab"))
                    .displayItems((parameters, output) -> {
                        // Items
                        output.accept(ModItems.END_ENERGY.get());
                        output.accept(ModItems.ENDERJELLY_SPAWN_EGG.get());
                        // Items - Squid
                        output.accept(ModItems.SQUID_POP.get());
                        output.accept(ModItems.SQUID_TENTACLE.get());
                        output.accept(ModItems.AMULET_OF_ENDER.get());
                    }).build());



    public static void register(IEventBus eventBus) {
        CREATIVE_MODE_TABS.register(eventBus);
    }
}
