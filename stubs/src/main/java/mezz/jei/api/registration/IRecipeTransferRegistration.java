// Stand-in for JEI: only what this mod calls.
package mezz.jei.api.registration;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.recipe.types.IRecipeType;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

/** Records the "+" transfer handlers: which menu slots take a recipe's inputs and where the player's items are. */
public class IRecipeTransferRegistration {
    public record Handler(Class<?> menuClass, MenuType<?> menuType, IRecipeType<?> recipeType, int recipeSlotStart,
                          int recipeSlotCount, int inventorySlotStart, int inventorySlotCount) {
    }

    private final List<Handler> handlers = new ArrayList<>();

    public <C extends AbstractContainerMenu, R> void addRecipeTransferHandler(Class<? extends C> containerClass, MenuType<C> menuType,
                                                                            IRecipeType<R> recipeType, int recipeSlotStart, int recipeSlotCount,
                                                                            int inventorySlotStart, int inventorySlotCount) {
        handlers.add(new Handler(containerClass, menuType, recipeType, recipeSlotStart, recipeSlotCount, inventorySlotStart, inventorySlotCount));
    }

    public List<Handler> getHandlers() {
        return handlers;
    }
}
