// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** A player's 36 slots: hotbar 0-8, then the main inventory 9-35. */
public class Inventory implements Container {
    private final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);

    public Inventory(Player player) {
    }

    /** Merges into matching stacks, then fills empty slots; false when something is left over. */
    public boolean add(ItemStack stack) {
        for (ItemStack existing : items) {
            if (stack.isEmpty()) break;
            if (!existing.isEmpty() && ItemStack.isSameItemSameComponents(existing, stack)) {
                int add = Math.min(existing.getMaxStackSize() - existing.getCount(), stack.getCount());
                if (add > 0) {
                    existing.grow(add);
                    stack.shrink(add);
                }
            }
        }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) {
                items.set(i, stack.split(Math.min(stack.getCount(), stack.getMaxStackSize())));
            }
        }
        return stack.isEmpty();
    }

    @Override
    public int getContainerSize() {
        // Counts only the 36 main slots here, while Minecraft's player inventory also counts its
        // armour and offhand slots, giving 41.
        return items.size();
    }

    @Override
    public boolean isEmpty() {
        return items.stream().allMatch(ItemStack::isEmpty);
    }

    @Override
    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        return net.minecraft.world.ContainerHelper.removeItem(items, slot, amount);
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        return net.minecraft.world.ContainerHelper.takeItem(items, slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
    }

    /**
     * This does nothing here, while Minecraft's player inventory raises a change counter on each
     * call.
     */
    @Override
    public void setChanged() {
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }

    @Override
    public void clearContent() {
        items.clear();
    }
}
