/*
 * Loads the mod through TestWorld and checks what it registered: how many entries of each deferred
 * register resolve, the jelly's default attributes and spawn placement, its model layer, the
 * renderers for both entity types, and that every particle type yields a particle.
 */
package com.beldator.endlessendmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.beldator.endlessendmod.entity.ModEntities;
import com.beldator.endlessendmod.entity.client.EnderJellyModel;
import com.beldator.endlessendmod.entity.client.EnderJellyRenderer;
import com.beldator.endlessendmod.entity.client.RenderVoidBeam;
import com.beldator.endlessendmod.entity.client.sound.ModSounds;
import com.beldator.endlessendmod.item.ModCreativeModeTabs;
import com.beldator.endlessendmod.item.ModItems;
import com.beldator.endlessendmod.particle.ModParticles;
import com.beldator.endlessendmod.worldgen.ModStructureModifierSerializers;

import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.neoforged.neoforge.registries.DeferredRegister;
import org.junit.jupiter.api.Test;

class EndlessEndModLoadTest {

    /**
     * An entry counts only if reading its holder gives a non-null value.
     */
    private static long resolved(DeferredRegister<?> register) {
        return register.getEntries().stream().filter(h -> h.get() != null).count();
    }

    @Test
    void loaderRegistersEverythingTheModOffers() {
        // TestWorld.level() runs the loader first, so the registers are filled before they are
        // counted; the client level is needed later for the particle engine.
        ClientLevel client = new ClientLevel(TestWorld.level());
        // These counts are exact, so adding or removing a registration in any register means
        // updating the matching number here.
        assertEquals(5, resolved(ModItems.ITEMS));
        assertEquals(2, resolved(ModEntities.ENTITY_TYPES));
        assertEquals(6, resolved(ModSounds.SOUND_EVENTS));
        assertEquals(8, resolved(ModParticles.PARTICLES));
        assertEquals(1, resolved(ModCreativeModeTabs.CREATIVE_MODE_TABS));
        assertEquals(1, resolved(ModStructureModifierSerializers.STRUCTURE_MODIFIER_SERIALIZERS));

        assertNotNull(DefaultAttributes.getSupplier(ModEntities.ENDERJELLY.get()));
        assertEquals(SpawnPlacementTypes.ON_GROUND, SpawnPlacements.getPlacementType(ModEntities.ENDERJELLY.get()));

        // The jelly's layer definition must be registered before renderers are built, since the
        // jelly renderer bakes its model from it.
        assertNotNull(EntityRendererProvider.Context.LAYER_DEFINITIONS.get(EnderJellyModel.LAYER_LOCATION));
        // Builds every entity renderer from a fresh context and then checks the two mod entity
        // types map to their renderer classes.
        Map<EntityType<?>, EntityRenderer<?>> renderers = EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context());
        assertInstanceOf(EnderJellyRenderer.class, renderers.get(ModEntities.ENDERJELLY.get()));
        assertInstanceOf(RenderVoidBeam.class, renderers.get(ModEntities.VOID_BEAM.get()));
        ParticleEngine engine = new ParticleEngine(client);
        // Each particle type is cast to SimpleParticleType, so a registered type of another kind
        // would throw; each needs a provider that returns a particle for a spawn at (0, 64, 0)
        // with zero speed.
        ModParticles.PARTICLES.getEntries().forEach(h -> assertNotNull(engine.createParticle((SimpleParticleType) h.get(), 0, 64, 0, 0, 0, 0)));
    }
}
