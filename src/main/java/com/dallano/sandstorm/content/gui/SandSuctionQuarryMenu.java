package com.dallano.sandstorm.content.gui;

import com.dallano.sandstorm.content.block.entity.SandSuctionQuarryBlockEntity;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Menu of the sand suction quarry. Menu slots 0-8 are the output buffer (take only); the player
 * inventory follows at 9-35 and the hotbar at 36-44. Buttons go to the quarry on the server.
 */
public class SandSuctionQuarryMenu extends AbstractContainerMenu {
    private static final int BUFFER_SLOTS = 9;
    private static final int DATA_COUNT = 12;

    private final Container container;
    private final ContainerData data;
    /** The quarry on the server; null in the client's copy of the menu. */
    private final SandSuctionQuarryBlockEntity blockEntity;

    public SandSuctionQuarryMenu(int syncId, Inventory playerInventory) {
        this(SandStormMenus.SAND_SUCTION_QUARRY_MENU, syncId, playerInventory, new SimpleContainer(BUFFER_SLOTS), new SimpleContainerData(DATA_COUNT), null);
    }

    public SandSuctionQuarryMenu(MenuType<?> menuType, int syncId, Inventory playerInventory, Container container, ContainerData data, SandSuctionQuarryBlockEntity blockEntity) {
        super(menuType, syncId);
        checkContainerSize(container, BUFFER_SLOTS);
        checkContainerDataCount(data, DATA_COUNT);
        this.container = container;
        this.data = data;
        this.blockEntity = blockEntity;

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                this.addSlot(new Slot(container, col + row * 3, 116 + col * 18, 18 + row * 18) {
                    @Override
                    public boolean mayPlace(ItemStack stack) {
                        return false;
                    }
                });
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
    public boolean clickMenuButton(Player player, int id) {
        return blockEntity != null && blockEntity.handleMenuButton(id);
    }

    @Override
    public boolean stillValid(Player player) {
        return this.container.stillValid(player);
    }

    /** Data values travel as 16 bits each, so the halves are masked before they are joined. */
    private int joined(int low, int high) {
        return (this.data.get(low) & 0xFFFF) | ((this.data.get(high) & 0xFFFF) << 16);
    }

    public int getEnergy() {
        return joined(0, 1);
    }

    public int getMaxEnergy() {
        return Math.max(1, joined(2, 3));
    }

    public int getEnergyScaled(int pixels) {
        return (int) ((long) getEnergy() * pixels / getMaxEnergy());
    }

    public int getRadius() {
        return this.data.get(4);
    }

    public boolean isPaused() {
        return this.data.get(6) == 1;
    }

    public int getStatus() {
        return this.data.get(7);
    }

    /** The quarry sends its scan height offset by 100 to keep it positive. */
    public int getScanY() {
        return this.data.get(8) - 100;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int invSlot) {
        ItemStack itemstack = ItemStack.EMPTY;
        Slot slot = this.slots.get(invSlot);
        if (slot != null && slot.hasItem()) {
            ItemStack stackInSlot = slot.getItem();
            itemstack = stackInSlot.copy();
            if (invSlot < BUFFER_SLOTS) {
                if (!this.moveItemStackTo(stackInSlot, BUFFER_SLOTS, BUFFER_SLOTS + 36, true)) {
                    return ItemStack.EMPTY;
                }
            } else if (invSlot < BUFFER_SLOTS + 27) {
                if (!this.moveItemStackTo(stackInSlot, BUFFER_SLOTS + 27, BUFFER_SLOTS + 36, false)) {
                    return ItemStack.EMPTY;
                }
            } else if (!this.moveItemStackTo(stackInSlot, BUFFER_SLOTS, BUFFER_SLOTS + 27, false)) {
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
