/*
 * Expanding ring particle: lives 16 ticks, starts at size 0.5 and grows by 0.25 each tick, and
 * picks its sprite frame from its age so the set plays through once over its life.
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
 * The sonic-boom ring before a shot: stays in place, expands and plays through its sprites over its life. Green and pink differ only by their sprite sets.
 */
public class SonicBoomGreenParticle extends TextureSheetParticle {
    private final SpriteSet sprites;

    protected SonicBoomGreenParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, SpriteSet sprites) {
        super(level, x, y, z);
        this.sprites = sprites;
        // With 16 ticks of growth the ring ends near 0.5 + 16 × 0.25 = 4.5 in size.
        this.lifetime = 16;
        this.quadSize = 0.5F;
        // Setting the frame now means the first drawn frame, at age 0, is the set's first sprite.
        this.setSpriteFromAge(sprites);
    }

    @Override
    public void tick() {
        // The base tick advances the age (and ends the particle once its lifetime is reached)
        // before the size and frame are updated from the new age.
        super.tick();
        this.quadSize += 0.25F;
        this.setSpriteFromAge(this.sprites);
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    /**
     * The provider ignores the particle type and passes the same sprite set to each ring it makes.
     */
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                       double xSpeed, double ySpeed, double zSpeed) {
            return new SonicBoomGreenParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites);
        }
    }
}
