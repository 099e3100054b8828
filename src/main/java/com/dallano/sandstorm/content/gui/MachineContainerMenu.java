package com.dallano.sandstorm.content.gui;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Menu of a machine's container: the machine's slots first, then the player inventory and hotbar.
 * Shift-click moves machine slots to the player; player items into the machine where it takes
 * them, else between inventory and hotbar.
 */
public abstract class MachineContainerMenu extends AbstractContainerMenu {
    protected final Container container;
    protected final ContainerData data;
    protected final int machineSlots;

    protected MachineContainerMenu(MenuType<?> type, int syncId, Container container, ContainerData data, int machineSlots, int dataCount) {
        super(type, syncId);
        checkContainerSize(container, machineSlots);
        checkContainerDataCount(data, dataCount);
        this.container = container;
        this.data = data;
        this.machineSlots = machineSlots;
    }

    /** The player inventory at 8,84 and the hotbar at 8,142, after the machine's slots. */
    protected void addPlayerInventory(Inventory playerInventory) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                this.addSlot(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            this.addSlot(new Slot(playerInventory, col, 8 + col * 18, 142));
        }
    }

    /** Moves a shift-clicked player stack into the machine's slots; true if any of it moved. */
    protected abstract boolean moveIntoMachine(ItemStack stack);

    @Override
    public boolean stillValid(Player player) {
        return this.container.stillValid(player);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int invSlot) {
        Slot slot = this.slots.get(invSlot);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stackInSlot = slot.getItem();
        ItemStack original = stackInSlot.copy();
        if (invSlot < machineSlots) {
            if (!this.moveItemStackTo(stackInSlot, machineSlots, machineSlots + 36, true)) return ItemStack.EMPTY;
        } else if (!moveIntoMachine(stackInSlot)) {
            if (invSlot < machineSlots + 27) {
                if (!this.moveItemStackTo(stackInSlot, machineSlots + 27, machineSlots + 36, false)) return ItemStack.EMPTY;
            } else if (!this.moveItemStackTo(stackInSlot, machineSlots, machineSlots + 27, false)) {
                return ItemStack.EMPTY;
            }
        }
        if (stackInSlot.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        if (stackInSlot.getCount() == original.getCount()) return ItemStack.EMPTY;
        slot.onTake(player, stackInSlot);
        return original;
    }
}
