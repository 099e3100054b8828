package com.dallano.sandstorm.content.gui;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Menu of a powered machine: the machine's slots at the given positions (the output slot takes
 * nothing from the player), then the player inventory and hotbar. Data values as the machine base
 * sends them: 0/1 energy, 2/3 max energy, 4 progress, 5 max progress, 6 wireless link.
 */
public abstract class RecipeMachineMenu extends MachineContainerMenu implements MachineMenu {
    protected static final int BASE_DATA_COUNT = 7;

    protected RecipeMachineMenu(MenuType<?> type, int syncId, Inventory playerInventory, Container container, ContainerData data,
                                int outputSlot, int... slotPositions) {
        super(type, syncId, container, data, slotPositions.length / 2, BASE_DATA_COUNT);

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
        addPlayerInventory(playerInventory);
        this.addDataSlots(data);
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

    /** Player items go into the machine's slots. */
    @Override
    protected boolean moveIntoMachine(ItemStack stack) {
        return this.moveItemStackTo(stack, 0, machineSlots, false);
    }
}
