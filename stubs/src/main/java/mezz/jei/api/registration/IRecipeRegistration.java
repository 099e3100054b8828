// Stand-in for JEI: only what this mod calls.
package mezz.jei.api.registration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.recipe.types.IRecipeType;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

/** Records the recipes of each type and the information lines of each ingredient. */
public class IRecipeRegistration {
    private final Map<IRecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    private final Map<Item, List<String>> ingredientInfo = new LinkedHashMap<>();

    public <T> void addRecipes(IRecipeType<T> recipeType, List<T> recipeList) {
        recipes.computeIfAbsent(recipeType, type -> new ArrayList<>()).addAll(recipeList);
    }

    /**
     * This stub keeps each line only as its plain string, so styling is lost, whereas JEI keeps
     * the components it is given.
     */
    public void addIngredientInfo(ItemLike ingredient, Component... descriptionComponents) {
        List<String> lines = ingredientInfo.computeIfAbsent(ingredient.asItem(), item -> new ArrayList<>());
        for (Component line : descriptionComponents) {
            lines.add(line.getString());
        }
    }

    public List<Object> getRecipes(IRecipeType<?> recipeType) {
        return recipes.getOrDefault(recipeType, List.of());
    }

    public List<String> getIngredientInfo(ItemLike ingredient) {
        return ingredientInfo.getOrDefault(ingredient.asItem(), List.of());
    }
}
