package com.dallano.sandstorm.content.item;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

/**
 * Space Ration: rare food item.
 * Properties: nutrition 10, saturation 15, can always be eaten.
 */
public class SpaceRationItem extends Item {
    /**
     * Flag true lets it be eaten even when the hunger bar is full.
     */
    public static final FoodProperties SPACE_RATION_FOOD = new FoodProperties(10, 15.0F, true);

    public SpaceRationItem(Properties properties) {
        // Food, stack size and rarity are set over the passed Properties, so a caller's values for
        // these are replaced.
        super(properties
                .food(SPACE_RATION_FOOD)
                .stacksTo(64)
                .rarity(Rarity.RARE));
    }
}
