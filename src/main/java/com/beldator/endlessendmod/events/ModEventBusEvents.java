/*
 * Registers the Ender Jelly's model layer, attribute set and spawn rule on the mod event bus
 * during startup. The client-only nested class registers the renderers for the jelly and the void
 * beam, and the providers for the mod's particle types. Every living entity type needs its
 * attribute set supplied through the attribute event. The layer registered here is the one the
 * jelly renderer later bakes. The outer handlers run on both physical sides, while ClientModEvents
 * is subscribed only on the client, which keeps rendering code off a dedicated server.
 */
package com.beldator.endlessendmod.events;

import com.beldator.endlessendmod.entity.ModEntities;
import com.beldator.endlessendmod.entity.client.EnderJellyModel;
import com.beldator.endlessendmod.entity.client.EnderJellyRenderer;
import com.beldator.endlessendmod.entity.client.RenderVoidBeam;
import com.beldator.endlessendmod.entity.custom.EnderJellyEntity;
import com.beldator.endlessendmod.particle.ModParticles;
import com.beldator.endlessendmod.particle.custom.GenericParticle;
import com.beldator.endlessendmod.particle.custom.SonicBoomGreenParticle;
import com.beldator.endlessendmod.particle.custom.VoidCoreParticle;
import com.beldator.endlessendmod.particle.custom.VoidImpactParticle;
import com.beldator.endlessendmod.particle.custom.VoidOrbParticle;

import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;

/**
 * Bus.MOD subscribes these static methods to the mod's own bus, where registration and setup
 * events fire, rather than to the game bus.
 */
@EventBusSubscriber(modid = "endlessendmod", bus = EventBusSubscriber.Bus.MOD)
public class ModEventBusEvents {

    //NeoForge Mode Event
    @SubscribeEvent
    public static void registerLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // Wird aus EnderJellyModel.java entnommen, für die Layer
        event.registerLayerDefinition(EnderJellyModel.LAYER_LOCATION, EnderJellyModel::createBodyLayer);
    }

    // Legt die Attribute fest, die unserem EnderJelly Mob zugeordnet werden
    @SubscribeEvent
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        // build() turns the builder returned by createAttributes into the attribute supplier
        // stored for the jelly's entity type.
        event.put(ModEntities.ENDERJELLY.get(), EnderJellyEntity.createAttributes().build());
    }


    // NeoForge-style spawn placement registration
    @SubscribeEvent
    public static void registerSpawnPlacements(RegisterSpawnPlacementsEvent event) {
        // Replace previous rules for this entity with ours (ON_GROUND surface spawn)
        event.register(
                ModEntities.ENDERJELLY.get(),
                SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                EnderJellyEntity::canSpawn,
                RegisterSpawnPlacementsEvent.Operation.REPLACE
        );
    }

    /**
     * Dist.CLIENT stops this nested class from being subscribed on a dedicated server, where the
     * renderer and particle client classes do not exist.
     */
    @EventBusSubscriber(modid = "endlessendmod", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {

        @SubscribeEvent
        public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {

            // The jelly's renderer bakes the layer definition registered above; the beam draws
            // without a model.
            EntityRenderers.register(ModEntities.ENDERJELLY.get(), EnderJellyRenderer::new);
            EntityRenderers.register(ModEntities.VOID_BEAM.get(), RenderVoidBeam::new);

        }

        @SubscribeEvent
        public static void registerParticleProviders(RegisterParticleProvidersEvent event) {

            // vorhandene
            event.registerSpriteSet(ModParticles.VOID_ORB_GREEN.get(), VoidOrbParticle.Provider::new);
            // Green and pink orbs share one provider class, yet each particle type still gets its
            // own sprite set, loaded for that type's id.
            event.registerSpriteSet(ModParticles.VOID_ORB_PINK.get(), VoidOrbParticle.Provider::new);

            // ✅ Beam-Partikel
            event.registerSpriteSet(ModParticles.VOID_CORE.get(), VoidCoreParticle.Provider::new);

            // ✅ Sonic Boom
            event.registerSpriteSet(ModParticles.SONIC_BOOM_GREEN.get(), SonicBoomGreenParticle.Provider::new);

            // ✅ Pink nutzt den gleichen Provider
            event.registerSpriteSet(ModParticles.SONIC_BOOM_PINK.get(), SonicBoomGreenParticle.Provider::new);
            // Impact Deko Part
            event.registerSpriteSet(ModParticles.VOID_IMPACT_GREEN.get(), VoidImpactParticle.Provider::new);
            // Impacts follow the same pattern as the orbs and sonic booms: one provider class
            // serves both colours.
            event.registerSpriteSet(ModParticles.VOID_IMPACT_PINK.get(), VoidImpactParticle.Provider::new);
            // GENERIC has its own provider and is registered the same way as the others.
            event.registerSpriteSet(ModParticles.GENERIC.get(), GenericParticle.Provider::new);

        }

    }

}
