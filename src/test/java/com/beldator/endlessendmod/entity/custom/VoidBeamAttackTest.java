/*
 * Tests the void beam attack, from the goal's start conditions to the beam entity. It covers
 * charging and firing through ticks, walls and shields that block the beam, saving and reloading
 * beam state together with its caster link, and the point-to-segment distance used for hits.
 * Several tests skip the charge by calling lockBeamAim and then VoidBeamSpawner.spawn with a
 * duration of 8. The recorded helper searches the level's recorded list for a sound or particle by
 * identity.
 */
package com.beldator.endlessendmod.entity.custom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldator.endlessendmod.TestWorld;
import com.beldator.endlessendmod.entity.EnderJellyVariant;
import com.beldator.endlessendmod.entity.ModEntities;
import com.beldator.endlessendmod.entity.client.sound.ModSounds;
import com.beldator.endlessendmod.entity.effects.EntityVoidBeam;
import com.beldator.endlessendmod.entity.effects.VoidBeamSpawner;
import com.beldator.endlessendmod.particle.ModParticles;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class VoidBeamAttackTest {

    private static boolean recorded(ServerLevel level, Object what) {
        // Compares by reference, so the registered object itself must have been recorded.
        return level.recorded.stream().anyMatch(r -> r.what() == what);
    }

    @Test
    void jellyChargesFiresAndHurtsItsTargetByDifficulty() {
        ServerLevel level = TestWorld.level();
        level.setDifficulty(Difficulty.HARD);
        ServerPlayer player = TestWorld.player(level, 0.5, 0.5);
        EnderJellyEntity jelly = TestWorld.jelly(level, 0, 15);
        jelly.setHealth(0.01F); // aim is exact at no health
        jelly.setTarget(player);

        // Ticks through the charge plus 12 more, so the beam fires and lands one or more hits.
        TestWorld.tick(level, jelly.effectiveChargeTicks() + 12);
        // On hard difficulty each hit deals 4.5 scaled by the variant's damage multiplier.
        float perHit = 4.5F * jelly.getVariant().getDamageMultiplier();
        // Lost health is measured from 20, the player's health at the start of the test.
        float lost = 20.0F - player.getHealth();
        assertTrue(lost >= perHit, "lost " + lost);
        // A remainder near zero means lost health is a whole number of hits: with 4.5 per hit,
        // losing 9 leaves 0, while losing 6.75 would leave -2.25.
        assertEquals(0.0, Math.IEEEremainder(lost, perHit), 1e-3);
        assertTrue(recorded(level, ModSounds.ENDERJELLY_CHARGE.get()));
        assertTrue(recorded(level, ModSounds.ENDERJELLY_BEAM_BOOM.get()));
        // The sonic boom particle matches the jelly's variant.
        assertTrue(recorded(level, jelly.getVariant() == EnderJellyVariant.PINK ? ModParticles.SONIC_BOOM_PINK.get() : ModParticles.SONIC_BOOM_GREEN.get()));
        assertTrue(jelly.voidBeamCooldown > 0);
    }

    @Test
    void wallStopsTheBeamAndShieldsThePlayer() {
        ServerLevel level = TestWorld.level();
        ServerPlayer player = TestWorld.player(level, 0.5, 0.5);
        // Builds a stone wall at z 8, from x -3 to 3 and y 64 to 70, between the player near z 0.5
        // and the jelly at z 15.
        for (int x = -3; x <= 3; x++) {
            for (int y = 64; y <= 70; y++) {
                level.setBlockAndUpdate(new BlockPos(x, y, 8), Blocks.STONE.defaultBlockState());
            }
        }
        EnderJellyEntity jelly = TestWorld.jelly(level, 0, 15);
        jelly.setTarget(player);
        // Aim is locked on the player, so the beam points straight through the wall.
        jelly.lockBeamAim(player);
        VoidBeamSpawner.spawn(level, jelly, 8, jelly.getVariant());
        EntityVoidBeam beam = level.getEntitiesOfClass(EntityVoidBeam.class, new AABB(-5, 60, 10, 5, 70, 20)).get(0);
        // The beam end stops at z 9, the wall's face on the jelly's side, since block 8 spans z 8
        // to 9.
        assertEquals(9.0, beam.collidePosZ, 0.05);

        // Fifteen ticks outlast the 8-tick beam; the player took no damage and the beam has been
        // removed.
        TestWorld.tick(level, 15);
        assertEquals(20.0F, player.getHealth());
        assertTrue(beam.isRemoved());
    }

    @Test
    void raisedShieldTakesTheHitWithExtraWear() {
        ServerLevel level = TestWorld.level();
        ServerPlayer player = TestWorld.player(level, 0.5, 0.5);
        ItemStack shield = new ItemStack(Items.SHIELD);
        player.setItemSlot(EquipmentSlot.OFFHAND, shield);
        player.startUsingItem(InteractionHand.OFF_HAND);
        EnderJellyEntity jelly = TestWorld.jelly(level, 0, 15);
        // Near-zero health keeps the aim exact, as in the first test.
        jelly.setHealth(0.01F);
        jelly.lockBeamAim(player);
        VoidBeamSpawner.spawn(level, jelly, 8, jelly.getVariant());
        TestWorld.tick(level, 2); // one beam hit
        assertEquals(20.0F, player.getHealth());
        // Wear per hit is 1 plus three times the damage multiplier, truncated: a multiplier of 1.0
        // gives 4 per wear step and 16 in total, and 1.5 gives 1 + 4 = 5.
        int wear = 1 + (int) (3.0F * jelly.getVariant().getDamageMultiplier());
        assertEquals(4 * wear, shield.getDamageValue()); // the block itself, then three extra
    }

    @Test
    void attackStartsOnlyWhenTheShotIsClear() {
        ServerLevel level = TestWorld.level();
        EnderJellyEntity jelly = TestWorld.jelly(level, 0, 0);
        // The goal is built on its own, so each canUse call tests one condition.
        EnderJellyEntity.EnderJellyAttackGoal goal = new EnderJellyEntity.EnderJellyAttackGoal(jelly);
        ServerPlayer player = TestWorld.player(level, 0.5, 15.5);
        jelly.setTarget(player);
        // A clear shot at 15 blocks starts the attack.
        assertTrue(goal.canUse());

        player.moveTo(0.5, 64, 4.5, 0, 0); // too close
        assertFalse(goal.canUse());
        player.moveTo(0.5, 64, 39.5, 0, 0); // beyond range - 6
        assertFalse(goal.canUse());
        player.moveTo(0.5, 80, 10.5, 0, 0); // too steep upward
        assertFalse(goal.canUse());

        player.moveTo(0.5, 64, 15.5, 0, 0);
        EnderMan enderman = new EnderMan(EntityType.ENDERMAN, level);
        enderman.moveTo(0.5, 64, 8.5, 0, 0);
        level.addFreshEntity(enderman);
        // An enderman on the line at z 8.5 blocks the shot.
        assertTrue(jelly.isEndermanBlockingBeamPath(player));
        assertFalse(goal.canUse());
        enderman.discard();

        jelly.voidBeamCooldown = 5;
        // Any cooldown still running stops the attack.
        assertFalse(goal.canUse());
    }

    @Test
    void beamKeepsItsStateThroughSavingAndDiesWithItsCaster() {
        ServerLevel level = TestWorld.level();
        EnderJellyEntity jelly = TestWorld.jelly(level, 0, 0);
        EntityVoidBeam beam = new EntityVoidBeam(ModEntities.VOID_BEAM.get(), level);
        // Duration, variant, direction and range are all set, so each must survive the save and
        // load.
        beam.initFromCaster(jelly, 8, EnderJellyVariant.PINK);
        beam.setDir(new Vec3(1, 0, 0));
        beam.setRange(20.0);
        EntityVoidBeam loaded = new EntityVoidBeam(ModEntities.VOID_BEAM.get(), level);
        loaded.load(beam.saveWithoutId(new CompoundTag()));
        assertEquals(8, loaded.getDuration());
        assertEquals(EnderJellyVariant.PINK, loaded.getVariant());
        assertEquals(1.0, loaded.getDir().x, 1e-6);
        assertEquals(20.0, loaded.getRange(), 1e-6);

        // One tick in the level links the loaded beam to its caster; once the caster's health is
        // zero, the next tick removes the beam.
        level.addFreshEntity(loaded);
        level.tick();
        assertSame(jelly, loaded.caster);
        jelly.setHealth(0.0F);
        level.tick();
        assertTrue(loaded.isRemoved());
    }

    @Test
    void beamReloadedInANewWorldFindsItsCasterByUuidAndKeepsItsAge() {
        ServerLevel level = TestWorld.level();
        ServerPlayer player = TestWorld.player(level, 0.5, 0.5);
        EnderJellyEntity jelly = TestWorld.jelly(level, 0, 15);
        jelly.setHealth(0.01F);
        jelly.lockBeamAim(player);
        VoidBeamSpawner.spawn(level, jelly, 8, jelly.getVariant());
        EntityVoidBeam beam = level.getEntitiesOfClass(EntityVoidBeam.class, new AABB(-5, 60, 10, 5, 70, 20)).get(0);
        TestWorld.tick(level, 6); // three of the four hits

        ServerLevel reloaded = TestWorld.level();
        // The other player takes the old jelly's numeric id, so finding the jelly rather than this
        // player proves the beam looked its caster up by UUID.
        ServerPlayer otherPlayer = new ServerPlayer(reloaded);
        otherPlayer.setId(jelly.getId()); // ids are handed out afresh on load
        otherPlayer.moveTo(0.5, 64, 0.5, 0, 0);
        reloaded.addFreshEntity(otherPlayer);
        EnderJellyEntity reloadedJelly = ModEntities.ENDERJELLY.get().create(reloaded);
        // The saved jelly tag carries its UUID, which the reloaded jelly takes over.
        reloadedJelly.load(jelly.saveWithoutId(new CompoundTag()));
        reloaded.addFreshEntity(reloadedJelly);
        EntityVoidBeam reloadedBeam = new EntityVoidBeam(ModEntities.VOID_BEAM.get(), reloaded);
        reloadedBeam.load(beam.saveWithoutId(new CompoundTag()));
        reloaded.addFreshEntity(reloadedBeam);

        // The beam had 2 of its 8 ticks left; after 4 more it has expired, linked to the caster
        // but dealing no hit.
        TestWorld.tick(reloaded, 4);
        assertSame(reloadedJelly, reloadedBeam.caster);
        assertEquals(20.0F, otherPlayer.getHealth()); // the beam's time was up
        assertFalse(reloadedBeam.on);
    }

    @Test
    void beamHitsOnlyNearItsSegment() {
        Vec3 a = new Vec3(0, 0, 0), b = new Vec3(0, 0, 10);
        // A point 1 block off the middle of the segment gives 1; a point 2 past end b gives 4, its
        // distance to b, not 0 as for the infinite line.
        assertEquals(1.0, EntityVoidBeam.distSqrPointToSegment(new Vec3(1, 0, 5), a, b), 1e-9);
        assertEquals(4.0, EntityVoidBeam.distSqrPointToSegment(new Vec3(0, 0, 12), a, b), 1e-9);
    }
}
