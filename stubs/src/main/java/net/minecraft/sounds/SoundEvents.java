// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent ITEM_BREAK = of("entity.item.break");
    public static final SoundEvent ENDERMAN_TELEPORT = of("entity.enderman.teleport");
    public static final SoundEvent VILLAGER_AMBIENT = of("entity.villager.ambient");

    private static SoundEvent of(String path) {
        return new SoundEvent(ResourceLocation.parse(path));
    }
}
