/*
 * Declares the mod's custom particle types and queues each one for registration under the
 * "endlessendmod" namespace. Each field holds a deferred reference that only resolves to a real
 * particle type after the register method has hooked the queue into the mod event bus and the
 * registry event has run. Other code spawns the particles through these holders.
 */
package com.beldator.endlessendmod.particle;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModParticles {
    /**
     * The entries are only queued here. Each name must be unique within this namespace, or
     * registration fails.
     */
    public static final DeferredRegister<ParticleType<?>> PARTICLES = DeferredRegister.create(BuiltInRegistries.PARTICLE_TYPE, "endlessendmod");

    /**
     * The false argument is the flag that would let these particles bypass the client's normal
     * particle limiting, so they stay subject to it.
     */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> VOID_ORB_GREEN = PARTICLES.register("void_orb_green", () -> new SimpleParticleType(false));
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> VOID_ORB_PINK  = PARTICLES.register("void_orb_pink",  () -> new SimpleParticleType(false));
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> VOID_CORE      = PARTICLES.register("void_core",      () -> new SimpleParticleType(false));

    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> VOID_IMPACT_GREEN = PARTICLES.register("void_impact_green", () -> new SimpleParticleType(false));
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> VOID_IMPACT_PINK  = PARTICLES.register("void_impact_pink",  () -> new SimpleParticleType(false));
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> SONIC_BOOM_GREEN   = PARTICLES.register("sonic_boom_green",   () -> new SimpleParticleType(false));
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> SONIC_BOOM_PINK    = PARTICLES.register("sonic_boom_pink",    () -> new SimpleParticleType(false));

    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> GENERIC = PARTICLES.register("generic", () -> new SimpleParticleType(false));

    /**
     * Call this once, with the mod event bus, during mod construction. Without it the queued
     * entries are never added, and the holders cannot resolve.
     */
    public static void register(IEventBus eventBus) {
        PARTICLES.register(eventBus);
    }
}
