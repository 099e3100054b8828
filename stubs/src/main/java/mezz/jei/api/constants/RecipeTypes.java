// Stand-in for JEI: only what this mod calls.
package mezz.jei.api.constants;

import mezz.jei.api.recipe.types.IRecipeType;

public final class RecipeTypes {
    public static final IRecipeType<Object> SMELTING = IRecipeType.create("minecraft", "smelting", Object.class);
    public static final IRecipeType<Object> BLASTING = IRecipeType.create("minecraft", "blasting", Object.class);

    private RecipeTypes() {
    }
}
