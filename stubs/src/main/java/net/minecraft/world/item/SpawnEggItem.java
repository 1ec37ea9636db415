// Stand-in for Minecraft's SpawnEggItem: used on a block, spawns its entity type on the face that was clicked.
package net.minecraft.world.item;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.context.UseOnContext;

public class SpawnEggItem extends Item {
    private final EntityType<? extends Mob> defaultType;

    public SpawnEggItem(EntityType<? extends Mob> defaultType, int backgroundColor, int highlightColor, Properties properties) {
        super(properties);
        this.defaultType = defaultType;
    }

    protected EntityType<?> getDefaultType() {
        return defaultType;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        if (!(context.level() instanceof ServerLevel level)) return InteractionResult.SUCCESS;
        getDefaultType().spawn(level, context.clickedPos().relative(context.clickedFace()), MobSpawnType.SPAWN_EGG);
        // Shrinks even for creative players and even when spawning fails, unlike Minecraft; the
        // two colours are ignored.
        context.itemInHand().shrink(1);
        return InteractionResult.SUCCESS;
    }
}
