// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.item.crafting;

import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/** A kind of recipe; smelting holds the furnace recipes the stand-in knows, each 200 ticks. */
public final class RecipeType {
    public static final RecipeType SMELTING = new RecipeType(Map.of(
            Items.RAW_IRON, Items.IRON_INGOT,
            Items.RAW_COPPER, Items.COPPER_INGOT,
            Items.SAND, Items.GLASS));

    private final Map<Item, Item> results;

    private RecipeType(Map<Item, Item> results) {
        this.results = results;
    }

    /** The result item for an input, or null when no recipe takes it. */
    public Item resultFor(Item input) {
        return results.get(input);
    }

    public int cookingTime() {
        return 200;
    }
}
