package com.dallano.sandstorm.content.survival;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the level of ground vibration per chunk (about 0..100, higher when something large moves
 * underground), read by the tremor sensor.
 */
public final class SeismicSurvivalHandler {
    private static final VibrationTracker TRACKER = new VibrationTracker();

    private SeismicSurvivalHandler() {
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

        private static long key(int chunkX, int chunkZ) {
            return ((long) chunkX << 32) | (chunkZ & 0xFFFFFFFFL);
        }
    }
}
