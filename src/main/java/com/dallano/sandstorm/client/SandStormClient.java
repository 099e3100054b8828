package com.dallano.sandstorm.client;

import net.fabricmc.api.ClientModInitializer;

/**
 * Client start of the mod: renderers, screens, HUD elements and client payload receivers.
 */
public class SandStormClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
    }
}
