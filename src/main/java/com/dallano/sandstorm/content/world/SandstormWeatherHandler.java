package com.dallano.sandstorm.content.world;

import com.dallano.sandstorm.component.SandstormWeatherComponent;

/**
 * Holds the one sandstorm weather state. The server's turbines read it; on the client it is
 * updated from the SandstormWeatherPayload the server sends.
 */
public final class SandstormWeatherHandler {
    private static final SandstormWeatherComponent WEATHER = new SandstormWeatherComponent();

    private SandstormWeatherHandler() {
    }

    /** Never null. */
    public static SandstormWeatherComponent getWeather() {
        return WEATHER;
    }
}
