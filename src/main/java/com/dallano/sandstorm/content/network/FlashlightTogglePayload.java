/*
 * Carries one integer mode as a custom packet payload, encoded as a var-int, with a boolean view
 * in which any mode above zero means on.
 */
package com.dallano.sandstorm.content.network;

import com.dallano.sandstorm.core.SandStormMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Flashlight toggle request. Mode 0 is off; any positive mode counts as
 * enabled.
 */
public record FlashlightTogglePayload(int mode) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<FlashlightTogglePayload> TYPE =
        new CustomPacketPayload.Type<>(SandStormMod.id("flashlight_toggle"));

    public static final StreamCodec<RegistryFriendlyByteBuf, FlashlightTogglePayload> STREAM_CODEC = StreamCodec.of(
        (buf, payload) -> buf.writeVarInt(payload.mode()),
        buf -> new FlashlightTogglePayload(buf.readVarInt())
    );

    /**
     * Maps true to mode 1 and false to mode 0, so enabled() on the result returns the same
     * boolean.
     */
    public FlashlightTogglePayload(boolean enabled) {
        this(enabled ? 1 : 0);
    }

    /**
     * Negative modes also read as off, since only values strictly greater than zero count.
     */
    public boolean enabled() {
        return mode > 0;
    }

    @Override
    public CustomPacketPayload.Type<FlashlightTogglePayload> type() {
        return TYPE;
    }
}
