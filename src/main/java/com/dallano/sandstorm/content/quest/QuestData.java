package com.dallano.sandstorm.content.quest;

import java.util.List;

import net.minecraft.world.item.Item;

/**
 * One quest: its id, its chapter, the quests that must be claimed before it, and the item it asks
 * for (null when it asks for none).
 */
public final class QuestData {
    private final String id;
    private final int chapter;
    private final List<String> prerequisiteIds;
    private final Item requiredItem;

    public QuestData(String id, int chapter, List<String> prerequisiteIds, Item requiredItem) {
        this.id = id;
        this.chapter = chapter;
        this.prerequisiteIds = List.copyOf(prerequisiteIds);
        this.requiredItem = requiredItem;
    }

    public String id() {
        return id;
    }

    public int chapter() {
        return chapter;
    }

    public List<String> prerequisiteIds() {
        return prerequisiteIds;
    }

    public Item getRequiredItem() {
        return requiredItem;
    }
}
