/*
 * Attaches AvoidEnderJellyGoal to each vanilla Enderman as it joins a server-side level, unless
 * one of its goals is already an AvoidEnderJellyGoal.
 */
package com.beldator.endlessendmod.events;

import com.beldator.endlessendmod.ai.AvoidEnderJellyGoal;

import net.minecraft.world.entity.monster.EnderMan;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

@EventBusSubscriber(modid = "endlessendmod", bus = EventBusSubscriber.Bus.GAME)
public class MobRelationsHandler {

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        // Goals run on the server, so client-side joins are ignored.
        if (event.getLevel().isClientSide()) return;

        // Add the avoid AI to vanilla Endermen
        if (event.getEntity() instanceof EnderMan enderman) {

            // Avoid adding the same goal twice
            boolean alreadyHas = enderman.goalSelector.getAvailableGoals().stream()
                    .anyMatch(wg -> wg.getGoal() instanceof AvoidEnderJellyGoal);

            // The join event can fire again for the same entity, for example when its chunk
            // reloads, so this check keeps one copy of the goal.
            if (alreadyHas) return;

            enderman.goalSelector.addGoal(3, new AvoidEnderJellyGoal(enderman, 6.0F, 1.0, 1.2));

            return;
        }
    }
}
