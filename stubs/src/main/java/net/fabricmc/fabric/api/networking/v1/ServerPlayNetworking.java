// Stand-in for Fabric API: only what this mod calls.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

/**
 * Sending to a player encodes the payload with its registered codec; the in-process client gets the
 * decoded copy when the player is the one it plays as. Serverbound payloads arrive through receive.
 */
public final class ServerPlayNetworking {
    private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ServerPlayNetworking() {
    }

    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        CustomPacketPayload copy = roundTrip(PayloadTypeRegistry.playS2C(), payload);
        if (net.minecraft.client.Minecraft.getInstance().isLocalServerPlayer(player)) {
            ClientPlayNetworking.receive(copy);
        }
    }

    /** A payload the client sent arrives here, already decoded, for the given player. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void receive(T payload, ServerPlayer player) {
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.type().id());
        if (handler != null) {
            handler.receive(payload, new Context(player));
        }
    }

    /** Encodes with the codec registered for the payload's type and decodes a fresh copy. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> T roundTrip(PayloadTypeRegistry registry, T payload) {
        StreamCodec<? super RegistryFriendlyByteBuf, T> codec = registry.getCodec((CustomPacketPayload.Type<T>) payload.type());
        if (codec == null) {
            throw new IllegalArgumentException("Payload type " + payload.type().id() + " is not registered");
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        codec.encode(buf, payload);
        return codec.decode(buf);
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public record Context(ServerPlayer player) {
    }
}
