/*
 * Tests the structure spawn modifier in two ways. The first uses the structure data already loaded
 * by TestWorld.level(), where the end city must hold exactly one jelly monster spawn and the
 * stronghold none. The second decodes JSON directly: a complete entry adds an enderman to the
 * stronghold's monster spawns, and an entry without maxCount is refused with an error that names
 * that field.
 */
package com.beldator.endlessendmod.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldator.endlessendmod.TestWorld;
import com.beldator.endlessendmod.entity.ModEntities;
import com.google.gson.JsonParser;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.levelgen.structure.BuiltinStructures;
import net.neoforged.neoforge.common.world.ModifiableStructureInfo;
import net.neoforged.neoforge.common.world.StructureModifier;
import net.neoforged.neoforge.common.world.StructureSettingsBuilder;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import org.junit.jupiter.api.Test;

class AddStructureSpawnsModifierTest {

    private static StructureSettingsBuilder settings(String structure) {
        // Looks a built-in structure up by its id and returns the spawn settings held in its
        // modified structure info.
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
        // A null override list shows that the data files left the stronghold's monster spawns
        // untouched.
        assertNull(settings("stronghold").getSpawnOverrides(MobCategory.MONSTER));
    }

    @Test
    void modifierFromJsonAddsVanillaEndermanToStronghold() {
        TestWorld.level();
        var json = JsonParser.parseString("{\"structures\": \"minecraft:stronghold\", \"spawners\": "
                + "[{\"type\": \"minecraft:enderman\", \"weight\": 3, \"minCount\": 1, \"maxCount\": 2}]}").getAsJsonObject();
        // The serializer is fetched by the mod's registry id, so this also checks that it is
        // registered under add_structure_spawns.
        StructureModifier modifier = NeoForgeRegistries.STRUCTURE_MODIFIER_SERIALIZERS
                .get(ResourceLocation.fromNamespaceAndPath("endlessendmod", "add_structure_spawns")).decode(json).getOrThrow();
        // A fresh builder starts with no overrides, so the first monster spawn can only come from
        // this modifier.
        var builder = new ModifiableStructureInfo().getModifiedStructureInfo();
        modifier.modify(BuiltinStructures.holder(BuiltinStructures.STRONGHOLD.location()), StructureModifier.Phase.ADD, builder);
        assertEquals(EntityType.ENDERMAN, builder.getStructureSettings().getSpawnOverrides(MobCategory.MONSTER).getSpawns().get(0).type);
    }

    @Test
    void fileWithAMissingFieldIsRefused() {
        TestWorld.level();
        var json = JsonParser.parseString("{\"structures\": \"minecraft:end_city\", \"spawners\": "
                + "[{\"type\": \"endlessendmod:enderjelly\", \"weight\": 5, \"minCount\": 1}]}").getAsJsonObject();
        var result = AddStructureSpawnsModifier.CODEC.decode(json);
        assertTrue(result.result().isEmpty());
        // The error must name the missing key, here maxCount.
        assertTrue(result.error().orElseThrow().contains("maxCount"));
    }
}
