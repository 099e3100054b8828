package com.dallano.sandstorm.content.gui;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Menu of the material deconstructor. Menu slots 0 input, 1 output, 2 battery; the player
 * inventory follows at 3-29 and the hotbar at 30-38.
 */
public class MaterialDeconstructorMenu extends AbstractContainerMenu implements MachineMenu {
    private static final int MACHINE_SLOTS = 3;
    private static final int DATA_COUNT = 7;

    private final Container container;
    private final ContainerData data;

    public MaterialDeconstructorMenu(int syncId, Inventory playerInventory) {
        this(syncId, playerInventory, new SimpleContainer(MACHINE_SLOTS), new SimpleContainerData(DATA_COUNT));
    }

    public MaterialDeconstructorMenu(int syncId, Inventory playerInventory, Container container, ContainerData data) {
        super(SandStormMenus.MATERIAL_DECONSTRUCTOR_MENU, syncId);
        checkContainerSize(container, MACHINE_SLOTS);
        checkContainerDataCount(data, DATA_COUNT);
        this.container = container;
        this.data = data;

        this.addSlot(new Slot(container, 0, 56, 35));
        this.addSlot(new Slot(container, 1, 116, 35) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }
        });
        this.addSlot(new Slot(container, 2, 152, 53));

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

    @Override
    public ItemStack quickMoveStack(Player player, int invSlot) {
        ItemStack itemstack = ItemStack.EMPTY;
        Slot slot = this.slots.get(invSlot);
        if (slot != null && slot.hasItem()) {
            ItemStack stackInSlot = slot.getItem();
            itemstack = stackInSlot.copy();
            if (invSlot < MACHINE_SLOTS) {
                if (!this.moveItemStackTo(stackInSlot, MACHINE_SLOTS, MACHINE_SLOTS + 36, true)) {
                    return ItemStack.EMPTY;
                }
            } else if (!this.moveItemStackTo(stackInSlot, 0, MACHINE_SLOTS, false)) {
                if (invSlot < MACHINE_SLOTS + 27) {
                    if (!this.moveItemStackTo(stackInSlot, MACHINE_SLOTS + 27, MACHINE_SLOTS + 36, false)) {
                        return ItemStack.EMPTY;
                    }
                } else if (!this.moveItemStackTo(stackInSlot, MACHINE_SLOTS, MACHINE_SLOTS + 27, false)) {
                    return ItemStack.EMPTY;
                }
            }

            if (stackInSlot.isEmpty()) {
                slot.setByPlayer(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }
            if (stackInSlot.getCount() == itemstack.getCount()) {
                return ItemStack.EMPTY;
            }
            slot.onTake(player, stackInSlot);
        }
        return itemstack;
    }
}
