/*
 * Drives the jelly's movement, formation, hover, follow, stare and targeting logic in a TestWorld
 * level and checks its positions and state. Some tests tick the whole level; others build one goal
 * and call canUse, start, tick and stop by hand, so that goal's conditions are checked apart from
 * the goal selector. Package-level fields such as kiting, chasing, followingEnderman and
 * formationPositioning are read or set directly, which needs the test to share the entity's
 * package. Each test starts from a fresh TestWorld level.
 */
package com.beldator.endlessendmod.entity.custom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldator.endlessendmod.TestWorld;
import com.beldator.endlessendmod.entity.client.sound.ModSounds;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import org.junit.jupiter.api.Test;

class EnderJellyBehaviourTest {

    @Test
    void jellyBacksOffFromANearTargetAndClosesInOnAFarOne() {
        ServerLevel level = TestWorld.level();
        EnderJellyEntity near = TestWorld.jelly(level, 0, 0);
        ServerPlayer player = TestWorld.player(level, 0.5, 4.5);
        near.setTarget(player);
        near.voidBeamCooldown = 200; // a ready beam would take over once past 6 blocks
        // Two ticks let the jelly see the player about 4 blocks off and start backing away.
        TestWorld.tick(level, 2);
        assertTrue(near.kiting);
        double farthest = 0;
        for (int i = 0; i < 16; i++) { // ends before the self-teleport check at tick 20
            level.tick();
            farthest = Math.max(farthest, near.distanceTo(player));
        }
        // Over the 16 ticks the jelly backs off to about 9 blocks (8.5 to 9.5 accepted) and has
        // stopped kiting by the end.
        assertEquals(9.0, farthest, 0.5);
        assertFalse(near.kiting);

        // This jelly starts about 37 blocks from the player and must gain more than 2 blocks on it
        // within 20 ticks.
        EnderJellyEntity far = TestWorld.jelly(level, 0, -33);
        far.setTarget(player);
        double before = far.distanceTo(player);
        TestWorld.tick(level, 20);
        assertTrue(far.distanceTo(player) < before - 2.0);
    }

    @Test
    void jelliesOnOneTargetSpreadOrFlankAnEnderman() {
        ServerLevel level = TestWorld.level();
        ServerPlayer player = TestWorld.player(level, 8.5, 8.5);
        // The three jellies sit west, east and south of the player, each about 7 blocks away.
        List<EnderJellyEntity> jellies = List.of(TestWorld.jelly(level, 1, 8), TestWorld.jelly(level, 15, 8), TestWorld.jelly(level, 8, 15));
        jellies.forEach(j -> j.setTarget(player));
        // Angles are sorted so the check does not depend on which jelly gets which slot; three
        // jellies on one target share 0, 120 and 240 degrees evenly.
        List<Double> angles = jellies.stream().map(j -> j.getFormationTargetAngleDegrees(player)).sorted().toList();
        assertEquals(List.of(0.0, 120.0, 240.0), angles);
        // At least two of the three start away from their slot, so formation movement has work to
        // do.
        assertTrue(jellies.stream().filter(j -> j.isBadlyPositionedForFormation(player)).count() >= 2);

        EnderMan enderman = new EnderMan(EntityType.ENDERMAN, level);
        enderman.moveTo(8.5, 64, 3.5, 0, 0); // bearing 270 from the player
        level.addFreshEntity(enderman);
        angles = jellies.stream().map(j -> j.getFormationTargetAngleDegrees(player)).sorted().toList();
        // With an enderman beside the player the slots are no longer even; the test expects 0, 25
        // and 180 degrees.
        assertEquals(List.of(0.0, 25.0, 180.0), angles);

        TestWorld.tick(level, 3);
        // Within 3 ticks at least one jelly is moving toward its slot.
        assertTrue(jellies.stream().anyMatch(j -> j.formationPositioning));
    }

    @Test
    void hoverRisesAboveTheGroundAndLands() {
        ServerLevel level = TestWorld.level();
        EnderJellyEntity jelly = TestWorld.jelly(level, 0, 0);
        // The hover goal is run by hand so the climb is measured over exactly one run of it.
        EnderJellyHoverGoal hover = new EnderJellyHoverGoal(jelly);
        hover.start();
        assertTrue(jelly.isHovering() && jelly.isNoGravity());
        double top = 0;
        // The loop ends only when the goal itself stops; there is no tick cap, so a goal that
        // never ends hangs the test.
        while (hover.canContinueToUse()) {
            hover.tick();
            level.tick();
            top = Math.max(top, jelly.getY());
        }
        hover.stop();
        // The peak is 2.5 blocks above the starting height of 64, within 0.1.
        assertEquals(64.0 + 2.5, top, 0.1);
        jelly.chasing = true;
        // A chasing jelly does not start a new hover.
        assertFalse(hover.canUse());
        TestWorld.tick(level, 60);
        // With the hover stopped, 60 ticks bring the jelly back to the ground with hovering off.
        assertTrue(jelly.onGround() && !jelly.isHovering());
    }

