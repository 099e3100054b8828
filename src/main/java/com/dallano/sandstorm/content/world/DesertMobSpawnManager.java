/*
 * Holds a shared, thread-safe set of vulture nest positions that other code adds to, removes from
 * and reads.
 */
package com.dallano.sandstorm.content.world;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;

/**
 * Keeps the positions of the vulture nests that desert mob spawning works from.
 */
public final class DesertMobSpawnManager {
    private static final Set<BlockPos> VULTURE_NESTS = ConcurrentHashMap.newKeySet();

    private DesertMobSpawnManager() {
    }

    public static void registerVultureNest(BlockPos pos) {
        // Stores an immutable copy, so the caller later moving a mutable position cannot change
        // this entry or its hash.
        VULTURE_NESTS.add(pos.immutable());
    }

    public static Set<BlockPos> getVultureNests() {
        // A live read-only view: later adds and removals show through it.
        return Collections.unmodifiableSet(VULTURE_NESTS);
    }

    public static void unregisterVultureNest(BlockPos pos) {
        // Matches by coordinates, so a mutable position with the same coordinates removes the
        // stored entry.
        VULTURE_NESTS.remove(pos);
    }
}
