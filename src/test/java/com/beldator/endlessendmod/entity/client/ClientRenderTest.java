/*
 * Runs a server level and a ClientLevel built from it side by side, ticking both until the client
 * holds a void beam. It then checks which particles the client spawned during the charge, and
 * renders one frame so the vertex buffers can be inspected. The find helper scans the client's
 * render list for an entity of a given class. The buffer helper picks a buffer by render type name
 * and texture path suffix, and checks that the texture ships in the test resources and that the
 * buffer received vertices.
 */
package com.beldator.endlessendmod.entity.client;

import static org.junit.jupiter.api.Assertions.*;

import com.beldator.endlessendmod.TestWorld;
import com.beldator.endlessendmod.entity.ModEntities;
import com.beldator.endlessendmod.entity.custom.EnderJellyEntity;
import com.beldator.endlessendmod.entity.effects.EntityVoidBeam;
import com.beldator.endlessendmod.particle.ModParticles;
import com.beldator.endlessendmod.particle.custom.VoidOrbParticle;
import com.mojang.blaze3d.vertex.BufferBuilder;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Endermite;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** A pink jelly charges and fires at an endermite; the client spawns its orbs, and a frame draws it and its beam. */
class ClientRenderTest {
    @Test
    void pinkJellyChargesFiresAndIsDrawn() {
        ServerLevel server = TestWorld.level();
        EnderJellyEntity jelly = ModEntities.ENDERJELLY.get().create(server);
        CompoundTag tag = new CompoundTag();
        // The assertions below expect pink orbs, pink textures and a pink beam colour from the
        // variant set in this tag.
        tag.putInt("Variant", 1);
        tag.putFloat("Health", 30);
        tag.putDouble("Y", 64);
        // Loading a tag sets variant, health and height in one step, before the jelly joins the
        // level.
        jelly.load(tag);
        server.addFreshEntity(jelly);
        Endermite mite = EntityType.ENDERMITE.create(server);
        mite.moveTo(0, 64, 12, 0, 0);
        server.addFreshEntity(mite);
        // The target is set directly, so the attack does not wait on any target-finding goal.
        jelly.setTarget(mite);

        ClientLevel client = new ClientLevel(server);
        // The loop is capped at 120 rounds and stops on the first round the client sees a beam, so
        // the checks below see the beam as soon as it appears; in each round the server ticks
        // before the client.
        for (int i = 0; i < 120 && find(client, EntityVoidBeam.class) == null; i++) {
            server.tick();
            client.tick();
        }
        EntityVoidBeam beam = (EntityVoidBeam) find(client, EntityVoidBeam.class);
        // If the cap ran out, beam is null and the test fails here with a readable message instead
        // of failing later on a null.
        assertNotNull(beam, "the jelly fired no beam");
        // While charging, the client spawned orbs of the jelly's variant only, made by the orb provider.
        var spawned = client.particleEngine.spawned;
        assertTrue(spawned.stream().anyMatch(s -> s.type() == ModParticles.VOID_ORB_PINK.get() && s.particle() instanceof VoidOrbParticle));
        // No green orb may appear, so only the jelly's own variant's particle was used.
        assertTrue(spawned.stream().noneMatch(s -> s.type() == ModParticles.VOID_ORB_GREEN.get()));

        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        // One frame is rendered with a partial tick of 1.0F into buffers that are kept so they can
        // be read afterwards.
        new EntityRenderDispatcher().renderLevel(client, 1.0F, buffers);
        // The body buffer's return value is unused; the call is made only for the shipped-texture
        // and non-empty checks inside buffer.
        buffer(buffers, "entity_cutout_no_cull", "enderjelly_pp/enderjelly_pp.png");
        // 0xF000F0 is the packed full-bright light value, so every vertex of the glow layer
        // ignores world light.
        assertTrue(buffer(buffers, "eyes", "enderjelly_pp/enderjelly_pp_glow.png").vertices.stream().allMatch(v -> v.light == 0xF000F0));
        // The beam runs, in pink, from its place at the jelly's pupil to its end point.
        BufferBuilder drawn = buffer(buffers, "eyes", "void_beam.png");
        Vec3 start = beam.position(), end = new Vec3(beam.collidePosX, beam.collidePosY, beam.collidePosZ);
        // The mite stands 12 blocks away along z, so a beam that reaches it starts within 3 blocks
        // of the jelly and is longer than 5 blocks.
        assertTrue(start.distanceTo(find(client, EnderJellyEntity.class).position()) < 3 && end.distanceTo(start) > 5);
        assertTrue(drawn.vertices.stream().anyMatch(v -> v.pos.distanceTo(start) < 0.5));
        assertTrue(drawn.vertices.stream().anyMatch(v -> v.pos.distanceTo(end) < 0.5));
        // Every beam vertex must carry this one ARGB colour, so no other tint is mixed in.
        assertTrue(drawn.vertices.stream().allMatch(v -> v.color == 0xFFFF5AD2));
    }

    private static Entity find(ClientLevel level, Class<?> type) {
        // Returns the first match in the client's render list, or null when there is none.
        for (Entity e : level.entitiesForRendering()) if (type.isInstance(e)) return e;
        return null;
    }

    /** The buffer drawn with the render type and texture, which must ship with the mod. */
    private static BufferBuilder buffer(MultiBufferSource.BufferSource buffers, String type, String texture) {
        // orElseThrow fails the test when no buffer with that render type name and texture suffix
        // was drawn; matching by suffix leaves the rest of the texture path free.
        var entry = buffers.buffers.entrySet().stream()
                .filter(e -> e.getKey().name().equals(type) && e.getKey().texture().getPath().endsWith(texture)).findFirst().orElseThrow();
        // The path is looked up under /assets/endlessendmod/ on the test classpath, so a texture
        // the renderer names but the resources lack fails here.
        assertNotNull(ClientRenderTest.class.getResource("/assets/endlessendmod/" + entry.getKey().texture().getPath()));
        assertFalse(entry.getValue().vertices.isEmpty());
        return entry.getValue();
    }
}
