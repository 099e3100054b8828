// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ZERO = ignored -> 0.0f;

    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
