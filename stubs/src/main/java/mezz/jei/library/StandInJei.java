// Stand-in for JEI: only what this mod calls.
package mezz.jei.library;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.types.IRecipeType;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IRecipeTransferRegistration;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * JEI's part: calls each plugin's registration methods into shared recording registrations, lays
 * recipes out through their categories, finds click areas under the mouse and runs the "+"
 * transfer on the player's open menu.
 */
public final class StandInJei {
    public static final IRecipeCategoryRegistration CATEGORIES = new IRecipeCategoryRegistration();
    public static final IRecipeRegistration RECIPES = new IRecipeRegistration();
    public static final IRecipeCatalystRegistration CATALYSTS = new IRecipeCatalystRegistration();
    public static final IGuiHandlerRegistration GUI_HANDLERS = new IGuiHandlerRegistration();
    public static final IRecipeTransferRegistration TRANSFERS = new IRecipeTransferRegistration();
    private static final List<IModPlugin> PLUGINS = new ArrayList<>();

    private StandInJei() {
    }

    /**
     * Unlike JEI, which runs each registration phase for all plugins before starting the next,
     * this runs all five phases for one plugin at once. A plugin loaded later has not registered
     * its categories yet when an earlier one registers its recipes.
     */
    public static void load(IModPlugin plugin) {
        PLUGINS.add(plugin);
        plugin.registerCategories(CATEGORIES);
        plugin.registerRecipes(RECIPES);
        plugin.registerRecipeCatalysts(CATALYSTS);
        plugin.registerGuiHandlers(GUI_HANDLERS);
        plugin.registerRecipeTransferHandlers(TRANSFERS);
    }

    @SuppressWarnings("unchecked")
    public static <T> IRecipeCategory<T> getCategory(IRecipeType<T> recipeType) {
        for (IRecipeCategory<?> category : CATEGORIES.getCategories()) {
            if (category.getRecipeType().equals(recipeType)) return (IRecipeCategory<T>) category;
        }
        return null;
    }

    public static <T> IRecipeLayoutBuilder layout(IRecipeType<T> recipeType, T recipe) {
        IRecipeLayoutBuilder builder = new IRecipeLayoutBuilder();
        // This stub always lays recipes out with IFocusGroup.EMPTY, whereas JEI passes the focus
        // the player looked up.
        getCategory(recipeType).setRecipe(builder, recipe, IFocusGroup.EMPTY);
        return builder;
    }

    public static <T> IRecipeExtrasBuilder extras(IRecipeType<T> recipeType, T recipe) {
        IRecipeExtrasBuilder builder = new IRecipeExtrasBuilder();
        getCategory(recipeType).createRecipeExtras(builder, recipe, IFocusGroup.EMPTY);
        return builder;
    }

    /** The recipe types of the click area under the mouse on this screen; empty when none. */
    public static List<IRecipeType<?>> getRecipeTypesAt(AbstractContainerScreen<?> screen, double mouseX, double mouseY) {
        double x = mouseX - screen.getGuiLeft();
        double y = mouseY - screen.getGuiTop();
        for (IGuiHandlerRegistration.ClickArea area : GUI_HANDLERS.getClickAreas()) {
            if (area.screenClass().isInstance(screen) && x >= area.x() && x < area.x() + area.width()
                    && y >= area.y() && y < area.y() + area.height()) {
                return area.recipeTypes();
            }
        }
        return List.of();
    }

    /**
     * Moves one craft of the recipe's inputs from the player's slots of the open menu into its
     * recipe slots, input slot i of the layout into recipe slot start + i. Moves nothing and
     * returns false when no handler fits the menu or an input is missing or has no room.
     */
    public static <T> boolean transfer(Player player, IRecipeType<T> recipeType, T recipe) {
        // Unlike JEI, which sends a transfer to the server as a packet, this moves stacks directly
        // in the player's open menu. It also always moves exactly one craft's worth.
        AbstractContainerMenu menu = player.containerMenu;
        for (IRecipeTransferRegistration.Handler handler : TRANSFERS.getHandlers()) {
            if (!handler.recipeType().equals(recipeType) || !handler.menuClass().isInstance(menu) || menu.getType() != handler.menuType()) {
                continue;
            }
            List<IRecipeSlotBuilder> inputs = layout(recipeType, recipe).getInputSlots();
            if (inputs.size() > handler.recipeSlotCount()) return false;
            Slot[] sources = new Slot[inputs.size()];
            ItemStack[] wanted = new ItemStack[inputs.size()];
            for (int i = 0; i < inputs.size(); i++) {
                Slot target = menu.getSlot(handler.recipeSlotStart() + i);
                for (ItemStack ingredient : inputs.get(i).getStacks()) {
                    for (int s = handler.inventorySlotStart(); s < handler.inventorySlotStart() + handler.inventorySlotCount() && sources[i] == null; s++) {
                        ItemStack have = menu.getSlot(s).getItem();
                        ItemStack there = target.getItem();
                        boolean fits = there.isEmpty() || (ItemStack.isSameItemSameComponents(there, have)
                                && there.getCount() + ingredient.getCount() <= target.getMaxStackSize(there));
                        if (ItemStack.isSameItem(have, ingredient) && have.getCount() >= ingredient.getCount() && fits) {
                            sources[i] = menu.getSlot(s);
                            wanted[i] = ingredient;
                        }
                    }
                }
                if (sources[i] == null) return false;
            }
            for (int i = 0; i < inputs.size(); i++) {
                Slot target = menu.getSlot(handler.recipeSlotStart() + i);
                ItemStack moved = sources[i].getItem().split(wanted[i].getCount());
                sources[i].setChanged();
                if (target.getItem().isEmpty()) {
                    target.set(moved);
                } else {
                    target.getItem().grow(moved.getCount());
                    target.setChanged();
                }
            }
            return true;
        }
        return false;
    }
}
