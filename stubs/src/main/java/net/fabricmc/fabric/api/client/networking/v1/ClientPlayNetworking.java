// Stand-in for Fabric API: only what this mod calls.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

/** The in-process client's side: receivers for clientbound payloads, and sending to the local server. */
public final class ClientPlayNetworking {
    private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() {
    }

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    public static PlayPayloadHandler<?> unregisterGlobalReceiver(Identifier id) {
        return RECEIVERS.remove(id);
    }

    public static Set<Identifier> getGlobalReceivers() {
        return Set.copyOf(RECEIVERS.keySet());
    }

    /** Encodes with the serverbound codec and hands the decoded copy to the local server's receiver. */
    public static void send(CustomPacketPayload payload) {
        CustomPacketPayload copy = ServerPlayNetworking.roundTrip(PayloadTypeRegistry.playC2S(), payload);
        Minecraft client = Minecraft.getInstance();
        // Fabric sends over the client's connection to whatever server it joined; this stub
        // delivers only to an integrated singleplayer server and silently drops the payload when
        // there is none.
        if (client.getSingleplayerServer() == null) {
            return;
        }
        for (ServerPlayer player : client.getSingleplayerServer().getPlayerList().getPlayers()) {
            if (client.isLocalServerPlayer(player)) {
                ServerPlayNetworking.receive(copy, player);
            }
        }
    }

    /** A clientbound payload arrives here, already decoded. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void receive(T payload) {
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.type().id());
        if (handler != null) {
            handler.receive(payload, new Context(Minecraft.getInstance()));
        }
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    /**
     * This context lacks the response sender that Fabric's context provides.
     */
    public record Context(Minecraft client) {
        public LocalPlayer player() {
            return client.player;
        }
    }
}
