// Stand-in for JEI: only what this mod calls.
package mezz.jei.api.gui.builder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

/** One slot of a recipe layout: input or output, its place and the stacks it cycles through. */
public class IRecipeSlotBuilder {
    private final boolean input;
    private final int x;
    private final int y;
    private final List<ItemStack> stacks = new ArrayList<>();

    public IRecipeSlotBuilder(boolean input, int x, int y) {
        this.input = input;
        this.x = x;
        this.y = y;
    }

    public IRecipeSlotBuilder setStandardSlotBackground() {
        return this;
    }

    public IRecipeSlotBuilder setOutputSlotBackground() {
        return this;
    }

    public IRecipeSlotBuilder addItemStacks(List<ItemStack> itemStacks) {
        stacks.addAll(itemStacks);
        return this;
    }

    public IRecipeSlotBuilder add(ItemStack stack) {
        stacks.add(stack);
        return this;
    }

    public boolean isInput() {
        return input;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public List<ItemStack> getStacks() {
        return stacks;
    }
}
