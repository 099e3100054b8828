// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/** Keeps live saved data and, after {@link #save()}, the encoded form that a fresh load decodes. */
public class DimensionDataStorage {
    private final Map<Identifier, SavedData> live = new HashMap<>();
    private final Map<Identifier, SavedDataType<?>> types = new HashMap<>();
    private final Map<Identifier, Object> saved = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        SavedData existing = live.get(type.id());
        if (existing == null) {
            Object encoded = saved.get(type.id());
            existing = encoded != null ? type.codec().decode(encoded) : type.constructor().get();
            live.put(type.id(), existing);
            types.put(type.id(), type);
        }
        return (T) existing;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void save() {
        for (Map.Entry<Identifier, SavedData> e : live.entrySet()) {
            if (e.getValue().isDirty()) {
                SavedDataType type = types.get(e.getKey());
                saved.put(e.getKey(), type.codec().encode(e.getValue()));
                e.getValue().setDirty(false);
            }
        }
    }

    /** Drops the live objects, as a restart does; the next lookup decodes what was saved. */
    public void unload() {
        live.clear();
    }
}
