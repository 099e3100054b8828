package com.dallano.sandstorm.client;

import com.dallano.sandstorm.content.network.FlashlightTogglePayload;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

/**
 * The local player's flashlight: mode 0 is off, modes 1 to 3 light the view more and more
 * (FlashlightLightMixin applies them). Each change is sent to the server as a toggle request.
 */
public final class FlashlightState {
    public static final int MAX_MODE = 3;

    private static int mode = 0;

    private FlashlightState() {
    }

    public static boolean isActive() {
        return mode > 0;
    }

    public static int getMode() {
        return mode;
    }

    /** The block light the current mode gives: 0 off, then 0.6, 0.85 and 1. */
    public static float getLightFactor() {
        return switch (mode) {
            case 1 -> 0.6f;
            case 2 -> 0.85f;
            case 3 -> 1.0f;
            default -> 0.0f;
        };
    }

    /** Steps off, 1, 2, 3, off... and tells the server. */
    public static void cycleMode() {
        mode = (mode + 1) % (MAX_MODE + 1);
        ClientPlayNetworking.send(new FlashlightTogglePayload(mode));
    }
}
