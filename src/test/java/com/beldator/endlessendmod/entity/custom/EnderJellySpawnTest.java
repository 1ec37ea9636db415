/*
 * Covers how a jelly is created, saved and removed: spawn egg use, save and load, natural spawn
 * rules, weighted variant choice and the loot dropped on death. Max health and movement speed are
 * checked as the base values 30 and 0.22 scaled by the rolled variant's multipliers. Each test
 * works in its own fresh TestWorld level.
 */
package com.beldator.endlessendmod.entity.custom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldator.endlessendmod.TestWorld;
import com.beldator.endlessendmod.entity.EnderJellyVariant;
import com.beldator.endlessendmod.entity.ModEntities;
import com.beldator.endlessendmod.item.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

class EnderJellySpawnTest {

    @Test
    void spawnEggSpawnsJellyWithItsVariantsHealthAndSpeed() {
        ServerLevel level = TestWorld.level();
        ItemStack egg = new ItemStack(ModItems.ENDERJELLY_SPAWN_EGG.get());
        // The egg is used on the top face of the block at y 63, so the jelly appears just above
        // it, inside the box searched next.
        egg.getItem().useOn(new UseOnContext(level, TestWorld.player(level, 5, 5), egg, new BlockPos(0, 63, 0), Direction.UP));

        // get(0) throws when no jelly spawned there, failing the test.
        EnderJellyEntity jelly = level.getEntitiesOfClass(EnderJellyEntity.class, new AABB(-2, 60, -2, 2, 70, 2)).get(0);
        EnderJellyVariant variant = jelly.getVariant();
        // Whatever variant was rolled, max health is 30 times its multiplier; for example a
        // multiplier of 1.2 gives 36.
        assertEquals(30.0F * variant.getMaxHealthMultiplier(), jelly.getMaxHealth(), 1e-4);
        // The new jelly starts at full health.
        assertEquals(jelly.getMaxHealth(), jelly.getHealth());
        assertEquals(0.22 * variant.getMovementSpeedMultiplier(), jelly.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-6);
        // The single egg was used up.
        assertTrue(egg.isEmpty());
    }

    @Test
    void savedJellyKeepsVariantHoverAndHealthWithoutHealing() {
        ServerLevel level = TestWorld.level();
        EnderJellyEntity jelly = TestWorld.jelly(level, 0, 0);
        jelly.setHovering(true);
        jelly.hoverTicks = 70;
        CompoundTag tag = jelly.saveWithoutId(new CompoundTag());
        // The variant and health are overwritten in the saved tag, so the load must take them from
        // the tag rather than keep the jelly's own.
        tag.putInt("Variant", EnderJellyVariant.GREEN.getId());
        tag.putFloat("Health", 20.0F);

        EnderJellyEntity loaded = ModEntities.ENDERJELLY.get().create(level);
        loaded.load(tag);
        assertEquals(EnderJellyVariant.GREEN, loaded.getVariant());
        // 36 is 30 times green's multiplier, so loading the variant also rescaled max health.
        assertEquals(36.0F, loaded.getMaxHealth(), 1e-4);
        // Health stays at 20, below the 36 maximum, so loading does not heal the jelly.
        assertEquals(20.0F, loaded.getHealth());
        assertTrue(loaded.isHovering());
        // The hover flag and the 70 hover ticks survive the round trip.
        assertEquals(70, loaded.hoverTicks);
    }

    @Test
    void spawnRulesNeedDarknessGroundAndDifficulty() {
        ServerLevel level = TestWorld.level();
        RandomSource random = RandomSource.create(1);
        BlockPos onFloor = new BlockPos(0, 64, 0);
        assertTrue(SpawnPlacements.checkSpawnRules(ModEntities.ENDERJELLY.get(), level, MobSpawnType.NATURAL, onFloor, random));
        // One block higher no longer stands on the floor, and the spawn is refused.
        assertFalse(SpawnPlacements.checkSpawnRules(ModEntities.ENDERJELLY.get(), level, MobSpawnType.NATURAL, onFloor.above(), random));
        level.skyBrightness = 15;
        // Full sky light blocks spawning; it is set back to 0 so the next check differs only in
        // difficulty.
        assertFalse(SpawnPlacements.checkSpawnRules(ModEntities.ENDERJELLY.get(), level, MobSpawnType.NATURAL, onFloor, random));
        level.skyBrightness = 0;
        level.setDifficulty(Difficulty.PEACEFUL);
        // Peaceful difficulty also blocks the spawn.
        assertFalse(SpawnPlacements.checkSpawnRules(ModEntities.ENDERJELLY.get(), level, MobSpawnType.NATURAL, onFloor, random));
    }

    @Test
    void variantsArePickedOneToThree() {
        // The fixed seed makes the count the same on every run.
        RandomSource random = RandomSource.create(7);
        int green = 0;
        for (int i = 0; i < 4000; i++) {
            if (EnderJellyVariant.pickWeightedRandom(random) == EnderJellyVariant.GREEN) green++;
        }
        // One green in four picks gives about 1000 green out of 4000; 900 to 1100 is accepted.
        assertEquals(1000, green, 100);
    }

    @Test
    void killedJellyDropsOneSquidTentacleWhereItDied() {
        ServerLevel level = TestWorld.level();
        EnderJellyEntity jelly = TestWorld.jelly(level, 0, 0);
        // 1000 damage far exceeds any max health, so one player hit kills the jelly.
        assertTrue(jelly.hurt(level.damageSources().playerAttack(TestWorld.player(level, 5, 5)), 1000.0F));

        // Drops are searched inside the dead jelly's bounding box, and exactly one is allowed.
        List<ItemEntity> drops = level.getEntitiesOfClass(ItemEntity.class, jelly.getBoundingBox());
        assertEquals(1, drops.size());
        assertTrue(drops.get(0).getItem().is(ModItems.SQUID_TENTACLE.get()));
        // The drop sits exactly where the jelly died; no tick has run to move it.
        assertEquals(0.0, jelly.position().distanceToSqr(drops.get(0).position()));
    }
}
