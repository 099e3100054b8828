// Stand-in for JEI: only what this mod calls.
package mezz.jei.api.registration;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.recipe.types.IRecipeType;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

/** Records the recipe click areas of each screen class, relative to the screen's panel. */
public class IGuiHandlerRegistration {
    public record ClickArea(Class<?> screenClass, int x, int y, int width, int height, List<IRecipeType<?>> recipeTypes) {
    }

    private final List<ClickArea> clickAreas = new ArrayList<>();

    public <T extends AbstractContainerScreen<?>> void addRecipeClickArea(Class<? extends T> screenClass, int xPos, int yPos,
                                                                       int width, int height, IRecipeType<?>... recipeTypes) {
        clickAreas.add(new ClickArea(screenClass, xPos, yPos, width, height, List.of(recipeTypes)));
    }

    public List<ClickArea> getClickAreas() {
        return clickAreas;
    }
}
