/*
 * Short glow particle: lives 4 ticks at size 0.4 with one random sprite, and its alpha falls
 * linearly with age until it vanishes.
 */
package com.beldator.endlessendmod.particle.custom;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * A glow in the beam core: stays where it is born and fades out quickly.
 */
public class VoidCoreParticle extends TextureSheetParticle {
    protected VoidCoreParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, SpriteSet sprites) {
        super(level, x, y, z);
        this.lifetime = 4;
        this.quadSize = 0.4F;
        this.pickSprite(sprites);
    }

    @Override
    public void tick() {
        super.tick();
        // Alpha is computed after the base tick has advanced the age: ages 1, 2, 3 and 4 give
        // 0.75, 0.5, 0.25 and 0.
        this.alpha = 1.0F - (float) this.age / this.lifetime;
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    /**
     * Each particle it creates gets the provider's sprite set and picks its sprite at random from
     * it.
     */
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                       double xSpeed, double ySpeed, double zSpeed) {
            return new VoidCoreParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites);
        }
    }
}
