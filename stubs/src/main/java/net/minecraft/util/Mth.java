// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    public static final float PI = (float) Math.PI;
    public static final float TWO_PI = (float) (Math.PI * 2.0);
    public static final float DEG_TO_RAD = (float) (Math.PI / 180.0);

    public static float sqrt(float value) {
        return (float) Math.sqrt(value);
    }

    public static double lerp(double delta, double start, double end) {
        return start + delta * (end - start);
    }

    public static float clamp(float value, float min, float max) {
        return Math.clamp(value, min, max);
    }

    /** The same angle in -180..180 degrees. */
    public static double wrapDegrees(double degrees) {
        double wrapped = degrees % 360.0;
        if (wrapped >= 180.0) wrapped -= 360.0;
        if (wrapped < -180.0) wrapped += 360.0;
        return wrapped;
    }

    public static float lerp(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    /** The same angle in -180..180 degrees. */
    public static float wrapDegrees(float degrees) {
        float wrapped = degrees % 360.0F;
        if (wrapped >= 180.0F) wrapped -= 360.0F;
        if (wrapped < -180.0F) wrapped += 360.0F;
        return wrapped;
    }

    public static double atan2(double y, double x) {
        return Math.atan2(y, x);
    }

    /**
     * Exact Math.sin and Math.cos here; Minecraft's Mth reads both from a precomputed table, so
     * its results differ slightly.
     */
    public static float sin(float radians) {
        return (float) Math.sin(radians);
    }

    public static float cos(float radians) {
        return (float) Math.cos(radians);
    }
}
