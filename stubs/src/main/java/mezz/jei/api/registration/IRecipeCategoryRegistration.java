// Stand-in for JEI: only what this mod calls.
package mezz.jei.api.registration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.category.IRecipeCategory;

/** Records the categories a plugin registers. */
public class IRecipeCategoryRegistration {
    private final IJeiHelpers jeiHelpers = new IJeiHelpers();
    private final List<IRecipeCategory<?>> categories = new ArrayList<>();

    public IJeiHelpers getJeiHelpers() {
        return jeiHelpers;
    }

    public void addRecipeCategories(IRecipeCategory<?>... recipeCategories) {
        // A second category of one recipe type is kept; JEI throws instead.
        categories.addAll(Arrays.asList(recipeCategories));
    }

    public List<IRecipeCategory<?>> getCategories() {
        return categories;
    }
}
