// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface Container {
    int getContainerSize();

    boolean isEmpty();

    ItemStack getItem(int slot);

    ItemStack removeItem(int slot, int amount);

    ItemStack removeItemNoUpdate(int slot);

    void setItem(int slot, ItemStack stack);

    default int getMaxStackSize() {
        return 64;
    }

    default boolean canPlaceItem(int slot, ItemStack stack) {
        return true;
    }

    void setChanged();

    boolean stillValid(Player player);

    void clearContent();

    /** The block entity is still the one in its level at its position. */
    static boolean stillValidBlockEntity(BlockEntity blockEntity, Player player) {
        return !blockEntity.isRemoved() && blockEntity.getLevel() != null
                && blockEntity.getLevel().getBlockEntity(blockEntity.getBlockPos()) == blockEntity;
    }
}
