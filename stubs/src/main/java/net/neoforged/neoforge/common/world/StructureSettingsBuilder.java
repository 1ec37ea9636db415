// Stand-in for NeoForge's StructureSettingsBuilder: the spawn overrides of a structure, by category.
package net.neoforged.neoforge.common.world;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.MobSpawnSettings;

public class StructureSettingsBuilder {
    private final Map<MobCategory, StructureSpawnOverrideBuilder> spawnOverrides = new EnumMap<>(MobCategory.class);

    public StructureSpawnOverrideBuilder getOrAddSpawnOverrides(MobCategory category) {
        return spawnOverrides.computeIfAbsent(category, c -> new StructureSpawnOverrideBuilder());
    }

    @Nullable
    public StructureSpawnOverrideBuilder getSpawnOverrides(MobCategory category) {
        return spawnOverrides.get(category);
    }

    /**
     * This holds only spawns; NeoForge's override builder also carries a bounding-box type.
     */
    public static class StructureSpawnOverrideBuilder {
        private final List<MobSpawnSettings.SpawnerData> spawns = new ArrayList<>();

        public StructureSpawnOverrideBuilder addSpawn(MobSpawnSettings.SpawnerData spawn) {
            spawns.add(spawn);
            return this;
        }

        public List<MobSpawnSettings.SpawnerData> getSpawns() {
            return spawns;
        }
    }
}
