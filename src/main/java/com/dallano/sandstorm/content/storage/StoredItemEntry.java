package com.dallano.sandstorm.content.storage;

import net.minecraft.world.item.ItemStack;

/** One stored entry: a template stack and its count. */
public record StoredItemEntry(ItemStack template, long count) {

    /**
     * Null or empty stacks never match. The count takes no part in the comparison.
     */
    public boolean matches(ItemStack other) {
        if (other == null || other.isEmpty()) {
            return false;
        }
        return ItemStack.isSameItemSameComponents(template, other);
    }
}
