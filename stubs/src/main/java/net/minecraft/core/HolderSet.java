// Stand-in for Minecraft's HolderSet: a set of registry entries.
package net.minecraft.core;

import java.util.List;

public record HolderSet<T>(List<Holder<T>> holders) {
    public boolean contains(Holder<T> holder) {
        return holders.stream().anyMatch(h -> h.key().equals(holder.key()));
    }
}
