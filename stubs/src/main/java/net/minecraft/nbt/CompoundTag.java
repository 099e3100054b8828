// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

/** Named values in a plain map; nested compounds are maps of their own. */
public class CompoundTag {
    private final Map<String, Object> values;

    public CompoundTag() {
        this(new LinkedHashMap<>());
    }

    public CompoundTag(Map<String, Object> values) {
        this.values = values;
    }

    public Map<String, Object> asMap() {
        return values;
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putFloat(String key, float value) {
        values.put(key, value);
    }

    public Optional<Integer> getInt(String key) {
        return values.get(key) instanceof Number n ? Optional.of(n.intValue()) : Optional.empty();
    }

    public Optional<Long> getLong(String key) {
        return values.get(key) instanceof Number n ? Optional.of(n.longValue()) : Optional.empty();
    }

    public Optional<String> getString(String key) {
        return values.get(key) instanceof String v ? Optional.of(v) : Optional.empty();
    }

    /**
     * The raw stored Java value comes back, not a Tag as in Minecraft.
     */
    public Object get(String key) {
        return values.get(key);
    }

    /**
     * Any object is accepted; Minecraft's put takes only a Tag.
     */
    public void put(String key, Object value) {
        values.put(key, value);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
