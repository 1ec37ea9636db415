// Stand-in for Minecraft's ClientLevel: mirrors a server level as the network would (entities, synched data, blocks, particles) and runs the client side.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.server.level.ServerEntity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public class ClientLevel extends Level {
    private final ServerLevel server;
    /** Ids of the server entities already sent here. */
    private final Set<Integer> sent = new HashSet<>();
    /** How many of the server's recorded sounds, particles and events this client has seen. */
    private int seen;
    public final ParticleEngine particleEngine;

    public ClientLevel(ServerLevel server) {
        super(true);
        this.server = server;
        this.seen = server.recorded.size();
        this.particleEngine = new ParticleEngine(this);
    }

    /** The client sees the server's blocks, as its chunks would show them. */
    @Override
    public BlockState getBlockState(BlockPos pos) {
        // Reads the server's blocks directly. A real client holds only the chunks it was sent.
        return server.getBlockState(pos);
    }

    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        particleEngine.createParticle(particle, x, y, z, dx, dy, dz);
    }

    public Iterable<Entity> entitiesForRendering() {
        return entities.values();
    }

    /**
     * One client tick. New server entities arrive by their add-entity packet, then their synched data;
     * known ones take the server's synched data; those the server dropped go. Then each entity ticks and
     * takes the server's position and rotations afterwards, so its old position stays for interpolation.
     * Particles the server sent are spawned, and all particles tick.
     */
    public void tick() {
        gameTime = server.getGameTime();
        for (Entity e : server.getAllEntities()) {
            if (e.isRemoved()) continue;
            if (sent.add(e.getId())) {
                ClientboundAddEntityPacket packet = (ClientboundAddEntityPacket) e.getAddEntityPacket(new ServerEntity(e));
                Entity c = packet.type().create(this);
                c.recreateFromPacket(packet);
                entities.put(c.getId(), c);
                NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(c, this));
            }
            Entity c = entities.get(e.getId());
            if (c != null) c.getEntityData().copyFrom(e.getEntityData());
        }
        entities.values().removeIf(c -> server.getEntity(c.getId()) == null || server.getEntity(c.getId()).isRemoved());
        for (Entity c : new ArrayList<>(entities.values())) {
            if (c.isRemoved()) continue;
            c.tick();
            Entity s = server.getEntity(c.getId());
            // Takes the server's exact position every tick. A real client gets positions only from
            // movement packets and lerps towards them.
            c.setPos(s.getX(), s.getY(), s.getZ());
            c.setYRot(s.getYRot());
            c.setXRot(s.getXRot());
            if (c instanceof LivingEntity cl && s instanceof LivingEntity sl) {
                cl.yHeadRot = sl.yHeadRot;
                cl.yBodyRot = sl.yBodyRot;
            }
        }
        entities.values().removeIf(Entity::isRemoved);
        for (; seen < server.recorded.size(); seen++) {
            Recorded r = server.recorded.get(seen);
            if (r.kind().equals("particle")) addParticle((ParticleOptions) r.what(), r.pos().x, r.pos().y, r.pos().z, 0, 0, 0);
        }
        particleEngine.tick();
    }
}
