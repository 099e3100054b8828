// Stand-in for Fabric API: only what this mod calls.
package net.fabricmc.fabric.api.networking.v1;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Records each payload type of one direction with its codec. */
public final class PayloadTypeRegistry {
    private static final PayloadTypeRegistry PLAY_S2C = new PayloadTypeRegistry();
    private static final PayloadTypeRegistry PLAY_C2S = new PayloadTypeRegistry();

    private final Map<Identifier, StreamCodec<? super RegistryFriendlyByteBuf, ?>> codecs = new LinkedHashMap<>();

    private PayloadTypeRegistry() {
    }

    public static PayloadTypeRegistry playS2C() {
        return PLAY_S2C;
    }

    public static PayloadTypeRegistry playC2S() {
        return PLAY_C2S;
    }

    /**
     * This returns nothing, whereas Fabric's register returns the type paired with its codec.
     */
    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
        if (codecs.putIfAbsent(type.id(), codec) != null) {
            throw new IllegalArgumentException("Payload type " + type.id() + " is already registered");
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends CustomPacketPayload> StreamCodec<? super RegistryFriendlyByteBuf, T> getCodec(CustomPacketPayload.Type<T> type) {
        return (StreamCodec<? super RegistryFriendlyByteBuf, T>) codecs.get(type.id());
    }

    public Map<Identifier, StreamCodec<? super RegistryFriendlyByteBuf, ?>> registered() {
        return codecs;
    }
}
