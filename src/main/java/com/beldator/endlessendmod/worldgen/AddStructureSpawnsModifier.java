/*
 * Structure modifier decoded from data with a structure set and a list of spawn entries; in the
 * ADD phase it appends each entry, for every structure in the set, to that structure's spawn
 * overrides for the entry's mob category.
 */
package com.beldator.endlessendmod.worldgen;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryCodecs;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.neoforged.neoforge.common.world.ModifiableStructureInfo;
import net.neoforged.neoforge.common.world.StructureModifier;

/**
 * Adds spawn entries to the spawn overrides of the named structures, each under its entity type's
 * category.
 */
public record AddStructureSpawnsModifier(HolderSet<Structure> structures, List<MobSpawnSettings.SpawnerData> spawners)
        implements StructureModifier {

    /**
     * Data needs a structures field (a list or tag of structure ids) and a spawners field (a list
     * of spawn entries); decoding calls the record constructor with both.
     */
    public static final MapCodec<AddStructureSpawnsModifier> CODEC = RecordCodecBuilder.mapCodec(builder -> builder.group(
            RegistryCodecs.homogeneousList(Registries.STRUCTURE).fieldOf("structures").forGetter(AddStructureSpawnsModifier::structures),
            MobSpawnSettings.SpawnerData.CODEC.listOf().fieldOf("spawners").forGetter(AddStructureSpawnsModifier::spawners)
    ).apply(builder, AddStructureSpawnsModifier::new));

    @Override
    public void modify(Holder<Structure> structure, Phase phase, ModifiableStructureInfo.StructureInfo.Builder builder) {
        // Other phases and structures outside the set are left as they were; entries are added as
        // given, so a repeated entry is added again.
        if (phase == Phase.ADD && structures.contains(structure)) {
            for (MobSpawnSettings.SpawnerData spawner : spawners) {
                // getOrAddSpawnOverrides creates an override for the category if the structure had
                // none; the category comes from the entity type, so a monster entry lands under
                // MONSTER.
                builder.getStructureSettings().getOrAddSpawnOverrides(spawner.type.getCategory()).addSpawn(spawner);
            }
        }
    }

    @Override
    public MapCodec<? extends StructureModifier> codec() {
        // Returns the codec held by the registered serializer entry, which can only be read once
        // that register has been loaded.
        return ModStructureModifierSerializers.ADD_STRUCTURE_SPAWNS.get();
    }
}
