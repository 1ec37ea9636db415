// Stand-in for Minecraft's Structure: only the settings that structure modifiers change.
package net.minecraft.world.level.levelgen.structure;

import net.neoforged.neoforge.common.world.ModifiableStructureInfo;

public class Structure {
    private final ModifiableStructureInfo modifiableStructureInfo = new ModifiableStructureInfo();

    public ModifiableStructureInfo modifiableStructureInfo() {
        return modifiableStructureInfo;
    }
}
