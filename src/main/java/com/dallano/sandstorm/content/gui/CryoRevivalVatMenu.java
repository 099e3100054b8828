package com.dallano.sandstorm.content.gui;

import com.dallano.sandstorm.content.block.entity.CryoRevivalVatBlockEntity;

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
 * Menu of the cryo revival vat. Menu slots 0 sample, 1 coolant, 2 product; the player inventory
 * follows at 3-29 and the hotbar at 30-38. Data: progress, max progress, fluid, max fluid,
 * status, temperature.
 */
public class CryoRevivalVatMenu extends AbstractContainerMenu {
    private static final int MACHINE_SLOTS = 3;
    private static final int DATA_COUNT = 6;

    private final Container container;
    private final ContainerData data;

    public CryoRevivalVatMenu(int syncId, Inventory playerInventory) {
        this(syncId, playerInventory, new SimpleContainer(MACHINE_SLOTS), new SimpleContainerData(DATA_COUNT));
    }

    public CryoRevivalVatMenu(int syncId, Inventory playerInventory, Container container, ContainerData data) {
        super(SandStormMenus.CRYO_REVIVAL_VAT_MENU, syncId);
        checkContainerSize(container, MACHINE_SLOTS);
        checkContainerDataCount(data, DATA_COUNT);
        this.container = container;
        this.data = data;

        this.addSlot(new Slot(container, CryoRevivalVatBlockEntity.SLOT_INPUT, 38, 35) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return CryoRevivalVatBlockEntity.isSampleItem(stack);
            }
        });
        this.addSlot(new Slot(container, CryoRevivalVatBlockEntity.SLOT_COOLANT, 84, 54) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return CryoRevivalVatBlockEntity.isCoolantItem(stack);
            }
        });
        this.addSlot(new Slot(container, CryoRevivalVatBlockEntity.SLOT_OUTPUT, 134, 35) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }
        });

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

    public int getProgress() {
        return this.data.get(0);
    }

    public int getMaxProgress() {
        return Math.max(1, this.data.get(1));
    }

    public int getFluidAmount() {
        return this.data.get(2);
    }

    public int getMaxFluid() {
        return Math.max(1, this.data.get(3));
    }

    public int getStatus() {
        return this.data.get(4);
    }

    public int getTemperature() {
        return this.data.get(5);
    }

    public int getProgressScaled(int pixels) {
        return (int) ((long) getProgress() * pixels / getMaxProgress());
    }

    public int getFluidScaled(int pixels) {
        return (int) ((long) getFluidAmount() * pixels / getMaxFluid());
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
            } else if (CryoRevivalVatBlockEntity.isSampleItem(stackInSlot) && this.moveItemStackTo(stackInSlot, 0, 1, false)) {
                // moved into the sample slot
            } else if (CryoRevivalVatBlockEntity.isCoolantItem(stackInSlot) && this.moveItemStackTo(stackInSlot, 1, 2, false)) {
                // moved into the coolant slot
            } else if (invSlot < MACHINE_SLOTS + 27) {
                if (!this.moveItemStackTo(stackInSlot, MACHINE_SLOTS + 27, MACHINE_SLOTS + 36, false)) {
                    return ItemStack.EMPTY;
                }
            } else if (!this.moveItemStackTo(stackInSlot, MACHINE_SLOTS, MACHINE_SLOTS + 27, false)) {
                return ItemStack.EMPTY;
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
