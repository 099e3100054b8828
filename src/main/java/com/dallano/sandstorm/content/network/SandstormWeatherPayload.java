/*
 * Carries the sandstorm's active flag and intensity as a custom packet payload; the codec writes
 * the boolean and then the double, and the reader takes them back in that same order.
 */
package com.dallano.sandstorm.content.network;

import com.dallano.sandstorm.core.SandStormMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Syncs the current sandstorm state (active flag and intensity).
 */
public record SandstormWeatherPayload(boolean active, double intensity) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<SandstormWeatherPayload> TYPE =
            new CustomPacketPayload.Type<>(SandStormMod.id("sandstorm_weather"));

    /**
     * Writer and reader must keep the same field order; changing one side only would misread every
     * byte that follows.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SandstormWeatherPayload> STREAM_CODEC = StreamCodec.of(
            (buf, payload) -> {
                buf.writeBoolean(payload.active());
                buf.writeDouble(payload.intensity());
            },
            buf -> new SandstormWeatherPayload(buf.readBoolean(), buf.readDouble())
    );

    @Override
    public Type<SandstormWeatherPayload> type() {
        return TYPE;
    }
}