    @Test
    void idleJellyFollowsAVisibleEnderman() {
        ServerLevel level = TestWorld.level();
        EnderJellyEntity jelly = TestWorld.jelly(level, 0, 0);
        EnderMan enderman = new EnderMan(EntityType.ENDERMAN, level);
        enderman.moveTo(20.5, 64, 0.5, 0, 0);
        level.addFreshEntity(enderman);
        // The enderman stands 20 blocks east; two ticks are enough for the jelly to start
        // following it.
        TestWorld.tick(level, 2);
        assertTrue(jelly.followingEnderman);
        TestWorld.tick(level, 20);
        // After 20 more ticks the jelly has moved over 3 blocks toward the enderman.
        assertTrue(jelly.getX() > 3.0);

        // The masked player stands 3 blocks south of the jelly, closer than the enderman.
        ServerPlayer masked = TestWorld.player(level, jelly.getX() + 0.5, jelly.getZ() + 3.0);
        masked.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.CREEPER_HEAD));
        EnderJellyFollowEndermanGoal follow = new EnderJellyFollowEndermanGoal(jelly);
        // A player wearing a creeper head does not stop the jelly from following the enderman.
        assertTrue(follow.canUse());
        // The returned player is not needed; being in the level unmasked is enough to stop the
        // follow goal.
        TestWorld.player(level, jelly.getX() - 10.0, jelly.getZ()); // farther, but seen
        assertFalse(follow.canUse());
    }

    @Test
    void jellyStaresAtAStillPlayerUntilBored() {
        ServerLevel level = TestWorld.level();
        EnderJellyEntity jelly = TestWorld.jelly(level, 0, 0);
        ServerPlayer player = TestWorld.player(level, 0.5, 20.5);
        TestWorld.tick(level, 2);
        // Two ticks in, the jelly stares at the player 20 blocks off, follows it and makes it
        // glow.
        assertTrue(jelly.isStaring() && jelly.followingPlayer && player.hasGlowingTag());
        TestWorld.tick(level, 420);
        // The level's recorded list must hold the villager ambient sound played by the bored
        // jelly.
        assertTrue(level.recorded.stream().anyMatch(r -> r.what() == SoundEvents.VILLAGER_AMBIENT));
        assertFalse(jelly.followingPlayer);
        assertFalse(player.hasGlowingTag());
    }

    @Test
    void stareIgnoresCreativeSpectatorAndMaskedPlayers() {
        ServerLevel level = TestWorld.level();
        EnderJellyEntity jelly = TestWorld.jelly(level, 0, 0);
        ServerPlayer player = TestWorld.player(level, 0.5, 10.5);
        // The goal is built on its own, so each game mode or helmet change is judged by canUse
        // alone.
        EnderJellyStareGoal stare = new EnderJellyStareGoal(jelly);
        player.setGameMode(GameType.CREATIVE);
        assertFalse(stare.canUse());
        player.setGameMode(GameType.SPECTATOR);
        assertFalse(stare.canUse());
        player.setGameMode(GameType.SURVIVAL);
        player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.CARVED_PUMPKIN));
        assertFalse(stare.canUse());
        player.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        // Only a survival player with an empty head slot can be stared at.
        assertTrue(stare.canUse());
    }

    @Test
    void targetsAreDroppedWhenMaskedOrFarUnlessTheyHurtTheJelly() {
        ServerLevel level = TestWorld.level();
        EnderJellyEntity jelly = TestWorld.jelly(level, 0, 0);
        ServerPlayer player = TestWorld.player(level, 0.5, 10.5);
        jelly.setTarget(player);
        // One aiStep is enough to enter aggro mode, which switches the ambient sound to the
        // scream.
        jelly.aiStep();
        assertTrue(jelly.isInAggroMode());
        assertSame(ModSounds.ENDERJELLY_SCREAM.get(), jelly.getAmbientSound());

        player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.ZOMBIE_HEAD));
        // A zombie head drops the target within one aiStep and brings back the idle sound.
        jelly.aiStep();
        assertNull(jelly.getTarget());
        assertSame(ModSounds.ENDERJELLY_IDLE.get(), jelly.getAmbientSound());
        player.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);

        jelly.setLastHurtByMob(player);
        jelly.setTarget(player);
        player.moveTo(0.5, 64, 60.5, 0, 0);
        jelly.aiStep();
        // A player who last hurt the jelly stays its target even 60 blocks away.
        assertSame(player, jelly.getTarget());

        jelly.setLastHurtByMob(null);
        jelly.aiStep();
        // Once the last attacker is cleared, the same far player is dropped.
        assertNull(jelly.getTarget());
    }

    @Test
    void jellyFallsSlowlyAndTakesNoFallDamage() {
        ServerLevel level = TestWorld.level();
        EnderJellyEntity jelly = TestWorld.jelly(level, 0, 0);
        jelly.moveTo(0.5, 90, 0.5, 0, 0);
        int ticks = 0;
        while (!jelly.onGround() && ticks++ < 2000) level.tick();
        assertNotEquals(2001, ticks);
        // Falling from y 90 must take more than 20 ticks.
        assertTrue(ticks > 20);
        // Health is still at its maximum after landing, so the fall did no damage.
        assertEquals(jelly.getMaxHealth(), jelly.getHealth());
    }
}
