// Stand-in for JEI: only what this mod calls.
package mezz.jei.api.gui.builder;

import java.util.ArrayList;
import java.util.List;

/** Records the slots a category lays out for one recipe, in the order they are added. */
public class IRecipeLayoutBuilder {
    private final List<IRecipeSlotBuilder> slots = new ArrayList<>();

    public IRecipeSlotBuilder addInputSlot(int x, int y) {
        IRecipeSlotBuilder slot = new IRecipeSlotBuilder(true, x, y);
        slots.add(slot);
        return slot;
    }

    public IRecipeSlotBuilder addOutputSlot(int x, int y) {
        IRecipeSlotBuilder slot = new IRecipeSlotBuilder(false, x, y);
        slots.add(slot);
        return slot;
    }

    public List<IRecipeSlotBuilder> getSlots() {
        return slots;
    }

    public List<IRecipeSlotBuilder> getInputSlots() {
        return slots.stream().filter(IRecipeSlotBuilder::isInput).toList();
    }
}
