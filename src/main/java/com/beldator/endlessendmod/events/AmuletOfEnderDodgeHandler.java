/*
 * Gives a player wearing the amulet in a Curios slot a chance to avoid an incoming hit by
 * teleporting to a nearby open spot. onIncomingDamage runs on the game event bus for every living
 * entity that is about to take damage, and it stops early for anything that is not a server
 * player. For a player, it checks a per-player cooldown, finds the amulet and rolls the chance,
 * and only then asks dodgeTeleport to find a spot. The damage is cancelled, the cooldown is set
 * and the amulet loses durability through damageAmulet only when that teleport succeeds. The
 * cooldown map is static state shared by all players, keyed by UUID and holding absolute game
 * times.
 */
package com.beldator.endlessendmod.events;

import com.beldator.endlessendmod.item.ModItems;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;

@EventBusSubscriber(modid = "endlessendmod", bus = EventBusSubscriber.Bus.GAME)
public class AmuletOfEnderDodgeHandler {

    /**
     * Compared against nextFloat, which returns a value in [0, 1), so a roll below 0.30 lets the
     * dodge go ahead.
     */
    private static final float DODGE_CHANCE = 0.30f; // 30%
    /**
     * Counted in game ticks and added to the current game time after a dodge, so at 20 ticks per
     * second the amulet rests for 2 seconds.
     */
    private static final int DODGE_COOLDOWN_TICKS = 40;
    /**
     * Number of candidate spots tried per dodge; if all of them fail, the hit lands and no
     * cooldown is set.
     */
    private static final int TELEPORT_TRIES = 16;
    /**
     * Full width of the horizontal search square, so the offsets run from -16 to just under +16
     * blocks on X and Z.
     */
    private static final double TELEPORT_RADIUS = 32.0D;

    // Durability cost per successful dodge (NOT per hit)
    private static final int DURABILITY_COST_PER_TELEPORT = 20;

    /**
     * Holds, for each player UUID, the earliest game time at which the next dodge may happen; it
     * is written only after a successful dodge.
     */
    private static final Map<UUID, Long> nextAllowedGameTime = new HashMap<>();

    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        // Mobs and other non-player entities never dodge.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        long now = player.level().getGameTime();
        // A missing entry reads as 0, so a player who has never dodged is never on cooldown.
        // Example: a dodge at time 1000 stores 1040, so hits at 1000 to 1039 return here and a hit
        // at 1040 may dodge.
        if (now < nextAllowedGameTime.getOrDefault(player.getUUID(), 0L)) return;

        // Null when the player has no Curios inventory or no amulet is equipped in it.
        ItemStack amulet = findAmulet(player);
        if (amulet == null) return;

        // 30% roll happens BEFORE searching for a teleport spot
        if (player.getRandom().nextFloat() >= DODGE_CHANCE) return;

        // If the search fails, the damage goes through with no cooldown and no durability cost.
        if (dodgeTeleport(player)) {
            nextAllowedGameTime.put(player.getUUID(), now + DODGE_COOLDOWN_TICKS);

            event.setCanceled(true);

            // Cost durability only on successful dodge teleport
            damageAmulet(amulet, player);
        }
    }

    /**
     * Returns the first amulet stack found in the player's Curios inventory, or null.
     */
    private static ItemStack findAmulet(ServerPlayer player) {
        return CuriosApi.getCuriosInventory(player)
                .flatMap(inv -> inv.findFirstCurio(ModItems.AMULET_OF_ENDER.get()))
                .map(SlotResult::stack)
                .orElse(null);
    }

    /**
     * Applies a fixed 20 points of wear per dodge; with the 432 durability given in ModItems, 21
     * dodges leave 12 points and the 22nd breaks it. The callback runs on break and plays the
     * break sound at a pitch between 0.8 and 1.2.
     */
    private static void damageAmulet(ItemStack amulet, ServerPlayer player) {
        amulet.hurtAndBreak(DURABILITY_COST_PER_TELEPORT, player.serverLevel(), player, item ->
                player.level().playSound(
                        null,
                        player.getX(), player.getY(), player.getZ(),
                        SoundEvents.ITEM_BREAK,
                        player.getSoundSource(),
                        0.8F,
                        0.8F + player.getRandom().nextFloat() * 0.4F
                )
        );
    }

    /**
     * Samples random columns around the player, drops each sample down to the first block that
     * blocks motion, and teleports onto the first block that is dry and leaves room for a standing
     * player. Returns false after TELEPORT_TRIES misses.
     */
    private static boolean dodgeTeleport(ServerPlayer player) {

        RandomSource random = player.getRandom();
        // Standing-size box at the origin, shifted to each candidate below; because it uses
        // STANDING, a crouching or swimming player still needs full standing room.
        AABB playerBox = player.getDimensions(Pose.STANDING).makeBoundingBox(0, 0, 0);

        for (int i = 0; i < TELEPORT_TRIES; i++) {

            double x = player.getX() + (random.nextDouble() - 0.5) * TELEPORT_RADIUS;
            // The vertical offset is a whole number from -8 to +7 blocks.
            double y = player.getY() + (random.nextInt(16) - 8);
            double z = player.getZ() + (random.nextDouble() - 0.5) * TELEPORT_RADIUS;

            BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(x, y, z);

            // Walks down through air and other blocks that do not block motion, and stops at the
            // world's minimum build height.
            while (pos.getY() > player.level().getMinBuildHeight()
                    && !player.level().getBlockState(pos).blocksMotion()) {
                pos.move(Direction.DOWN);
            }

            BlockState below = player.level().getBlockState(pos);
            // Skips a column that reached the bottom without ground, and ground that holds fluid,
            // such as a waterlogged block.
            if (!below.blocksMotion() || !below.getFluidState().isEmpty()) continue;

            // Centre of the top face of the block. For example, ground at (10, 63, -4) gives the
            // target (10.5, 64, -3.5).
            double tx = pos.getX() + 0.5;
            double ty = pos.getY() + 1;
            double tz = pos.getZ() + 0.5;

            // Skips any spot where the standing box would collide.
            if (!player.level().noCollision(player, playerBox.move(tx, ty, tz))) continue;

            player.teleportTo(player.serverLevel(), tx, ty, tz, player.getYRot(), player.getXRot());
            // Emits a TELEPORT game event at the new position, which vanilla listeners such as
            // sculk sensors can detect.
            player.level().gameEvent(GameEvent.TELEPORT, player.position(), GameEvent.Context.of(player));
            player.level().playSound(null, tx, ty, tz, SoundEvents.ENDERMAN_TELEPORT, player.getSoundSource(), 1.0F, 1.0F);

            return true;
        }

        return false;
    }
}
