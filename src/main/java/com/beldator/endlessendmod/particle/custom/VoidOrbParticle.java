/*
 * Charging orb particle: moves at its spawn velocity with no drag for 8 ticks, starting at size
 * 0.15, while its size and alpha shrink linearly to zero.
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
 * A charging orb: flies at the velocity it was given (toward the jelly's pupil), shrinking and fading.
 */
public class VoidOrbParticle extends TextureSheetParticle {
    private final float startSize;

    protected VoidOrbParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, SpriteSet sprites) {
        super(level, x, y, z);
        this.xd = xSpeed;
        this.yd = ySpeed;
        this.zd = zSpeed;
        // No drag, so the orb keeps its aim at the pupil.
        this.friction = 1.0F;
        // A fixed lifetime of 8 means the orb covers eight steps of its velocity before it ends.
        this.lifetime = 8;
        // The starting size is stored so the shrink in tick always scales from 0.15 and does not
        // compound.
        this.startSize = this.quadSize = 0.15F;
        this.pickSprite(sprites);
    }

    @Override
    public void tick() {
        super.tick();
        // At age 4 of 8, left is 0.5, giving size 0.075 and alpha 0.5.
        float left = 1.0F - (float) this.age / this.lifetime;
        this.quadSize = this.startSize * left;
        this.alpha = left;
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    /**
     * The provider passes its sprite set to each orb, and the orb picks one sprite at random once.
     */
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                       double xSpeed, double ySpeed, double zSpeed) {
            return new VoidOrbParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites);
        }
    }
}
