// Stand-in for NeoForge's ModifiableStructureInfo: a structure's settings as the modifiers leave them.
package net.neoforged.neoforge.common.world;

public class ModifiableStructureInfo {
    private final StructureInfo.Builder builder = new StructureInfo.Builder();

    public StructureInfo.Builder getModifiedStructureInfo() {
        // This returns the live builder; NeoForge's version returns a built StructureInfo.
        return builder;
    }

    public static class StructureInfo {
        public static class Builder {
            private final StructureSettingsBuilder structureSettings = new StructureSettingsBuilder();

            public StructureSettingsBuilder getStructureSettings() {
                return structureSettings;
            }
        }
    }
}
