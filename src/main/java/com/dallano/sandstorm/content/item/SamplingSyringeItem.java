package com.dallano.sandstorm.content.item;

import net.minecraft.world.item.Item;

/**
 * Syringe item with a fixed maximum durability.
 */
public class SamplingSyringeItem extends Item {

    public static final int MAX_DURABILITY = 64;

    public SamplingSyringeItem(Item.Properties properties) {
        // Giving an item durability also limits it to one per stack.
        super(properties.durability(MAX_DURABILITY));
    }
}
