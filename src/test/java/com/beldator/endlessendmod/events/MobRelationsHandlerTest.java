/*
 * Checks how an enderman reacts to jellies on both sides. A server enderman gets a single
 * AvoidEnderJellyGoal even when added twice, and its client copy made by ClientLevel.tick gets
 * none. After a jelly is placed by TestWorld.jelly(level, 0, 0), the enderman has moved away by
 * the end of TestWorld.tick(level, 20).
 */
package com.beldator.endlessendmod.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldator.endlessendmod.TestWorld;
import com.beldator.endlessendmod.ai.AvoidEnderJellyGoal;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.EnderMan;
import org.junit.jupiter.api.Test;

class MobRelationsHandlerTest {

    private static long avoidGoals(EnderMan enderman) {
        return enderman.goalSelector.getAvailableGoals().stream().filter(g -> g.getGoal() instanceof AvoidEnderJellyGoal).count();
    }

    @Test
    void endermanGetsOneAvoidGoalAndFleesANearJelly() {
        ServerLevel level = TestWorld.level();
        EnderMan enderman = new EnderMan(EntityType.ENDERMAN, level);
        enderman.moveTo(0.5, 64, 4.5, 0, 0);
        level.addFreshEntity(enderman);
        // Adding the same entity again checks that a repeated join does not stack a second avoid
        // goal.
        level.addFreshEntity(enderman);
        assertEquals(1, avoidGoals(enderman));
        assertEquals(3, enderman.goalSelector.getAvailableGoals().iterator().next().getPriority());

        ClientLevel client = new ClientLevel(level);
        client.tick();
        assertEquals(0, avoidGoals((EnderMan) client.getEntity(enderman.getId())));

        TestWorld.jelly(level, 0, 0);
        TestWorld.tick(level, 20);
        // The enderman starts at z 4.5, so passing z 8.0 means it has moved at least 3.5 blocks
        // along z.
        assertTrue(enderman.getZ() > 8.0, "enderman at " + enderman.getZ());
    }
}
