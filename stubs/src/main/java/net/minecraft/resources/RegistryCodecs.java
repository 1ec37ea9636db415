// Stand-in for Minecraft's RegistryCodecs: a set of structures by id, from a string or a list.
package net.minecraft.resources;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.world.level.levelgen.structure.BuiltinStructures;
import net.minecraft.world.level.levelgen.structure.Structure;

public class RegistryCodecs {
    /**
     * The registry argument is ignored, so ids are always looked up among the built-in structures.
     */
    public static Codec<HolderSet<Structure>> homogeneousList(ResourceKey<? extends Registry<Structure>> registry) {
        Codec<Holder<Structure>> holder = json -> {
            Holder<Structure> found = BuiltinStructures.holder(ResourceLocation.parse(json.getAsString()));
            return found != null ? DataResult.success(found) : DataResult.error(() -> "Unknown structure: " + json);
        };
        return json -> holder.listOf().parse(json).flatMap(list -> DataResult.success(new HolderSet<>(list)));
    }
}
