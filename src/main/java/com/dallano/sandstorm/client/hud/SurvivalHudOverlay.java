package com.dallano.sandstorm.client.hud;

import com.dallano.sandstorm.component.SuitPowerComponent;

/**
 * Client side of the survival HUD: the local player's suit as the client knows it.
 */
public final class SurvivalHudOverlay {
    /** Starts with no pieces and no capacity, as a player with no suit has. */
    private static final SuitPowerComponent CLIENT_SUIT = new SuitPowerComponent(0L);

    private SurvivalHudOverlay() {
    }

    /** Never null. */
    public static SuitPowerComponent getClientSuit() {
        return CLIENT_SUIT;
    }
}
