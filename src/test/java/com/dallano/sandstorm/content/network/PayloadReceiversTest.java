package com.dallano.sandstorm.content.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.content.survival.MugenInfinityHandler;
import com.dallano.sandstorm.content.world.SandstormWeatherHandler;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.StandInLoader;
import net.minecraft.server.level.ServerPlayer;

class PayloadReceiversTest {
    @Test
    void S03_payloadReceiversAct() {
        ServerPlayer player = StandInLoader.boot().getPlayerList().getPlayers().getFirst();
        int other = player.getId() + 10_000;
        try {
            ServerPlayNetworking.send(player, new MugenStatePayload(other, true, true));
            assertTrue(MugenInfinityHandler.isClientMugenActive(other));
            assertTrue(MugenInfinityHandler.getClientImpactFlashStrength(other) > 0.0F);
            ServerPlayNetworking.send(player, new MugenStatePayload(other, false, false));
            assertFalse(MugenInfinityHandler.isClientMugenActive(other));

            ServerPlayNetworking.send(player, new SandstormWeatherPayload(true, 0.75));
            assertTrue(SandstormWeatherHandler.getWeather().isActive());
            assertEquals(0.75, SandstormWeatherHandler.getWeather().getIntensity());
        } finally {
            ServerPlayNetworking.send(player, new SandstormWeatherPayload(false, 0.0));
        }
    }
}
