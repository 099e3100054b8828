/*
 * Computes camera bob offsets and rotational lag for riding the two heavy vehicles, keeping all
 * smoothing state in static fields shared across calls. Each vehicle method feeds calculateBobbing
 * its own period and amplitudes, and calculateBobbing eases one shared movement weight so bobbing
 * fades in and out. applyRotationalLag eases a stored yaw and pitch toward the target and returns
 * angles offset by part of the remaining gap, plus a pitch tilt from the vertical bob. reset
 * clears the weight and makes the next applyRotationalLag snap to its target.
 */
package com.dallano.sandstorm.client.handler;

import com.dallano.sandstorm.content.entity.ExcavatorVehicleEntity;
import com.dallano.sandstorm.content.entity.MegazordEntity;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public final class HeavyMachineryCameraHandler {
    public static final float MEGAZORD_STEP_PERIOD = 28.0f;
    public static final float EXCAVATOR_TREAD_PERIOD = 8.0f;
    public static final float ROTATION_LAG_FACTOR = 0.20f;
    public static final float ROTATION_SMOOTHING = 0.40f;

    private static float smoothedYaw = 0.0f;
    private static float smoothedPitch = 0.0f;
    private static float smoothedMovementWeight = 0.0f;
    private static boolean initialized = false;

    private HeavyMachineryCameraHandler() {
    }

    /**
     * smoothedYaw and smoothedPitch are left as they are because clearing initialized makes the
     * next applyRotationalLag overwrite them with the target.
     */
    public static void reset() {
        initialized = false;
        smoothedMovementWeight = 0.0f;
    }

    public static Vec3 calculateMegazordBobbing(MegazordEntity megazord, float partialTick) {
        if (megazord == null) return Vec3.ZERO;
        Vec3 delta = megazord.getDeltaMovement();
        if (delta == null) delta = Vec3.ZERO;
        
        return calculateBobbing(
            delta,
            megazord.onGround(),
            megazord.tickCount,
            megazord.getYRot(),
            partialTick,
            MEGAZORD_STEP_PERIOD,
            0.045f,
            0.065f,
            0.025f,
            3.5f
        );
    }

    public static Vec3 calculateExcavatorBobbing(ExcavatorVehicleEntity excavator, float partialTick) {
        if (excavator == null) return Vec3.ZERO;
        Vec3 delta = excavator.getDeltaMovement();
        if (delta == null) delta = Vec3.ZERO;
        
        return calculateBobbing(
            delta,
            excavator.onGround(),
            excavator.tickCount,
            excavator.getYRot(),
            partialTick,
            EXCAVATOR_TREAD_PERIOD,
            0.030f,
            0.040f,
            0.020f,
            4.0f
        );
    }

    /**
     * Bobbing starts only on the ground above 0.005 blocks/tick. For example, an excavator moving
     * at 0.1 gets a target weight of 0.4 (0.1 × 4.0). The weight then moves 20% of the gap on each
     * call (0, 0.08, 0.144, ...), so its ramp speed depends on how often this is called.
     */
    public static Vec3 calculateBobbing(Vec3 delta, boolean onGround, int tickCount, float yRot, float partialTick, float period, float scaleX, float scaleY, float scaleZ, float speedMultiplier) {
        double horizontalSpeed = Math.sqrt(delta.x * delta.x + delta.z * delta.z);
        boolean isMoving = onGround && horizontalSpeed > 0.005D;
        float targetWeight = isMoving ? (float) Math.min(1.0D, horizontalSpeed * speedMultiplier) : 0.0f;
        
        smoothedMovementWeight = Mth.lerp(0.2f, smoothedMovementWeight, targetWeight);
        // Once the weight has decayed this low, the trig work is skipped and no offset is
        // returned.
        if (smoothedMovementWeight <= 0.0001f) return Vec3.ZERO;

        // theta completes one cycle every period ticks: for the walker's 28, lateral sway repeats
        // every 28 ticks, while the vertical and fore/aft terms use 2θ and repeat every 14.
        float theta = (tickCount + partialTick) * 2.0f * (float)Math.PI / period;

        float localX = scaleX * smoothedMovementWeight * Mth.sin(theta);                       // lateral sway
        float localY = scaleY * smoothedMovementWeight * Mth.cos(2.0f * theta);                // vertical ground impact frequency
        float localZ = scaleZ * smoothedMovementWeight * Mth.sin(2.0f * theta);                // fore/aft linear resistance jitter

        // Rotate horizontal plane local elements to world coordinates based on entity body rotation (yRot in degrees)
        float yawRad = yRot * ((float)Math.PI / 180.0f);
        // At yRot 0 this gives worldX = -localX and worldZ = -localZ; at yRot 90 it gives worldX =
        // localZ and worldZ = -localX.
        double worldX = -Mth.cos(yawRad) * localX + Mth.sin(yawRad) * localZ;
        double worldY = localY;
        double worldZ = -Mth.sin(yawRad) * localX - Mth.cos(yawRad) * localZ;

        return new Vec3(worldX, worldY, worldZ);
    }

    /**
     * Example: with the target yaw at 10 and the stored yaw at 0, the difference is 10, the stored
     * yaw moves to 4, the lag is 2 and the returned yaw is 8. wrapDegrees turns a jump from 170 to
     * -170 into +20 rather than -340.
     */
    public static float[] applyRotationalLag(float targetYaw, float targetPitch, double bobbingY) {
        if (!initialized) {
            smoothedYaw = targetYaw;
            smoothedPitch = targetPitch;
            initialized = true;
        }

        float yawDiff = Mth.wrapDegrees(targetYaw - smoothedYaw);
        float pitchDiff = targetPitch - smoothedPitch;

        // Ease the smoothed rotation toward the target
        smoothedYaw = Mth.wrapDegrees(smoothedYaw + yawDiff * ROTATION_SMOOTHING);
        smoothedPitch += pitchDiff * ROTATION_SMOOTHING;

        // Camera trails the target by a fraction of the remaining difference
        float lagYaw = yawDiff * ROTATION_LAG_FACTOR;
        float lagPitch = pitchDiff * ROTATION_LAG_FACTOR;

        // Tilt pitch along with the vertical bobbing
        float stepPitch = (float) (-bobbingY * 8.0D);

        float finalYaw = targetYaw - lagYaw;
        float finalPitch = Mth.clamp(targetPitch - lagPitch + stepPitch, -89.9f, 89.9f);

        return new float[] { finalYaw, finalPitch };
    }
}
