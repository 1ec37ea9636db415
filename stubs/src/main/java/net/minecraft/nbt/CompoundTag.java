// Stand-in for Minecraft's CompoundTag: named values, missing keys read as zero.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag {
    private final Map<String, Object> values = new HashMap<>();

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public void putInt(String key, int v) {
        values.put(key, v);
    }

    public void putFloat(String key, float v) {
        values.put(key, v);
    }

    public void putDouble(String key, double v) {
        values.put(key, v);
    }

    public void putBoolean(String key, boolean v) {
        values.put(key, v);
    }

    public void putUUID(String key, UUID v) {
        values.put(key, v);
    }

    public boolean hasUUID(String key) {
        return values.get(key) instanceof UUID;
    }

    public UUID getUUID(String key) {
        return (UUID) values.get(key);
    }

    /**
     * A key holding another type throws ClassCastException here, unlike Minecraft, which converts
     * a number or gives 0.
     */
    public int getInt(String key) {
        return (Integer) values.getOrDefault(key, 0);
    }

    public float getFloat(String key) {
        return (Float) values.getOrDefault(key, 0f);
    }

    public double getDouble(String key) {
        return (Double) values.getOrDefault(key, 0d);
    }

    public boolean getBoolean(String key) {
        return (Boolean) values.getOrDefault(key, false);
    }
}
