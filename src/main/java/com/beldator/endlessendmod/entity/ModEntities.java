/*
 * Declares the mod's entity types in a deferred register under the endlessendmod namespace.
 * register must be given the mod event bus, or the holders never resolve and reading them fails.
 * The builders run lazily inside suppliers, so entity classes are only touched once registration
 * fires.
 */
package com.beldator.endlessendmod.entity;

import com.beldator.endlessendmod.entity.custom.EnderJellyEntity;
import com.beldator.endlessendmod.entity.effects.EntityVoidBeam;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(BuiltInRegistries.ENTITY_TYPE, "endlessendmod");

    /**
     * Hitbox 1.0 wide and 2.0 tall with eyes at 1.1; the MONSTER category counts it toward the
     * hostile mob spawn cap.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<EnderJellyEntity>> ENDERJELLY =
            ENTITY_TYPES.register("enderjelly",
                    () -> EntityType.Builder.of(EnderJellyEntity::new, MobCategory.MONSTER)
                            .sized(1.0f, 2.0f)
                            .eyeHeight(1.1f)
                            .build("enderjelly"));

    /** Small entity used for the void beam effect */
    public static final DeferredHolder<EntityType<?>, EntityType<EntityVoidBeam>> VOID_BEAM =
            ENTITY_TYPES.register("void_beam",
                    () -> EntityType.Builder.of(EntityVoidBeam::new, MobCategory.MISC)
                            .sized(0.1f, 0.1f)
                            .clientTrackingRange(64)
                            .updateInterval(1)
                            .build("void_beam"));

    public static void register(IEventBus eventBus) {
        // Attaching to the bus is what makes the deferred entries register during the registry
        // event.
        ENTITY_TYPES.register(eventBus);
    }
}
