/*
 * Checks the jelly's teleports: escaping water, dodging projectiles, reacting to melee hits, and
 * respecting a cancelled teleport event. A listener registered once per class load on the NeoForge
 * event bus cancels every EntityTeleportEvent.EnderEntity while the static cancelTeleports flag is
 * true. The flag is shared by every test in the class and is turned off again in a finally block,
 * so other tests always see teleports allowed. The chance-based tests count outcomes over many
 * fresh jellies and accept a band around the expected rate.
 */
package com.beldator.endlessendmod.entity.custom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldator.endlessendmod.TestWorld;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityTeleportEvent;
import org.junit.jupiter.api.Test;

class EnderJellyTeleportTest {
    private static boolean cancelTeleports;

    static {
        // The listener runs on every teleport event, but setCanceled(false) leaves the event alone
        // while the flag is off.
        NeoForge.EVENT_BUS.addListener(EntityTeleportEvent.EnderEntity.class, event -> event.setCanceled(cancelTeleports));
    }

    @Test
    void jellyInWaterTeleportsToDryGround() {
        ServerLevel level = TestWorld.level();
        // Fills a 3 by 3 patch two blocks deep at y 64 and 65 around the jelly's spot.
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                level.setBlockAndUpdate(new BlockPos(x, 64, z), Blocks.WATER.defaultBlockState());
                level.setBlockAndUpdate(new BlockPos(x, 65, z), Blocks.WATER.defaultBlockState());
            }
        }
        EnderJellyEntity jelly = TestWorld.jelly(level, 0, 0);
        assertTrue(jelly.isInWaterRainOrBubble());
        // Five ticks are enough to notice the water and teleport out.
        TestWorld.tick(level, 5);
        assertFalse(jelly.isInWater());
        assertTrue(level.getBlockState(jelly.blockPosition().below()).blocksMotion());
        // After escaping, the water-teleport cooldown is above 30.
        assertTrue(jelly.waterTeleportCooldown > 30);
    }

    @Test
    void projectileHitsAreDodgedWithoutDamageAboutAThirdOfTheTime() {
        ServerLevel level = TestWorld.level();
        ServerPlayer shooter = TestWorld.player(level, 20.5, 20.5);
        int dodged = 0;
        // Each round uses a fresh jelly hit once by an arrow damage source whose direct entity is
        // a projectile and whose cause is the shooter.
        for (int i = 0; i < 100; i++) {
            EnderJellyEntity jelly = TestWorld.jelly(level, 0, 0);
            Vec3 before = jelly.position();
            boolean hurt = jelly.hurt(new DamageSource(DamageTypes.ARROW, new Projectile(EntityType.ARROW, level), shooter), 4.0F);
            // A dodged hit leaves health full and the jelly moved; a hit that lands does neither.
            assertEquals(!hurt, jelly.getHealth() == jelly.getMaxHealth());
            assertEquals(!hurt, jelly.position() != before);
            if (!hurt) dodged++;
            // Each jelly is discarded so the next one starts alone at the same spot.
            jelly.discard();
        }
        // Between 16 and 49 dodges out of 100 are accepted for a chance of about one in three.
        assertTrue(dodged > 15 && dodged < 50, "dodged " + dodged);
    }

    @Test
    void cancelledTeleportKeepsTheJellyInPlace() {
        ServerLevel level = TestWorld.level();
        EnderJellyEntity jelly = TestWorld.jelly(level, 0, 0);
        Vec3 before = jelly.position();
        cancelTeleports = true;
        try {
            // With the flag set, the event is cancelled and the teleport reports failure.
            assertFalse(jelly.teleportRandomly());
        } finally {
            cancelTeleports = false;
        }
        assertSame(before, jelly.position());
        // With the flag cleared, the same call succeeds and leaves a game_event entry in the
        // level's recorded list.
        assertTrue(jelly.teleportRandomly());
        assertTrue(level.recorded.stream().anyMatch(r -> r.kind().equals("game_event")));
    }

    @Test
    void meleeHitRetargetsAndSometimesMovesTheJellyAwayFromThePlayer() {
        ServerLevel level = TestWorld.level();
        ServerPlayer player = TestWorld.player(level, 0.5, 0.5);
        int moved = 0;
        for (int i = 0; i < 60; i++) {
            // Each fresh jelly starts about 3 blocks from the player at the origin.
            EnderJellyEntity jelly = TestWorld.jelly(level, 3, 0);
            Vec3 before = jelly.position();
            jelly.hurt(level.damageSources().playerAttack(player), 1.0F);
            if (jelly.position() != before) {
                moved++;
                assertSame(player, jelly.getTarget());
                double d = Math.sqrt(jelly.position().subtract(player.position()).horizontalDistanceSqr());
                // A jelly that moved lands 14 to 18 blocks from the player horizontally, with 0.1
                // of slack at each end.
                assertTrue(d >= 13.9 && d <= 18.1, "landed at " + d);
            }
            jelly.discard();
        }
        // Out of 60 hits, between 6 and 34 moves are accepted.
        assertTrue(moved > 5 && moved < 35, "moved " + moved);
    }

    @Test
    void onlyABigDirectHitPlaysTheCritAnimation() {
        ServerLevel level = TestWorld.level();
        EnderJellyEntity jelly = TestWorld.jelly(level, 0, 0);
        // Magic damage of 60% of health is not a direct hit, so it plays no crit.
        jelly.hurt(new DamageSource(DamageTypes.MAGIC), jelly.getHealth() * 0.6F);
        assertFalse(jelly.isCrit());
        // Clearing invulnerableTime lets the next hit register at once.
        jelly.invulnerableTime = 0;
        // A direct hit of only 40% of remaining health is too small for a crit.
        jelly.hurt(level.damageSources().generic(), jelly.getHealth() * 0.4F);
        assertFalse(jelly.isCrit());
        jelly.invulnerableTime = 0;
        jelly.hurt(level.damageSources().generic(), jelly.getHealth() * 0.6F);
        assertTrue(jelly.isCrit());
        TestWorld.tick(level, 30);
        // The crit state clears within 30 ticks.
        assertFalse(jelly.isCrit());
    }
}
