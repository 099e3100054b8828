// Stand-in for JEI: only what this mod calls.
package mezz.jei.api.registration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.recipe.types.IRecipeType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

/** Records the crafting stations of each recipe type. */
public class IRecipeCatalystRegistration {
    private final Map<IRecipeType<?>, List<Item>> stations = new LinkedHashMap<>();

    public void addCraftingStation(IRecipeType<?> recipeType, ItemLike... ingredients) {
        List<Item> list = stations.computeIfAbsent(recipeType, type -> new ArrayList<>());
        for (ItemLike ingredient : ingredients) {
            list.add(ingredient.asItem());
        }
    }

    /**
     * JEI's catalyst registration offers no such getter; this only reads back what
     * addCraftingStation recorded.
     */
    public List<Item> getCraftingStations(IRecipeType<?> recipeType) {
        return stations.getOrDefault(recipeType, List.of());
    }
}
