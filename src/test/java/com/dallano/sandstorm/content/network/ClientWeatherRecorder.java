package com.dallano.sandstorm.content.network;

import java.util.ArrayList;
import java.util.List;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;

/**
 * Opened before any test boots the mod, it listens for the start's join ahead of the mod's own
 * listeners: by then the client's receivers are registered, so it wraps the weather receiver,
 * which records each payload and hands it on, before the mod's join listener sends the weather.
 */
public class ClientWeatherRecorder implements LauncherSessionListener {
    static final List<SandstormWeatherPayload> RECEIVED = new ArrayList<>();
    private static boolean wrapped;

    @Override
    @SuppressWarnings("unchecked")
    public void launcherSessionOpened(LauncherSession session) {
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            if (wrapped) return;
            wrapped = true;
            var receiver = (ClientPlayNetworking.PlayPayloadHandler<SandstormWeatherPayload>)
                    ClientPlayNetworking.unregisterGlobalReceiver(SandstormWeatherPayload.TYPE.id());
            ClientPlayNetworking.registerGlobalReceiver(SandstormWeatherPayload.TYPE, (payload, context) -> {
                RECEIVED.add(payload);
                receiver.receive(payload, context);
            });
        });
    }
}
