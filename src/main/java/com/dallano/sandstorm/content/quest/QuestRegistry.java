/*
 * Keeps every quest in one static map keyed by id, in insertion order. Registering an id again
 * replaces its quest but keeps the id's first position.
 */
package com.dallano.sandstorm.content.quest;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * All quests by id, in the order they were registered.
 */
public final class QuestRegistry {
    private static final Map<String, QuestData> QUESTS = new LinkedHashMap<>();

    private QuestRegistry() {
    }

    public static void register(QuestData quest) {
        QUESTS.put(quest.id(), quest);
    }

    public static Map<String, QuestData> getAllQuests() {
        // A read-only view, so quests registered later still show through it.
        return Collections.unmodifiableMap(QUESTS);
    }
}
