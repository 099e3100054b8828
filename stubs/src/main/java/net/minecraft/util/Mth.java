// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    public static float clamp(float value, float min, float max) {
        return Math.clamp(value, min, max);
    }

    public static float lerp(float delta, float start, float end) {
        return start + delta * (end - start);
    }
}
