/*
 * Sends each payload type through the codec registered for its direction and back, checking that
 * the decoded value equals the original and that no bytes are left over. A second test checks the
 * exact bytes of MugenStatePayload and does not boot the game.
 */
package com.dallano.sandstorm.content.network;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.loader.StandInLoader;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

class PayloadCodecTest {
    /**
     * The codec comes from the registry, so its registration is tested too. A nonzero
     * readableBytes means the encoder wrote more than the decoder read.
     */
    private static <T extends CustomPacketPayload> T roundTrip(PayloadTypeRegistry registry, CustomPacketPayload.Type<T> type, T payload) {
        StreamCodec<? super RegistryFriendlyByteBuf, T> codec = registry.getCodec(type);
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        codec.encode(buf, payload);
        T decoded = codec.decode(buf);
        assertEquals(0, buf.readableBytes());
        return decoded;
    }

    @Test
    void S03_payloadCodecsRoundTrip() {
        StandInLoader.boot();
        PayloadTypeRegistry s2c = PayloadTypeRegistry.playS2C();

        MugenStatePayload mugen = new MugenStatePayload(42, true, false);
        assertEquals(mugen, roundTrip(s2c, MugenStatePayload.TYPE, mugen));
        SandstormWeatherPayload weather = new SandstormWeatherPayload(true, 0.75);
        assertEquals(weather, roundTrip(s2c, SandstormWeatherPayload.TYPE, weather));
        // Negative coordinates, a float and a list of two named pings test signed numbers, list
        // length and strings.
        SyncAnomalyRadarPayload radar = new SyncAnomalyRadarPayload(10, 64, -20, 90.5F, true,
                List.of(new SyncAnomalyRadarPayload.AnomalyPing(1, 2, 3, "ruin"), new SyncAnomalyRadarPayload.AnomalyPing(-4, 5, -6, "wreck")));
        assertEquals(radar, roundTrip(s2c, SyncAnomalyRadarPayload.TYPE, radar));
        FlashlightTogglePayload flashlight = new FlashlightTogglePayload(3);
        // The flashlight toggle goes from client to server, so its codec is looked up in the C2S
        // registry.
        assertEquals(flashlight, roundTrip(PayloadTypeRegistry.playC2S(), FlashlightTogglePayload.TYPE, flashlight));
    }

    @Test
    void mugenStateLayoutIsIntThenTwoBooleans() {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        MugenStatePayload.STREAM_CODEC.encode(buf, new MugenStatePayload(42, true, false));
        // The int 42 takes four big-endian bytes, 0,0,0,42, so it is written at fixed width. true
        // and false follow as 1 and 0.
        assertArrayEquals(new byte[] {0, 0, 0, 42, 1, 0}, buf.toByteArray());
    }
}
