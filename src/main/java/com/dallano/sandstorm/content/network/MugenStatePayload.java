package com.dallano.sandstorm.content.network;

import com.dallano.sandstorm.core.SandStormMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Sent by the server to a player and everyone tracking them with the
 * current Asymptotic Infinity Barrier state of that player's entity, and
 * whether a deflection just happened (impact flash).
 */
public record MugenStatePayload(int entityId, boolean active, boolean impactFlash)
        implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<MugenStatePayload> TYPE =
            new CustomPacketPayload.Type<>(SandStormMod.id("mugen_state"));

    /**
     * Write and read order must match: entity id as a fixed four-byte int, then active, then
     * impactFlash. The entity id is the network id from getId(), not a UUID.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, MugenStatePayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, payload) -> {
                        buf.writeInt(payload.entityId());
                        buf.writeBoolean(payload.active());
                        buf.writeBoolean(payload.impactFlash());
                    },
                    buf -> new MugenStatePayload(buf.readInt(), buf.readBoolean(), buf.readBoolean())
            );

    @Override
    public CustomPacketPayload.Type<MugenStatePayload> type() {
        return TYPE;
    }
}
