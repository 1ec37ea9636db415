package com.beldator.endlessendmod.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldator.endlessendmod.TestWorld;
import com.beldator.endlessendmod.entity.ModEntities;
import com.google.gson.JsonParser;

import java.util.List;

import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.levelgen.structure.BuiltinStructures;
import net.neoforged.neoforge.common.world.StructureSettingsBuilder;
import org.junit.jupiter.api.Test;

class AddStructureSpawnsModifierTest {

    private static StructureSettingsBuilder settings(String structure) {
        return BuiltinStructures.REGISTRY.get(net.minecraft.resources.ResourceLocation.parse(structure))
                .modifiableStructureInfo().getModifiedStructureInfo().getStructureSettings();
    }

    @Test
    void endCityGetsTheJellySpawnFromTheDataFile() {
        TestWorld.level();
        List<MobSpawnSettings.SpawnerData> spawns = settings("end_city").getSpawnOverrides(MobCategory.MONSTER).getSpawns();
        assertEquals(1, spawns.size());
        assertEquals(ModEntities.ENDERJELLY.get(), spawns.get(0).type);
        assertEquals(10, spawns.get(0).weight);
        assertEquals(2, spawns.get(0).maxCount);
        assertNull(settings("stronghold").getSpawnOverrides(MobCategory.MONSTER));
    }

    @Test
    void fileWithAMissingFieldIsRefused() {
        TestWorld.level();
        var json = JsonParser.parseString("{\"structures\": \"minecraft:end_city\", \"spawners\": "
                + "[{\"type\": \"endlessendmod:enderjelly\", \"weight\": 5, \"minCount\": 1}]}").getAsJsonObject();
        var result = AddStructureSpawnsModifier.CODEC.decode(json);
        assertTrue(result.result().isEmpty());
        assertTrue(result.error().orElseThrow().contains("maxCount"));
    }
}
