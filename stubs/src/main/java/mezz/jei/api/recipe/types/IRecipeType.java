// Stand-in for JEI: only what this mod calls.
package mezz.jei.api.recipe.types;

import net.minecraft.resources.Identifier;

/** A recipe type: its id and the class of its recipes. */
public record IRecipeType<T>(Identifier uid, Class<? extends T> recipeClass) {
    public static <T> IRecipeType<T> create(String namespace, String path, Class<? extends T> recipeClass) {
        return new IRecipeType<>(Identifier.fromNamespaceAndPath(namespace, path), recipeClass);
    }
}
