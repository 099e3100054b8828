// Stand-in for JEI: only what this mod calls.
package mezz.jei.api.helpers;

import mezz.jei.api.gui.drawable.IDrawable;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/** Makes drawables; an item drawable keeps the stack it shows. */
public class IGuiHelper {
    public record ItemDrawable(ItemStack stack) implements IDrawable {
    }

    public IDrawable createDrawableItemLike(ItemLike item) {
        return new ItemDrawable(new ItemStack(item));
    }

    public IDrawable createDrawableItemStack(ItemStack stack) {
        return new ItemDrawable(stack);
    }
}
