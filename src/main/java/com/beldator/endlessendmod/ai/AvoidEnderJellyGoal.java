/*
 * Wraps the vanilla avoid-entity goal so an Enderman flees Ender Jelly entities, passing radius
 * and both speeds straight through.
 */
package com.beldator.endlessendmod.ai;

import com.beldator.endlessendmod.entity.custom.EnderJellyEntity;

import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.monster.EnderMan;

/**
 * Makes Endermen flee from nearby Ender Jellies.
 */
public class AvoidEnderJellyGoal extends AvoidEntityGoal<EnderJellyEntity> {

    public AvoidEnderJellyGoal(EnderMan mob, float radius, double walkSpeed, double sprintSpeed) {
        // The class token makes the parent goal look only for EnderJellyEntity instances.
        super(mob, EnderJellyEntity.class, radius, walkSpeed, sprintSpeed);
    }
}
