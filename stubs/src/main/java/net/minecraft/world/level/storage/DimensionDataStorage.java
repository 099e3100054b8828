// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/** Keeps each saved data object for as long as the level lives. */
public class DimensionDataStorage {
    private final Map<Identifier, SavedData> live = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        return (T) live.computeIfAbsent(type.id(), id -> type.constructor().get());
    }
}
