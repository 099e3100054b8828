// Stand-in for JEI: only what this mod calls.
package mezz.jei.api.recipe.category;

import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.recipe.types.IRecipeType;
import net.minecraft.network.chat.Component;

public abstract class AbstractRecipeCategory<T> implements IRecipeCategory<T> {
    private final IRecipeType<T> recipeType;
    private final Component title;
    private final int height;

    /**
     * The icon and width are not kept, unlike JEI, whose class returns both.
     */
    protected AbstractRecipeCategory(IRecipeType<T> recipeType, Component title, IDrawable icon, int width, int height) {
        this.recipeType = recipeType;
        this.title = title;
        this.height = height;
    }

    @Override
    public IRecipeType<T> getRecipeType() {
        return recipeType;
    }

    @Override
    public Component getTitle() {
        return title;
    }

    @Override
    public int getHeight() {
        return height;
    }
}
