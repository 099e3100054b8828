// Stand-in for Fabric API: only what this mod calls.
package net.fabricmc.fabric.api.transfer.v1.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** An item without a count; the blank variant is air. */
public record ItemVariant(Item item) {
    public static ItemVariant of(ItemStack stack) {
        return new ItemVariant(stack.isEmpty() ? Items.AIR : stack.getItem());
    }

    public boolean isBlank() {
        return item == Items.AIR;
    }

    public boolean matches(ItemStack stack) {
        return !isBlank() && stack.getItem() == item;
    }

    public ItemStack toStack(int count) {
        return isBlank() ? ItemStack.EMPTY : new ItemStack(item, count);
    }
}
