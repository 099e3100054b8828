/*
 * Keeps a static, per-dimension map from generator position to remaining crank ticks.
 * registerActive adds or overwrites an entry, creating the dimension's inner map the first time,
 * and unregisterGenerator removes one.
 */
package com.dallano.sandstorm.content.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/**
 * Server-side record of the hand-cranked generators that are turning, per dimension, with the
 * crank ticks each has left.
 */
public final class HandCrankedGeneratorManager {
    /**
     * Plain HashMaps, so all access has to come from a single thread.
     */
    private static final Map<ResourceKey<Level>, Map<BlockPos, Integer>> ACTIVE = new HashMap<>();

    private HandCrankedGeneratorManager() {
    }

    public static void registerActive(ResourceKey<Level> dimension, BlockPos pos, int remainingTicks) {
        // immutable() keeps a mutable BlockPos passed in from shifting the key later; registering
        // the same position again replaces its tick count.
        ACTIVE.computeIfAbsent(dimension, d -> new HashMap<>()).put(pos.immutable(), remainingTicks);
    }

    public static void unregisterGenerator(ResourceKey<Level> dimension, BlockPos pos) {
        Map<BlockPos, Integer> generators = ACTIVE.get(dimension);
        if (generators != null) {
            // BlockPos compares by coordinates, so a mutable position also removes its entry. The
            // dimension's inner map stays behind even when it is empty.
            generators.remove(pos);
        }
    }
}
