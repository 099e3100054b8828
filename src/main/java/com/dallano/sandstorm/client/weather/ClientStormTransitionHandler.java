/*
 * Keeps one static exposure value in the range 0 to 1 that the END_CLIENT_TICK callback registered
 * by initialize eases every tick. It moves toward 1 while the storm is active in the overworld and
 * the player is unsheltered, and toward 0 in every other case. getExposure reads the value and
 * setExposure overwrites it after clamping.
 */
package com.dallano.sandstorm.client.weather;

import com.dallano.sandstorm.content.world.SandstormWeatherHandler;
import com.dallano.sandstorm.content.world.ShelterDetectionHelper;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;

public final class ClientStormTransitionHandler {
    private static float currentExposure = 0.0F;

    private ClientStormTransitionHandler() {
    }

    public static void initialize() {
        ClientTickEvents.END_CLIENT_TICK.register(ClientStormTransitionHandler::tick);
    }

    public static void tick(Minecraft client) {
        if (client.player == null || client.level == null || client.level.dimension() != Level.OVERWORLD) {
            // With no player or level, or outside the overworld, the value keeps 90% of itself
            // each tick, so 1.0 becomes 0.9 and then 0.81.
            currentExposure = Mth.lerp(0.1f, currentExposure, 0.0f);
            return;
        }

        if (!SandstormWeatherHandler.getWeather().isActive()) {
            currentExposure = Mth.lerp(0.1f, currentExposure, 0.0f);
            return;
        }

        BlockPos playerPos = client.player.blockPosition();
        // Shelter at either the feet block or the head block counts, so the player is exposed only
        // when both checks fail.
        boolean isSheltered = ShelterDetectionHelper.isSheltered(client.level, playerPos) ||
                ShelterDetectionHelper.isSheltered(client.level, playerPos.above());

        float targetExposure = isSheltered ? 0.0f : 1.0f;

        float lerpSpeed = 0.08f;

        currentExposure = Mth.clamp(Mth.lerp(lerpSpeed, currentExposure, targetExposure), 0.0f, 1.0f);

        // Snaps once within 0.005 of the target, because the 8% step only closes the gap
        // geometrically and would never land exactly on 0 or 1.
        if (Math.abs(currentExposure - targetExposure) < 0.005f) {
            currentExposure = targetExposure;
        }
    }

    public static float getExposure() {
        return currentExposure;
    }

    public static void setExposure(float exposure) {
        currentExposure = Mth.clamp(exposure, 0.0f, 1.0f);
    }
}
