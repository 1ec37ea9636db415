/*
 * A server-only helper that creates a beam entity, sets it up from the jelly with the given
 * duration and variant, and adds it to the level; on a client level it returns without doing
 * anything.
 */
package com.beldator.endlessendmod.entity.effects;

import com.beldator.endlessendmod.entity.EnderJellyVariant;
import com.beldator.endlessendmod.entity.ModEntities;
import com.beldator.endlessendmod.entity.custom.EnderJellyEntity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/**
 * Спавн луча ({@link EntityVoidBeam}) от медузы; только на сервере.
 */
public final class VoidBeamSpawner {

	private VoidBeamSpawner() {
	}

	public static void spawn(Level level, EnderJellyEntity shooter, int fireTicks, EnderJellyVariant variant) {
		if (!(level instanceof ServerLevel)) {
			return;
		}
		EntityVoidBeam beam = new EntityVoidBeam(ModEntities.VOID_BEAM.get(), level);
		beam.initFromCaster(shooter, fireTicks, variant);
		// Setup runs before addFreshEntity, so position and synced data are already in place when
		// the entity enters the world.
		level.addFreshEntity(beam);
	}
}
