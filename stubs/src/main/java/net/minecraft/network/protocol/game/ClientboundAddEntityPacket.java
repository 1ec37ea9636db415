// Stand-in for Minecraft's add-entity packet: what a client needs to create an entity.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerEntity;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public record ClientboundAddEntityPacket(int id, EntityType<?> type, double x, double y, double z, float xRot, float yRot)
        implements Packet<ClientGamePacketListener> {
    public ClientboundAddEntityPacket(Entity entity, ServerEntity serverEntity) {
        this(entity.getId(), entity.getType(), entity.getX(), entity.getY(), entity.getZ(), entity.getXRot(), entity.getYRot());
    }
}
