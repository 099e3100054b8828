package com.dallano.sandstorm.content.item;

import net.minecraft.world.item.Item;

/**
 * A piece of the exo-suit. Wearing a piece in each armour slot makes the full suit that the
 * Mugen barrier needs.
 */
public class SpaceSuitItem extends Item {
    public SpaceSuitItem(Properties properties) {
        super(properties.stacksTo(1));
    }
}
