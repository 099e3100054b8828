// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** Values kept per entity under the keys its class defined; the stand-in has one side, so nothing is sent. */
public class SynchedEntityData {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final Map<EntityDataAccessor<?>, Object> values;

    private SynchedEntityData(Map<EntityDataAccessor<?>, Object> values) {
        this.values = values;
    }

    public static <T> EntityDataAccessor<T> defineId(Class<?> owner, EntityDataSerializer<T> serializer) {
        // The owner class is ignored and ids come from one global counter, while Minecraft numbers
        // them per entity class, continuing from the superclass.
        return new EntityDataAccessor<>(NEXT_ID.getAndIncrement(), serializer);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> key) {
        if (!values.containsKey(key)) {
            throw new IllegalArgumentException("Data " + key + " was not defined");
        }
        return (T) values.get(key);
    }

    public <T> void set(EntityDataAccessor<T> key, T value) {
        if (!values.containsKey(key)) {
            throw new IllegalArgumentException("Data " + key + " was not defined");
        }
        // The owner is not told of the change, unlike Minecraft, which notifies the entity when a
        // value differs.
        values.put(key, value);
    }

    public static class Builder {
        private final Map<EntityDataAccessor<?>, Object> values = new HashMap<>();

        public Builder(Object owner) {
        }

        public <T> Builder define(EntityDataAccessor<T> key, T value) {
            values.put(key, value);
            return this;
        }

        public SynchedEntityData build() {
            return new SynchedEntityData(values);
        }
    }
}
