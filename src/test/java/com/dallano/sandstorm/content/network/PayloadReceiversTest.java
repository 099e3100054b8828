/*
 * Sends payloads from the server and checks that the client-side receivers act on them.
 * MugenStatePayload sets the client's barrier state and impact flash for an entity id. The weather
 * receiver, wrapped by ClientWeatherRecorder to log each payload, sees clear weather at join, then
 * the start and end of a storm. tick runs the server for a set number of ticks.
 */
package com.dallano.sandstorm.content.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.content.survival.MugenInfinityHandler;
import com.dallano.sandstorm.content.world.SandstormWeatherHandler;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.StandInLoader;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

class PayloadReceiversTest {
    @Test
    void S03_payloadReceiversAct() {
        MinecraftServer server = StandInLoader.boot();
        ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
        // The id differs from the player's, so the player's own barrier state is not touched.
        int other = player.getId() + 10_000;
        try {
            ServerPlayNetworking.send(player, new MugenStatePayload(other, true, true));
            assertTrue(MugenInfinityHandler.isClientMugenActive(other));
            // The third field, true, starts an impact flash above zero.
            assertTrue(MugenInfinityHandler.getClientImpactFlashStrength(other) > 0.0F);
            ServerPlayNetworking.send(player, new MugenStatePayload(other, false, false));
            assertFalse(MugenInfinityHandler.isClientMugenActive(other));

            // The client's weather receiver got the clear sky at the start's join, then each turn
            // of the server's cycle: the storm that begins, then its end.
            List<SandstormWeatherPayload> received = ClientWeatherRecorder.RECEIVED;
            assertEquals(new SandstormWeatherPayload(false, 0.0), received.getFirst());
            // If a storm is already running, it is run out so that the cycle below starts from
            // clear weather.
            if (SandstormWeatherHandler.getWeather().isActive()) tick(server, SandstormWeatherHandler.getTicksLeft());
            // seen marks where this test's payloads begin. The next tick waits out the clear spell
            // until a storm starts, and its intensity is read. The tick after that waits out the
            // storm.
            int seen = received.size();
            tick(server, SandstormWeatherHandler.getTicksLeft());
            double intensity = SandstormWeatherHandler.getWeather().getIntensity();
            tick(server, SandstormWeatherHandler.getTicksLeft());
            assertEquals(List.of(new SandstormWeatherPayload(true, intensity), new SandstormWeatherPayload(false, 0.0)),
                    received.subList(seen, received.size()));
        } finally {
            // Any storm left running is ended, so later tests begin with clear weather.
            if (SandstormWeatherHandler.getWeather().isActive()) tick(server, SandstormWeatherHandler.getTicksLeft());
        }
    }

    private static void tick(MinecraftServer server, int ticks) {
        for (int i = 0; i < ticks; i++) server.tickServer();
    }
}
