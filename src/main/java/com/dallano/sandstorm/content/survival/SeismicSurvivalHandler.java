package com.dallano.sandstorm.content.survival;

import com.dallano.sandstorm.content.entity.SandwormEntity;
import com.dallano.sandstorm.content.entity.ai.SandwormState;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

/**
 * Keeps the level of ground vibration per chunk (about 0..100, higher when something large moves
 * underground), read by the tremor sensor.
 */
public final class SeismicSurvivalHandler {
    private static final VibrationTracker TRACKER = new VibrationTracker();
    /** What a submerged sandworm adds to its chunk each tick; with the fade a still worm holds it near 100. */
    private static final double WORM_SHAKE = 10.0;
    /** Share of each level kept from one tick to the next. */
    private static final double FADE = 0.9;

    private SeismicSurvivalHandler() {
    }

    public static void initialize() {
        ServerTickEvents.END_SERVER_TICK.register(SeismicSurvivalHandler::tick);
    }

    /** Every level fades, then each submerged sandworm shakes the chunk it is in. */
    private static void tick(MinecraftServer server) {
        TRACKER.fade();
        for (ServerLevel level : server.getAllLevels()) {
            for (Entity entity : level.getAllEntities()) {
                if (entity instanceof SandwormEntity worm && worm.isAlive() && worm.getSandwormState() == SandwormState.SUBMERGED_HUNTING) {
                    TRACKER.addVibration(worm.getBlockX() >> 4, worm.getBlockZ() >> 4, WORM_SHAKE);
                }
            }
        }
    }

    public static VibrationTracker getTracker() {
        return TRACKER;
    }

    /** Vibration levels by chunk; a chunk never shaken reads 0. */
    public static final class VibrationTracker {
        private final Map<Long, Double> vibrations = new ConcurrentHashMap<>();

        public double getVibration(int chunkX, int chunkZ) {
            return vibrations.getOrDefault(key(chunkX, chunkZ), 0.0);
        }

        public void addVibration(int chunkX, int chunkZ, double amount) {
            vibrations.merge(key(chunkX, chunkZ), amount, Double::sum);
        }

        /** Levels shrink toward 0; one too small to matter is dropped. */
        private void fade() {
            vibrations.replaceAll((key, level) -> level * FADE);
            vibrations.values().removeIf(level -> level < 0.1);
        }

        private static long key(int chunkX, int chunkZ) {
            return ((long) chunkX << 32) | (chunkZ & 0xFFFFFFFFL);
        }
    }
}
