// Stand-in for Minecraft's ParticleEngine: makes particles through the registered providers, ticks them, and records each one asked for.
package net.minecraft.client.particle;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

public class ParticleEngine {
    /** Filled by the particle-providers event. */
    private static final Map<ParticleType<?>, SpriteParticleRegistration<?>> REGISTRATIONS = new LinkedHashMap<>();
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final ClientLevel level;
    /** The live particles. */
    public final List<Particle> particles = new ArrayList<>();
    /** Every particle asked for, with what its provider made (null without a provider). */
    public final List<Spawned> spawned = new ArrayList<>();

    public record Spawned(ParticleType<?> type, Vec3 pos, @Nullable Particle particle) {
    }

    public static <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        REGISTRATIONS.put(type, registration);
    }

    /** Gives each registered type its sprite set, read from assets/NS/particles/NAME.json. */
    public ParticleEngine(ClientLevel level) {
        this.level = level;
        REGISTRATIONS.forEach((type, registration) -> {
            ResourceLocation id = BuiltInRegistries.PARTICLE_TYPE.getKey(type);
            if (id != null) providers.put(type, registration.create(sprites(id)));
        });
    }

    private static SpriteSet sprites(ResourceLocation id) {
        List<TextureAtlasSprite> list = new ArrayList<>();
        try (Reader reader = new InputStreamReader(resource("assets/" + id.getNamespace() + "/particles/" + id.getPath() + ".json").openStream(), StandardCharsets.UTF_8)) {
            for (JsonElement texture : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("textures")) {
                ResourceLocation name = ResourceLocation.parse(texture.getAsString());
                // Each texture file is only checked to exist here, whereas the game stitches it
                // into the particle atlas.
                resource("assets/" + name.getNamespace() + "/textures/particle/" + name.getPath() + ".png");
                list.add(new TextureAtlasSprite(name));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new SpriteSet() {
            @Override
            public TextureAtlasSprite get(int age, int lifetime) {
                // Age is clamped to the lifetime, and the lifetime is raised to at least 1, so an
                // age past the lifetime or a lifetime of 0 still gives a sprite; the game's sprite
                // set divides by the lifetime as given.
                return list.get(Math.min(age, lifetime) * (list.size() - 1) / Math.max(1, lifetime));
            }

            @Override
            public TextureAtlasSprite get(RandomSource random) {
                return list.get(random.nextInt(list.size()));
            }
        };
    }

    private static URL resource(String path) {
        URL url = ParticleEngine.class.getClassLoader().getResource(path);
        if (url == null) throw new IllegalStateException("Missing resource " + path);
        return url;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> Particle createParticle(T options, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        ParticleProvider<T> provider = (ParticleProvider<T>) providers.get(options.getType());
        Particle particle = provider == null ? null : provider.createParticle(options, level, x, y, z, xSpeed, ySpeed, zSpeed);
        spawned.add(new Spawned(options.getType(), new Vec3(x, y, z), particle));
        // There is no cap on live particles here, while the game's engine keeps at most 16384 per
        // render type and evicts the oldest.
        if (particle != null) particles.add(particle);
        return particle;
    }

    public void tick() {
        particles.forEach(Particle::tick);
        particles.removeIf(p -> !p.isAlive());
    }

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }
}
