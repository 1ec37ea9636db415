// Stand-in for Minecraft's GameEvent.
package net.minecraft.world.level.gameevent;

import net.minecraft.world.entity.Entity;

public record GameEvent(String name) {
    public static final GameEvent TELEPORT = new GameEvent("teleport");

    public record Context(Entity sourceEntity) {
        public static Context of(Entity entity) {
            return new Context(entity);
        }
    }
}
