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
 * Menu of a powered machine: the machine's slots at the given positions (the output slot takes
 * nothing from the player), then the player inventory and hotbar. Data values as the machine base
 * sends them: 0/1 energy, 2/3 max energy, 4 progress, 5 max progress, 6 wireless link.
 */
public abstract class RecipeMachineMenu extends AbstractContainerMenu implements MachineMenu {
    protected static final int BASE_DATA_COUNT = 7;

    private final Container container;
    protected final ContainerData data;
    private final int machineSlots;

    protected RecipeMachineMenu(MenuType<?> type, int syncId, Inventory playerInventory, Container container, ContainerData data,
                                int outputSlot, int... slotPositions) {
        super(type, syncId);
        this.machineSlots = slotPositions.length / 2;
        checkContainerSize(container, machineSlots);
        checkContainerDataCount(data, BASE_DATA_COUNT);
        this.container = container;
        this.data = data;

        for (int i = 0; i < machineSlots; i++) {
            if (i == outputSlot) {
                this.addSlot(new Slot(container, i, slotPositions[2 * i], slotPositions[2 * i + 1]) {
                    @Override
                    public boolean mayPlace(ItemStack stack) {
                        return false;
                    }
                });
            } else {
                this.addSlot(new Slot(container, i, slotPositions[2 * i], slotPositions[2 * i + 1]));
            }
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                this.addSlot(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            this.addSlot(new Slot(playerInventory, col, 8 + col * 18, 142));
        }
        this.addDataSlots(data);
    }

    @Override
    public boolean stillValid(Player player) {
        return this.container.stillValid(player);
    }

    /** Data values travel as 16 bits each, so the halves are masked before they are joined. */
    private int joined(int low, int high) {
        return (this.data.get(low) & 0xFFFF) | ((this.data.get(high) & 0xFFFF) << 16);
    }

    @Override
    public int getEnergy() {
        return joined(0, 1);
    }

    @Override
    public int getMaxEnergy() {
        return Math.max(1, joined(2, 3));
    }

    @Override
    public int getProgress() {
        return this.data.get(4);
    }

    @Override
    public int getMaxProgress() {
        return Math.max(1, this.data.get(5));
    }

    @Override
    public boolean isWptConnected() {
        return this.data.get(6) == 1;
    }

    @Override
    public boolean isProcessing() {
        return getProgress() > 0;
    }

    @Override
    public int getEnergyScaled(int pixels) {
        return (int) ((long) getEnergy() * pixels / getMaxEnergy());
    }

    @Override
    public int getProgressScaled(int pixels) {
        return (int) ((long) getProgress() * pixels / getMaxProgress());
    }

    /** Machine slots go to the player inventory; player items go into the machine, else between inventory and hotbar. */
    @Override
    public ItemStack quickMoveStack(Player player, int invSlot) {
        Slot slot = this.slots.get(invSlot);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stackInSlot = slot.getItem();
        ItemStack original = stackInSlot.copy();
        if (invSlot < machineSlots) {
            if (!this.moveItemStackTo(stackInSlot, machineSlots, machineSlots + 36, true)) return ItemStack.EMPTY;
        } else if (!this.moveItemStackTo(stackInSlot, 0, machineSlots, false)) {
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
