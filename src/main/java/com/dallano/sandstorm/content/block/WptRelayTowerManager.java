package com.dallano.sandstorm.content.block;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/**
 * The wireless power (WPT) broadcasters of each dimension and the rate each one sends out.
 */
public final class WptRelayTowerManager {
    private static final Map<ResourceKey<Level>, Map<BlockPos, Long>> TOWERS = new ConcurrentHashMap<>();

    private WptRelayTowerManager() {
    }

    public static void registerTower(ResourceKey<Level> dimension, BlockPos pos, long rate) {
        TOWERS.computeIfAbsent(dimension, d -> new LinkedHashMap<>()).put(pos.immutable(), rate);
    }

    public static void unregisterTower(ResourceKey<Level> dimension, BlockPos pos) {
        Map<BlockPos, Long> towers = TOWERS.get(dimension);
        if (towers != null) {
            towers.remove(pos);
        }
    }

    /** Tower position to broadcast rate, empty when the dimension has none. */
    public static Map<BlockPos, Long> getTowers(ResourceKey<Level> dimension) {
        return Collections.unmodifiableMap(TOWERS.getOrDefault(dimension, Map.of()));
    }
}
