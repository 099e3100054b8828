package com.dallano.sandstorm.content.gui;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Menu of the stellar singularity reactor. Menu slot 0 takes nether stars; the player inventory
 * follows at 1-27 and the hotbar at 28-36. Data: stored energy, capacity, burn time and burn
 * duration as 16-bit low/high halves (0-7), then the burning flag (8).
 */
public class StellarSingularityReactorMenu extends MachineContainerMenu implements MachineMenu {
    private static final int MACHINE_SLOTS = 1;
    private static final int DATA_COUNT = 9;

    public StellarSingularityReactorMenu(int syncId, Inventory playerInventory) {
        this(syncId, playerInventory, new SimpleContainer(MACHINE_SLOTS), new SimpleContainerData(DATA_COUNT));
    }

    public StellarSingularityReactorMenu(int syncId, Inventory playerInventory, Container container, ContainerData data) {
        super(SandStormMenus.STELLAR_SINGULARITY_REACTOR_MENU, syncId, container, data, MACHINE_SLOTS, DATA_COUNT);

        this.addSlot(new Slot(container, 0, 80, 45) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return stack.is(Items.NETHER_STAR);
            }
        });

        addPlayerInventory(playerInventory);

        this.addDataSlots(data);
    }

    /** Data values travel as 16 bits each, so the halves are masked before they are joined. */
    private long joined(int low, int high) {
        return (this.data.get(low) & 0xFFFFL) | ((this.data.get(high) & 0xFFFFL) << 16);
    }

    public long getStoredEnergyLong() {
        return joined(0, 1);
    }

    public long getCapacityLong() {
        return Math.max(1L, joined(2, 3));
    }

    public int getBurnTime() {
        return (int) joined(4, 5);
    }

    public int getMaxBurnTime() {
        return (int) Math.max(1L, joined(6, 7));
    }

    @Override
    public int getEnergy() {
        return (int) Math.min(Integer.MAX_VALUE, getStoredEnergyLong());
    }

    @Override
    public int getMaxEnergy() {
        return (int) Math.min(Integer.MAX_VALUE, getCapacityLong());
    }

    /** Progress is the burn time left of the current star. */
    @Override
    public int getProgress() {
        return getBurnTime();
    }

    @Override
    public int getMaxProgress() {
        return getMaxBurnTime();
    }

    @Override
    public boolean isWptConnected() {
        return false;
    }

    @Override
    public boolean isProcessing() {
        return this.data.get(8) == 1;
    }

    @Override
    public int getEnergyScaled(int pixels) {
        return (int) (getStoredEnergyLong() * pixels / getCapacityLong());
    }

    @Override
    public int getProgressScaled(int pixels) {
        return (int) ((long) getProgress() * pixels / getMaxProgress());
    }

    /** Nether stars go into the fuel slot. */
    @Override
    protected boolean moveIntoMachine(ItemStack stack) {
        return stack.is(Items.NETHER_STAR) && this.moveItemStackTo(stack, 0, MACHINE_SLOTS, false);
    }
}
