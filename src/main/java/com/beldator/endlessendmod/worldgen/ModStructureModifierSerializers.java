/*
 * Registers the codec for one custom structure modifier type, so data files can name it as
 * "endlessendmod:add_structure_spawns" and be decoded into the modifier class. The register method
 * must receive the mod event bus before the registry event fires.
 */
package com.beldator.endlessendmod.worldgen;

import com.mojang.serialization.MapCodec;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.world.StructureModifier;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class ModStructureModifierSerializers {
    public static final DeferredRegister<MapCodec<? extends StructureModifier>> STRUCTURE_MODIFIER_SERIALIZERS =
            DeferredRegister.create(NeoForgeRegistries.Keys.STRUCTURE_MODIFIER_SERIALIZERS, "endlessendmod");

    /**
     * The supplier hands over the modifier class's existing codec rather than building a new one.
     */
    public static final DeferredHolder<MapCodec<? extends StructureModifier>, MapCodec<AddStructureSpawnsModifier>> ADD_STRUCTURE_SPAWNS =
            STRUCTURE_MODIFIER_SERIALIZERS.register("add_structure_spawns", () -> AddStructureSpawnsModifier.CODEC);

    /**
     * Call this once, with the mod event bus; otherwise the type name cannot be decoded.
     */
    public static void register(IEventBus eventBus) {
        STRUCTURE_MODIFIER_SERIALIZERS.register(eventBus);
    }
}
