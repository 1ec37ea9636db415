// Stand-in for FML's mod loading: scans the mod, constructs it, registers its subscribers, posts the startup events and reads its data.
package net.neoforged.fml;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.MapCodec;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.BuiltinStructures;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.world.StructureModifier;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;
import top.theillusivec4.curios.api.CuriosApi;

/**
 * Loads mods only from class-path folders and only once: a second call returns the same bus
 * whatever dist it asks for, and of FML's startup events only those posted in load are fired.
 */
public class ModLoader {
    private static IEventBus modBus;

    /** Loads every mod on the classpath once for the dist and returns the mod bus. */
    public static synchronized IEventBus load(Dist dist) {
        if (modBus != null) return modBus;
        modBus = BusBuilder.builder().build();
        List<Path> roots = modRoots();
        for (Class<?> type : modClasses(roots)) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && List.of(subscriber.value()).contains(dist)) {
                (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
            }
        }
        for (Class<?> type : modClasses(roots)) {
            if (type.isAnnotationPresent(Mod.class)) construct(type);
        }
        BuiltInRegistries.REGISTRIES.forEach(registry -> modBus.post(new RegisterEvent(registry)));
        modBus.post(new RegisterEvent(NeoForgeRegistries.STRUCTURE_MODIFIER_SERIALIZERS));
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new RegisterSpawnPlacementsEvent());
        if (dist == Dist.CLIENT) {
            modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions());
            modBus.post(new EntityRenderersEvent.RegisterRenderers());
            modBus.post(new RegisterParticleProvidersEvent());
        }
        roots.forEach(ModLoader::loadData);
        return modBus;
    }

    private static void construct(Class<?> type) {
        try {
            // Only a public constructor taking just the mod bus works here; FML also accepts
            // constructors taking the mod container or the dist.
            type.getConstructor(IEventBus.class).newInstance(modBus);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct mod " + type, e);
        }
    }

    /** The class-path folders that hold a mod's META-INF/neoforge.mods.toml. */
    private static List<Path> modRoots() {
        try {
            List<Path> roots = new ArrayList<>();
            for (URL url : Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
                roots.add(Path.of(url.toURI()).getParent().getParent());
            }
            return roots;
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Class<?>> modClasses(List<Path> roots) {
        List<Class<?>> classes = new ArrayList<>();
        for (Path root : roots) {
            for (Path file : files(root, ".class")) {
                String name = root.relativize(file).toString().replace(root.getFileSystem().getSeparator(), ".").replaceAll("\\.class$", "");
                try {
                    classes.add(Class.forName(name, false, ModLoader.class.getClassLoader()));
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return classes;
    }

    private static List<Path> files(Path root, String suffix) {
        if (!Files.isDirectory(root)) return List.of();
        try (Stream<Path> walk = Files.walk(root)) {
            return walk.filter(p -> p.toString().endsWith(suffix)).sorted().toList();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static JsonObject json(Path file) {
        try {
            return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Reads curio slots and tags, then applies the structure modifiers to the known structures, phase by phase. */
    private static void loadData(Path root) {
        // Data is read from the class path once at load, where the game reads data packs on every
        // server start and reload.
        for (Path file : files(root.resolve("data"), ".json")) {
            String path = root.resolve("data").relativize(file).toString().replace('\\', '/');
            if (path.matches("[^/]+/curios/entities/.*") && json(file).getAsJsonArray("entities").toString().contains("\"player\"")) {
                json(file).getAsJsonArray("slots").forEach(slot -> CuriosApi.PLAYER_SLOTS.add(slot.getAsString()));
            } else if (path.startsWith("curios/tags/item/")) {
                String slot = file.getFileName().toString().replace(".json", "");
                json(file).getAsJsonArray("values").forEach(v -> CuriosApi.SLOT_TAGS.computeIfAbsent(slot, s -> new java.util.HashSet<>()).add(ResourceLocation.parse(v.getAsString())));
            }
        }
        List<StructureModifier> modifiers = new ArrayList<>();
        for (Path file : files(root.resolve("data"), ".json")) {
            if (!file.getParent().endsWith(Path.of("neoforge", "structure_modifier"))) continue;
            JsonObject json = json(file);
            MapCodec<? extends StructureModifier> codec = NeoForgeRegistries.STRUCTURE_MODIFIER_SERIALIZERS.get(ResourceLocation.parse(json.get("type").getAsString()));
            if (codec == null) throw new IllegalStateException("Unknown structure modifier type in " + file);
            modifiers.add(codec.decode(json).getOrThrow());
        }
        for (StructureModifier.Phase phase : StructureModifier.Phase.values()) {
            for (ResourceLocation id : BuiltinStructures.REGISTRY.keySet()) {
                Structure structure = BuiltinStructures.REGISTRY.get(id);
                Holder<Structure> holder = new Holder<>(ResourceKey.create(Registries.STRUCTURE, id), structure);
                modifiers.forEach(m -> m.modify(holder, phase, structure.modifiableStructureInfo().getModifiedStructureInfo()));
            }
        }
    }
}
