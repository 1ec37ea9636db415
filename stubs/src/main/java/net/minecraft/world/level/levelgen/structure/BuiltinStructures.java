// Stand-in for Minecraft's BuiltinStructures: the structures this stand-in knows, and their registry.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Minecraft's class holds only keys; here two structures are also registered at class load.
 */
public class BuiltinStructures {
    public static final Registry<Structure> REGISTRY = new Registry<>(Registries.STRUCTURE);
    public static final ResourceKey<Structure> END_CITY = add("end_city");
    public static final ResourceKey<Structure> STRONGHOLD = add("stronghold");

    private static ResourceKey<Structure> add(String name) {
        ResourceKey<Structure> key = ResourceKey.create(Registries.STRUCTURE, ResourceLocation.parse(name));
        REGISTRY.register(key.location(), new Structure());
        return key;
    }

    public static Holder<Structure> holder(ResourceLocation id) {
        Structure structure = REGISTRY.get(id);
        return structure == null ? null : new Holder<>(ResourceKey.create(Registries.STRUCTURE, id), structure);
    }
}
