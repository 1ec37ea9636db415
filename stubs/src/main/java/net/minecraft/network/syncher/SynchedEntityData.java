// Stand-in for Minecraft's SynchedEntityData: values the server sends to clients.
package net.minecraft.network.syncher;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

public class SynchedEntityData {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final Map<EntityDataAccessor<?>, Object> values;
    private final Consumer<EntityDataAccessor<?>> onUpdate;

    private SynchedEntityData(Map<EntityDataAccessor<?>, Object> values, Consumer<EntityDataAccessor<?>> onUpdate) {
        this.values = values;
        this.onUpdate = onUpdate;
    }

    /** Ids are unique across all classes here, which is all an entity needs of them. */
    public static <T> EntityDataAccessor<T> defineId(Class<?> owner, EntityDataSerializer<T> serializer) {
        return new EntityDataAccessor<>(NEXT_ID.getAndIncrement(), serializer);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> key) {
        return (T) values.get(key);
    }

    public <T> void set(EntityDataAccessor<T> key, T value) {
        // A key that was never defined is added here instead of failing as in Minecraft.
        if (!Objects.equals(values.put(key, value), value)) {
            onUpdate.accept(key);
        }
    }

    /** Copies every value that differs, as a data packet would. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void copyFrom(SynchedEntityData other) {
        other.values.forEach((key, value) -> set((EntityDataAccessor) key, value));
    }

    public static class Builder {
        private final Map<EntityDataAccessor<?>, Object> values = new LinkedHashMap<>();
        private final Consumer<EntityDataAccessor<?>> onUpdate;

        public Builder(Consumer<EntityDataAccessor<?>> onUpdate) {
            this.onUpdate = onUpdate;
        }

        public <T> Builder define(EntityDataAccessor<T> key, T value) {
            values.put(key, value);
            return this;
        }

        public SynchedEntityData build() {
            return new SynchedEntityData(values, onUpdate);
        }
    }
}
