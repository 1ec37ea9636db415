/*
 * Checks the amulet's dodge: it is equipped in slot 0 of the Curios necklace slot, then the player
 * takes a 1-point hit on every tick for 3000 ticks. The test expects a dodge to cancel the hit,
 * cost the amulet 20 durability and start a 40-tick window in which every hit lands. The amulet is
 * equipped again whenever it breaks. A wearer with no ground nearby, like a player without the
 * amulet, never dodges.
 */
package com.beldator.endlessendmod.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldator.endlessendmod.TestWorld;
import com.beldator.endlessendmod.item.ModItems;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;

class AmuletOfEnderDodgeTest {

    private static ItemStack wear(ServerPlayer player) {
        ItemStack amulet = new ItemStack(ModItems.AMULET_OF_ENDER.get());
        CuriosApi.getCuriosInventory(player).orElseThrow().setEquippedCurio("necklace", 0, amulet);
        return amulet;
    }

    @Test
    void wearerDodgesAboutAThirdOfEligibleHitsWithACooldown() {
        ServerLevel level = TestWorld.level();
        ServerPlayer player = TestWorld.player(level, 0.5, 0.5);
        ItemStack amulet = wear(player);
        int eligible = 0, dodges = 0;
        long lastDodge = -1000;
        for (int t = 0; t < 3000; t++) {
            level.tick();
            // Equipping a new amulet after a break keeps the sampling going; the break also leaves
            // the item-break sound that is checked at the end.
            if (amulet.isEmpty()) amulet = wear(player);
            // Health and invulnerability are reset each tick, so every hit is judged on its own.
            player.setHealth(20.0F);
            player.invulnerableTime = 0;
            int damageBefore = amulet.getDamageValue();
            // Hits within 40 ticks of the last dodge must land and are left out of the count.
            boolean cooling = level.getGameTime() < lastDodge + 40;
            boolean hurt = player.hurt(level.damageSources().generic(), 1.0F);
            if (cooling) {
                assertTrue(hurt);
                continue;
            }
            eligible++;
            if (!hurt) {
                dodges++;
                lastDodge = level.getGameTime();
                assertEquals(20.0F, player.getHealth());
                // An amulet that broke on this dodge shows as empty instead of 20 more damage.
                assertTrue(amulet.isEmpty() || amulet.getDamageValue() == damageBefore + 20);
            }
        }
        // Between 18% and 42% of eligible hits may be dodged.
        assertTrue(dodges > eligible * 0.18 && dodges < eligible * 0.42, dodges + " of " + eligible);
        assertTrue(level.recorded.stream().anyMatch(r -> r.what() == SoundEvents.ITEM_BREAK));
    }

    @Test
    void playerWithoutAmuletOrWithoutFreeSpotTakesEveryHit() {
        ServerLevel level = TestWorld.level();
        ServerPlayer bare = TestWorld.player(level, 0.5, 0.5);
        // A dodge needs somewhere to land, and 200 blocks out there is none, so every hit lands.
        ServerPlayer floating = TestWorld.player(level, 200.5, 200.5); // no ground anywhere near
        ItemStack amulet = wear(floating);
        for (int i = 0; i < 40; i++) {
            level.tick();
            for (ServerPlayer player : new ServerPlayer[] {bare, floating}) {
                player.invulnerableTime = 0;
                player.setHealth(20.0F);
                assertTrue(player.hurt(level.damageSources().generic(), 1.0F));
            }
        }
        // No dodge happened, so the worn amulet took no durability loss.
        assertEquals(0, amulet.getDamageValue());
    }
}
