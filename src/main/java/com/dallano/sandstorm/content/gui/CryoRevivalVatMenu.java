/*
 * Builds the cryo revival vat's screen directly on MachineContainerMenu, adding its three filtered
 * slots, the player inventory and six synced values itself. The slot filters ask the block entity
 * whether an item is a sample or coolant, the output refuses anything placed in it, and
 * shift-clicks from the player go through moveIntoMachine. Getters give the screen raw data and
 * pixel-scaled bars.
 */
package com.dallano.sandstorm.content.gui;

import com.dallano.sandstorm.content.block.entity.CryoRevivalVatBlockEntity;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Menu of the cryo revival vat. Menu slots 0 sample, 1 coolant, 2 product; the player inventory
 * follows at 3-29 and the hotbar at 30-38. Data: progress, max progress, fluid, max fluid,
 * status, temperature.
 */
public class CryoRevivalVatMenu extends MachineContainerMenu {
    private static final int MACHINE_SLOTS = 3;
    private static final int DATA_COUNT = 6;

    public CryoRevivalVatMenu(int syncId, Inventory playerInventory) {
        this(syncId, playerInventory, new SimpleContainer(MACHINE_SLOTS), new SimpleContainerData(DATA_COUNT));
    }

    public CryoRevivalVatMenu(int syncId, Inventory playerInventory, Container container, ContainerData data) {
        // The super constructor checks that the container holds at least three slots and the data
        // six values before any slot is added.
        super(SandStormMenus.CRYO_REVIVAL_VAT_MENU, syncId, container, data, MACHINE_SLOTS, DATA_COUNT);

        // Menu indices come from the order of these addSlot calls, not from the block entity's
        // slot constants; moveIntoMachine relies on the sample slot being menu index 0 and coolant
        // index 1.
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
                // Products can only be taken out, never placed by hand or by shift-click.
                return false;
            }
        });

        addPlayerInventory(playerInventory);

        this.addDataSlots(data);
    }

    public int getProgress() {
        return this.data.get(0);
    }

    public int getMaxProgress() {
        // At least 1, so the scaled bars never divide by zero before the server has sent a
        // maximum.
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
        // Widened to long so progress times pixels cannot overflow; for example, progress 50 of
        // 200 on a 24-pixel arrow gives 6.
        return (int) ((long) getProgress() * pixels / getMaxProgress());
    }

    public int getFluidScaled(int pixels) {
        return (int) ((long) getFluidAmount() * pixels / getMaxFluid());
    }

    /** Samples go into the sample slot, coolant into the coolant slot. */
    @Override
    protected boolean moveIntoMachine(ItemStack stack) {
        return CryoRevivalVatBlockEntity.isSampleItem(stack) && this.moveItemStackTo(stack, 0, 1, false)
                || CryoRevivalVatBlockEntity.isCoolantItem(stack) && this.moveItemStackTo(stack, 1, 2, false);
    }
}
