/*
 * Scene helpers for tests: load the mod and build a stone floor, summon jellies and place players
 * standing on it, and advance the server level a given number of ticks.
 */
package com.beldator.endlessendmod;

import com.beldator.endlessendmod.entity.ModEntities;
import com.beldator.endlessendmod.entity.custom.EnderJellyEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

/**
 * Test scenes: the mod loaded as the client host loads it, and a level with a stone floor.
 */
public final class TestWorld {
    private TestWorld() {
    }

    public static ServerLevel level() {
        // Every call runs the loader again and then builds a new level.
        ModLoader.load(Dist.CLIENT);
        ServerLevel level = new ServerLevel();
        // The floor spans -40 to 40 on both axes, 81 by 81 blocks, at y 63, so entities at y 64
        // stand on it.
        for (int x = -40; x <= 40; x++) {
            for (int z = -40; z <= 40; z++) {
                level.setBlockAndUpdate(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState());
            }
        }
        return level;
    }

    /** A jelly summoned at the block, standing on the floor. */
    public static EnderJellyEntity jelly(ServerLevel level, int x, int z) {
        // Spawned as a command spawn at y 64; the result is whatever spawn returns, which is null
        // if the entity could not be created.
        return ModEntities.ENDERJELLY.get().spawn(level, new BlockPos(x, 64, z), MobSpawnType.COMMAND);
    }

    public static ServerPlayer player(ServerLevel level, double x, double z) {
        ServerPlayer player = new ServerPlayer(level);
        // Places the player at y 64 on the floor with yaw and pitch 0 before adding it to the
        // level.
        player.moveTo(x, 64, z, 0, 0);
        level.addFreshEntity(player);
        return player;
    }

    /**
     * Only the server level is ticked; a client level built over it is not advanced here.
     */
    public static void tick(ServerLevel level, int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tick();
        }
    }
}
