/*
 * Lays out the irrigation pump screen as 40 slots: four machine slots, 27 main-inventory slots and
 * nine hotbar slots. It also exposes nine synchronised integers as energy, water, nutrient,
 * sprinkler, radius and activity readings. The server passes in the pump's real container and
 * data. The client uses the two-argument constructor, whose blank container and data are filled by
 * the sync that addDataSlots sets up. The scaled getters turn these readings into bar lengths, and
 * quickMoveStack routes shift-clicks between machine and player using the same slot ranges.
 */
package com.dallano.sandstorm.content.gui;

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
 * Menu/container do bloco de Bomba de Irrigação.
 */
public class IrrigationPumpMenu extends AbstractContainerMenu implements MachineMenu {

    /**
     * These are both container indices and menu slot numbers, because the machine slots are added
     * first and in this order. quickMoveStack treats menu indices 0 to 3 as the machine.
     */
    public static final int SLOT_WATER_IN = 0;
    public static final int SLOT_WATER_OUT = 1;
    public static final int SLOT_NUTRIENTS = 2;
    public static final int SLOT_BATTERY = 3;

    private final Container container;
    private final ContainerData data;

    public IrrigationPumpMenu(int syncId, Inventory playerInventory) {
        // Client-side constructor. Sizes 4 and 9 match the checks below, so the placeholder
        // container and data pass them.
        this(SandStormMenus.IRRIGATION_PUMP_MENU, syncId, playerInventory, new SimpleContainer(4), new SimpleContainerData(9));
    }

    public IrrigationPumpMenu(int syncId, Inventory playerInventory, Container container, ContainerData data) {
        this(SandStormMenus.IRRIGATION_PUMP_MENU, syncId, playerInventory, container, data);
    }

    public IrrigationPumpMenu(MenuType<?> menuType, int syncId, Inventory playerInventory, Container container, ContainerData data) {
        super(menuType, syncId);
        // Both checks throw if the container or data is smaller than expected. A mismatched source
        // therefore fails here instead of at a later out-of-range index.
        checkContainerSize(container, 4);
        checkContainerDataCount(data, 9);
        this.container = container;
        this.data = data;

        // Entrada de água
        this.addSlot(new Slot(container, SLOT_WATER_IN, 28, 22));

        // Saída de água — o jogador não pode colocar itens
        this.addSlot(new Slot(container, SLOT_WATER_OUT, 28, 50) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // moveItemStackTo consults mayPlace, so shift-clicks also skip this slot. Items
                // can still be taken out of it.
                return false;
            }
        });

        // Nutrientes
        this.addSlot(new Slot(container, SLOT_NUTRIENTS, 132, 22));

        // Bateria
        this.addSlot(new Slot(container, SLOT_BATTERY, 132, 50));

        // Inventário do jogador
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Player inventory indices 9 to 35 form the main grid and become menu slots 4 to
                // 30. For example, row 1 and column 2 give index 2+9+9=20, placed at x=44, y=102.
                this.addSlot(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }

        // Hotbar do jogador
        for (int col = 0; col < 9; col++) {
            // Inventory indices 0 to 8 are the hotbar and become menu slots 31 to 39. The grid's
            // last row sits at y=120, so the hotbar at y=142 leaves a 4-pixel gap below it.
            this.addSlot(new Slot(playerInventory, col, 8 + col * 18, 142));
        }

        // Registers the nine values for syncing to the client. The getters below read them by
        // index 0 to 8.
        this.addDataSlots(data);
    }

    @Override
    public boolean stillValid(Player player) {
        return this.container.stillValid(player);
    }

    @Override
    public int getEnergy() {
        return this.data.get(0);
    }

    @Override
    public int getMaxEnergy() {
        // Clamped to at least 1 so the scaled getters never divide by zero before the pump reports
        // a maximum. The other max getters clamp the same way.
        return Math.max(1, this.data.get(1));
    }

    public int getWaterAmount() {
        return this.data.get(2);
    }

    public int getMaxWater() {
        return Math.max(1, this.data.get(3));
    }

    public int getNutrients() {
        return this.data.get(4);
    }

    public int getMaxNutrients() {
        return Math.max(1, this.data.get(5));
    }

    public int getConnectedSprinklers() {
        return this.data.get(6);
    }

    public int getPressureRadius() {
        return this.data.get(7);
    }

    public boolean isActive() {
        // Only the exact value 1 counts as active; 0, 2 or any other value reads as inactive.
        return this.data.get(8) == 1;
    }

    @Override
    public int getProgress() {
        return 0;
    }

    @Override
    public int getMaxProgress() {
        return 100;
    }

    @Override
    public boolean isWptConnected() {
        return false;
    }

    @Override
    public boolean isProcessing() {
        return isActive();
    }

    @Override
    public int getEnergyScaled(int pixels) {
        int energy = getEnergy();
        int maxEnergy = getMaxEnergy();
        // Multiplying as a long keeps large capacities from overflowing an int. For example,
        // energy 5000, maximum 10000 and 52 pixels give 260000 / 10000 = 26.
        return (int) ((long) energy * pixels / maxEnergy);
    }

    @Override
    public int getProgressScaled(int pixels) {
        return 0;
    }

    public int getWaterScaled(int pixels) {
        int water = getWaterAmount();
        int maxWater = getMaxWater();
        return (int) ((long) water * pixels / maxWater);
    }

    public int getNutrientsScaled(int pixels) {
        int nutrients = getNutrients();
        int maxNutrients = getMaxNutrients();
        return (int) ((long) nutrients * pixels / maxNutrients);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int invSlot) {
        ItemStack itemstack = ItemStack.EMPTY;
        Slot slot = this.slots.get(invSlot);
        if (slot != null && slot.hasItem()) {
            ItemStack stackInSlot = slot.getItem();
            itemstack = stackInSlot.copy();

            // A stack from a machine slot goes to player slots 4 to 39. With the reverse flag it
            // fills from the end, so the hotbar is tried before the main grid.
            if (invSlot < 4) {
                // Move de container para inventário do jogador
                if (!this.moveItemStackTo(stackInSlot, 4, 40, true)) {
                    return ItemStack.EMPTY;
                }
            } else {
                // Move do inventário do jogador para a máquina
                if (!this.moveItemStackTo(stackInSlot, 0, 4, false)) {
                    if (invSlot < 31) {
                        if (!this.moveItemStackTo(stackInSlot, 31, 40, false)) {
                            return ItemStack.EMPTY;
                        }
                    } else if (invSlot < 40) {
                        if (!this.moveItemStackTo(stackInSlot, 4, 31, false)) {
                            return ItemStack.EMPTY;
                        }
                    }
                }
            }

            if (stackInSlot.isEmpty()) {
                slot.setByPlayer(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }

            // An unchanged count means nothing moved. Returning EMPTY tells the caller to stop
            // repeating the shift-click.
            if (stackInSlot.getCount() == itemstack.getCount()) {
                return ItemStack.EMPTY;
            }

            // onTake receives what is left in the slot after the move.
            slot.onTake(player, stackInSlot);
        }
        return itemstack;
    }
}
