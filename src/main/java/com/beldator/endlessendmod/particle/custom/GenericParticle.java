/*
 * Plain client particle: starts at the given velocity with one random sprite from its set and
 * draws translucently, while the nested provider is the factory the particle engine calls to
 * create it for each spawn.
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
 * A plain particle: drifts at its velocity with a little drag for its default lifetime.
 */
public class GenericParticle extends TextureSheetParticle {
    /**
     * The speed arguments become the starting velocity; lifetime, drag and gravity stay at the
     * base class defaults.
     */
    protected GenericParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, SpriteSet sprites) {
        super(level, x, y, z);
        this.xd = xSpeed;
        this.yd = ySpeed;
        this.zd = zSpeed;
        // The sprite is picked once here and never changed, so the particle does not animate.
        this.pickSprite(sprites);
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    /**
     * One provider holds the sprite set, and every particle it creates shares that set.
     */
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                       double xSpeed, double ySpeed, double zSpeed) {
            return new GenericParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites);
        }
    }
}
