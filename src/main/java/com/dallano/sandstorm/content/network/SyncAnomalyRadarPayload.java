/*
 * Packs the player's block coordinates, yaw, an ion interference flag and a variable-length list
 * of anomaly pings into one custom packet payload. The codec writes the fixed fields first, then a
 * ping count, then each ping's three coordinates and type string. The reader walks the same
 * sequence and uses the count to know how many pings follow, so both sides must change together.
 */
package com.dallano.sandstorm.content.network;

import com.dallano.sandstorm.core.SandStormMod;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Anomaly radar sync: the player's block position and yaw, whether ion
 * interference is present, and the list of anomaly pings to display.
 */
public record SyncAnomalyRadarPayload(
        int playerX, int playerY, int playerZ, float playerYaw,
        boolean ionInterference,
        List<AnomalyPing> pings
) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<SyncAnomalyRadarPayload> TYPE =
            new CustomPacketPayload.Type<>(SandStormMod.id("sync_anomaly_radar"));

    public static final StreamCodec<RegistryFriendlyByteBuf, SyncAnomalyRadarPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, payload) -> {
                        buf.writeInt(payload.playerX());
                        buf.writeInt(payload.playerY());
                        buf.writeInt(payload.playerZ());
                        buf.writeFloat(payload.playerYaw());
                        buf.writeBoolean(payload.ionInterference());
                        // The count goes out as a fixed four-byte int rather than a var-int; an
                        // empty list writes 0, and the reader then returns an empty list.
                        buf.writeInt(payload.pings().size());
                        for (AnomalyPing ping : payload.pings()) {
                            buf.writeInt(ping.x());
                            buf.writeInt(ping.y());
                            buf.writeInt(ping.z());
                            buf.writeUtf(ping.type());
                        }
                    },
                    buf -> {
                        int px = buf.readInt();
                        int py = buf.readInt();
                        int pz = buf.readInt();
                        float yaw = buf.readFloat();
                        boolean ion = buf.readBoolean();
                        // The count read here sets both the list's initial capacity and how many
                        // four-field groups are read next.
                        int count = buf.readInt();
                        List<AnomalyPing> pings = new ArrayList<>(count);
                        for (int i = 0; i < count; i++) {
                            // Java evaluates arguments left to right, so these four reads consume
                            // x, y, z and type in the order the writer emitted them.
                            pings.add(new AnomalyPing(
                                    buf.readInt(), buf.readInt(), buf.readInt(), buf.readUtf()));
                        }
                        return new SyncAnomalyRadarPayload(px, py, pz, yaw, ion, pings);
                    }
            );

    @Override
    public Type<SyncAnomalyRadarPayload> type() {
        return TYPE;
    }

    /**
     * One anomaly as seen by the radar.
     *
     * @param x      anomaly X position
     * @param y      anomaly Y position
     * @param z      anomaly Z position
     * @param type   anomaly type id
     */
    public record AnomalyPing(int x, int y, int z, String type) {}
}
