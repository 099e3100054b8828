package com.dallano.sandstorm.client.hud;

import com.dallano.sandstorm.component.SuitPowerComponent;

/**
 * Client side of the survival HUD: the local player's suit as the client knows it.
 */
public final class SurvivalHudOverlay {
    private static final SuitPowerComponent CLIENT_SUIT = new SuitPowerComponent();

    private SurvivalHudOverlay() {
    }

    /** Never null. */
    public static SuitPowerComponent getClientSuit() {
        return CLIENT_SUIT;
    }
}
