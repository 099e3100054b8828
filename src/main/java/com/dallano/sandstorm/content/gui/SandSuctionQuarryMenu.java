package com.dallano.sandstorm.content.gui;

import com.dallano.sandstorm.content.block.entity.SandSuctionQuarryBlockEntity;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Menu of the sand suction quarry. Menu slots 0-8 are the output buffer (take only); the player
 * inventory follows at 9-35 and the hotbar at 36-44. Buttons go to the quarry on the server.
 */
public class SandSuctionQuarryMenu extends MachineContainerMenu {
    private static final int BUFFER_SLOTS = 9;
    private static final int DATA_COUNT = 12;

    /** The quarry on the server; null in the client's copy of the menu. */
    private final SandSuctionQuarryBlockEntity blockEntity;

    public SandSuctionQuarryMenu(int syncId, Inventory playerInventory) {
        this(SandStormMenus.SAND_SUCTION_QUARRY_MENU, syncId, playerInventory, new SimpleContainer(BUFFER_SLOTS), new SimpleContainerData(DATA_COUNT), null);
    }

    public SandSuctionQuarryMenu(MenuType<?> menuType, int syncId, Inventory playerInventory, Container container, ContainerData data, SandSuctionQuarryBlockEntity blockEntity) {
        super(menuType, syncId, container, data, BUFFER_SLOTS, DATA_COUNT);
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
        addPlayerInventory(playerInventory);

        this.addDataSlots(data);
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        return blockEntity != null && blockEntity.handleMenuButton(id);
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

    /** The buffer takes nothing from the player. */
    @Override
    protected boolean moveIntoMachine(ItemStack stack) {
        return false;
    }
}
