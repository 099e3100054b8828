/*
 * Holds per-player quest progress as two maps from player UUID to sets of quest ids: one for
 * quests already claimed and one for quests waiting to be claimed. On save, the codec flattens
 * each map into a list of (player, quest) entries through entries(). On load, the list constructor
 * regroups those entries into sets, so repeated entries collapse. get() always goes through the
 * overworld's data storage, so every dimension shares one instance.
 */
package com.dallano.sandstorm.content.quest;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.dallano.sandstorm.core.SandStormMod;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * Per-player quest progress, saved with the world: the quests each player has claimed and those
 * that wait to be claimed.
 */
public class PlayerQuestSavedData extends SavedData {
    /** One quest of one player. */
    public record QuestEntry(UUID player, String questId) {
        /**
         * The UUID is stored as its string form and converted in both directions by xmap; the
         * quest id is stored under the key "quest".
         */
        public static final Codec<QuestEntry> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.STRING.xmap(UUID::fromString, UUID::toString).fieldOf("player").forGetter(QuestEntry::player),
                Codec.STRING.fieldOf("quest").forGetter(QuestEntry::questId)
        ).apply(instance, QuestEntry::new));
    }

    /**
     * Both lists are optional and default to empty, so a save that lacks either key loads as no
     * progress. The two fields reach the constructor in this order: claimed, then ready.
     */
    public static final Codec<PlayerQuestSavedData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            QuestEntry.CODEC.listOf().optionalFieldOf("claimed", List.of()).forGetter(data -> entries(data.claimed)),
            QuestEntry.CODEC.listOf().optionalFieldOf("ready", List.of()).forGetter(data -> entries(data.readyToClaim))
    ).apply(instance, PlayerQuestSavedData::new));

    /**
     * The no-argument constructor supplies fresh, empty data when nothing is saved yet; CODEC
     * reads existing data.
     */
    public static final SavedDataType<PlayerQuestSavedData> TYPE = new SavedDataType<>(
            SandStormMod.id("player_quests"),
            PlayerQuestSavedData::new,
            CODEC,
            DataFixTypes.SAVED_DATA_COMMAND_STORAGE
    );

    /**
     * A player with no quests has no key at all, never an empty set.
     */
    private final Map<UUID, Set<String>> claimed = new HashMap<>();
    private final Map<UUID, Set<String>> readyToClaim = new HashMap<>();

    public PlayerQuestSavedData() {
        super();
    }

    /**
     * Regroups the flat lists per player. Entries (A,"q1"), (A,"q1"), (B,"q2") give A→{q1} and
     * B→{q2}, because the values are sets.
     */
    public PlayerQuestSavedData(List<QuestEntry> claimedList, List<QuestEntry> readyList) {
        super();
        for (QuestEntry e : claimedList) {
            claimed.computeIfAbsent(e.player(), k -> new HashSet<>()).add(e.questId());
        }
        for (QuestEntry e : readyList) {
            readyToClaim.computeIfAbsent(e.player(), k -> new HashSet<>()).add(e.questId());
        }
    }

    /** Progress is kept once, in the overworld's storage. */
    public static PlayerQuestSavedData get(ServerLevel level) {
        // Whatever level is passed, the overworld's storage is used, so there is only one record
        // per server.
        return level.getServer().overworld().getDataStorage().computeIfAbsent(TYPE);
    }

    public boolean isClaimed(UUID player, String questId) {
        // For an unknown player this falls back to an empty set, so the answer is false and no key
        // is added.
        return claimed.getOrDefault(player, Set.of()).contains(questId);
    }

    public boolean isReadyToClaim(UUID player, String questId) {
        return readyToClaim.getOrDefault(player, Set.of()).contains(questId);
    }

    /**
     * Produces one entry per quest of each player, so A→{q1,q2} yields two entries. The order
     * follows HashMap and HashSet iteration, so the saved order is not fixed.
     */
    private static List<QuestEntry> entries(Map<UUID, Set<String>> byPlayer) {
        return byPlayer.entrySet().stream()
                .flatMap(e -> e.getValue().stream().map(q -> new QuestEntry(e.getKey(), q)))
                .toList();
    }
}
