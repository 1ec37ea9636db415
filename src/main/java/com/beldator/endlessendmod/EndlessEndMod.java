/*
 * Attaches the mod's deferred registers to the mod event bus when the loader builds the mod, so
 * its items, entities, sounds, particles, creative tab and structure-modifier codec get
 * registered.
 */
package com.beldator.endlessendmod;

import com.beldator.endlessendmod.entity.ModEntities;
import com.beldator.endlessendmod.entity.client.sound.ModSounds;
import com.beldator.endlessendmod.item.ModCreativeModeTabs;
import com.beldator.endlessendmod.item.ModItems;
import com.beldator.endlessendmod.particle.ModParticles;
import com.beldator.endlessendmod.worldgen.ModStructureModifierSerializers;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

/**
 * The mod's entry point: attaches every deferred register to the mod event bus.
 */
@Mod("endlessendmod")
public class EndlessEndMod {

    /**
     * The loader passes in the mod event bus; a register not attached here has its entries never
     * registered, and any holder from it fails when read.
     */
    public EndlessEndMod(IEventBus modEventBus) {
        ModItems.register(modEventBus);
        ModEntities.register(modEventBus);
        ModSounds.register(modEventBus);
        ModParticles.register(modEventBus);
        ModCreativeModeTabs.register(modEventBus);
        ModStructureModifierSerializers.register(modEventBus);
    }
}
