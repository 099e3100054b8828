/*
 * Builds the telescope's menu: one disk slot, the 27 main inventory slots, the 9 hotbar slots and
 * ten synced data values that the getters read. The server passes the block entity's container,
 * data and the block entity itself. The client builds a blank one-slot container and a ten-value
 * store with a null block entity, and the game's data-slot sync fills them. Buttons go to the
 * block entity, and shift-clicks move stacks between the disk slot and the player slots.
 */
package com.dallano.sandstorm.content.gui;

import com.dallano.sandstorm.content.block.entity.SpectralSurveyTelescopeBlockEntity;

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
 * Menu of the spectral survey telescope: slot 0 the data disk beside "DADOS / DISCO:", then the
 * player inventory under the 230x208 panel. Buttons 0-4 go to the block entity. Data as the block
 * entity sends it: 0 filter, 1 target, 2 sky, 3 scan, 4/5 energy, 6/7 max energy, 8 storm threat,
 * 9 seconds to the storm.
 */
public class SpectralSurveyTelescopeMenu extends AbstractContainerMenu {
    private static final int DATA_COUNT = 10;

    private final Container container;
    private final ContainerData data;
    private final SpectralSurveyTelescopeBlockEntity blockEntity;

    public SpectralSurveyTelescopeMenu(int syncId, Inventory playerInventory) {
        this(syncId, playerInventory, new SimpleContainer(1), new SimpleContainerData(DATA_COUNT), null);
    }

    public SpectralSurveyTelescopeMenu(int syncId, Inventory playerInventory, Container container, ContainerData data,
                                       SpectralSurveyTelescopeBlockEntity blockEntity) {
        super(SandStormMenus.SPECTRAL_SURVEY_TELESCOPE_MENU, syncId);
        // These checks throw if the container has fewer than one slot or the data fewer than ten
        // values, since the getters read indices up to 9.
        checkContainerSize(container, 1);
        checkContainerDataCount(data, DATA_COUNT);
        this.container = container;
        this.data = data;
        this.blockEntity = blockEntity;

        this.addSlot(new Slot(container, 0, 198, 88));
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Menu slots 1-27 map to player inventory indices 9-35.
                this.addSlot(new Slot(playerInventory, col + row * 9 + 9, 35 + col * 18, 124 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            // Menu slots 28-36 are the hotbar, player inventory indices 0-8.
            this.addSlot(new Slot(playerInventory, col, 35 + col * 18, 182));
        }
        this.addDataSlots(data);
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // Returns false for the client copy, whose block entity is null, and for any id outside
        // 0-4.
        if (blockEntity == null || id < 0 || id > 4) return false;
        blockEntity.handleMenuButton(id);
        // Reports success once the id is forwarded, whatever the block entity did with it.
        return true;
    }

    @Override
    public boolean stillValid(Player player) {
        return container.stillValid(player);
    }

    public int getActiveFilter() {
        return data.get(0);
    }

    public int getCelestialTarget() {
        return data.get(1);
    }

    public boolean hasSkyAccess() {
        return data.get(2) == 1;
    }

    public int getScanProgress() {
        return data.get(3);
    }

    public int getStoredEnergy() {
        // Each value arrives as a sign-extended 16-bit number, so it is masked first. For example,
        // 100000 is sent as low 34464 (seen as -31072) and high 1, and masking restores 34464 |
        // 65536.
        return (data.get(4) & 0xFFFF) | ((data.get(5) & 0xFFFF) << 16);
    }

    public int getMaxEnergy() {
        return (data.get(6) & 0xFFFF) | ((data.get(7) & 0xFFFF) << 16);
    }

    public int getStormThreat() {
        return data.get(8);
    }

    public int getSecondsToStorm() {
        return data.get(9);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int invSlot) {
        Slot slot = slots.get(invSlot);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        // From the disk slot, the stack fills slots 1-36 from the end, so the hotbar is tried
        // first; any other slot sends it to slot 0.
        boolean moved = invSlot == 0 ? moveItemStackTo(stack, 1, 37, true) : moveItemStackTo(stack, 0, 1, false);
        // An empty result tells the caller to stop repeating the shift-click.
        if (!moved) return ItemStack.EMPTY;
        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        // Returning the pre-move copy signals that something moved.
        return original;
    }
}
