/*
 * Keeps one server-wide table of transponder entries keyed by UUID, stored in the overworld's
 * saved data so that callers in every dimension share a single instance. Each entry holds a name,
 * a dimension string, integer block coordinates and a block flag. The codec writes the map out as
 * a "records" list and rebuilds the map from that list on load. register always marks the data
 * dirty, while unregister and updatePosition do so only when they actually change something, so
 * the next world save writes it out.
 */
package com.dallano.sandstorm.content.tracker;

import com.dallano.sandstorm.core.SandStormMod;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class TransponderTrackerSavedData extends SavedData {
    public record TransponderRecord(UUID id, String name, String dimension, int x, int y, int z, boolean isBlock) {
        /**
         * The UUID is stored as its string form, and UUID.fromString throws on a malformed id
         * string while decoding.
         */
        public static final Codec<TransponderRecord> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.STRING.xmap(UUID::fromString, UUID::toString).fieldOf("id").forGetter(TransponderRecord::id),
                Codec.STRING.fieldOf("name").forGetter(TransponderRecord::name),
                Codec.STRING.fieldOf("dimension").forGetter(TransponderRecord::dimension),
                Codec.INT.fieldOf("x").forGetter(TransponderRecord::x),
                Codec.INT.fieldOf("y").forGetter(TransponderRecord::y),
                Codec.INT.fieldOf("z").forGetter(TransponderRecord::z),
                Codec.BOOL.fieldOf("is_block").forGetter(TransponderRecord::isBlock)
        ).apply(instance, TransponderRecord::new));
    }

    /**
     * A save with no "records" field decodes to an empty list, so it loads as an empty tracker.
     */
    public static final Codec<TransponderTrackerSavedData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            TransponderRecord.CODEC.listOf().optionalFieldOf("records", List.of()).forGetter(TransponderTrackerSavedData::getRecords)
    ).apply(instance, TransponderTrackerSavedData::new));

    /**
     * The no-argument constructor supplies a fresh empty instance when nothing is stored yet, and
     * CODEC reads and writes the stored one.
     */
    public static final SavedDataType<TransponderTrackerSavedData> TYPE =
            new SavedDataType<>(
                    SandStormMod.id("transponder_tracker"),
                    TransponderTrackerSavedData::new,
                    CODEC,
                    DataFixTypes.SAVED_DATA_COMMAND_STORAGE
            );

    private final Map<UUID, TransponderRecord> records = new HashMap<>();

    public TransponderTrackerSavedData() {
        super();
    }

    /**
     * Entries that share an id overwrite earlier ones, so duplicates in a saved list collapse to
     * the last one.
     */
    public TransponderTrackerSavedData(List<TransponderRecord> recordList) {
        super();
        for (TransponderRecord rec : recordList) {
            this.records.put(rec.id(), rec);
        }
    }

    /**
     * Always resolves against the overworld's storage whatever level is passed, and creates the
     * data empty on first access.
     */
    public static TransponderTrackerSavedData get(ServerLevel level) {
        return level.getServer().overworld().getDataStorage().computeIfAbsent(TYPE);
    }

    /**
     * Returns a new list, so callers may change it without touching the map; the order follows
     * HashMap iteration and is not stable.
     */
    public List<TransponderRecord> getRecords() {
        return new ArrayList<>(this.records.values());
    }

    /**
     * Matches the dimension string exactly and returns an empty list when nothing matches.
     */
    public List<TransponderRecord> getRecordsForDimension(String dimension) {
        List<TransponderRecord> result = new ArrayList<>();
        for (TransponderRecord rec : this.records.values()) {
            if (rec.dimension().equals(dimension)) {
                result.add(rec);
            }
        }
        return result;
    }

    /**
     * Returns null for an unknown id.
     */
    public TransponderRecord getRecord(UUID id) {
        return this.records.get(id);
    }

    /**
     * Replaces any existing entry for the same id, and copies the coordinates out as plain ints.
     */
    public void register(UUID id, String name, String dimension, BlockPos pos, boolean isBlock) {
        this.records.put(id, new TransponderRecord(id, name, dimension, pos.getX(), pos.getY(), pos.getZ(), isBlock));
        this.setDirty();
    }

    public void unregister(UUID id) {
        if (this.records.remove(id) != null) {
            this.setDirty();
        }
    }

    public void updatePosition(UUID id, BlockPos pos) {
        TransponderRecord old = this.records.get(id);
        // An unknown id is ignored and an unchanged position skips the dirty mark; the name,
        // dimension and block flag always come from the old entry, so this cannot move an entry to
        // another dimension.
        if (old != null && (old.x() != pos.getX() || old.y() != pos.getY() || old.z() != pos.getZ())) {
            this.records.put(id, new TransponderRecord(old.id(), old.name(), old.dimension(), pos.getX(), pos.getY(), pos.getZ(), old.isBlock()));
            this.setDirty();
        }
    }
}
