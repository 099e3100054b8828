package com.dallano.sandstorm.content.gui;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;

/**
 * Menu of the dew condenser: 0 input, 1 output; player inventory from 2. It has no energy; data 7
 * is the water in the tank, 8 the tank size.
 */
public class DewCondenserMenu extends RecipeMachineMenu {
    public DewCondenserMenu(int syncId, Inventory playerInventory) {
        this(syncId, playerInventory, new SimpleContainer(2), new SimpleContainerData(9));
    }

    public DewCondenserMenu(int syncId, Inventory playerInventory, Container container, ContainerData data) {
        super(SandStormMenus.DEW_CONDENSER_MENU, syncId, playerInventory, container, data, 1, 56, 35, 116, 35);
    }

    public int getWaterAmount() {
        return this.data.get(7);
    }

    public int getMaxWater() {
        return Math.max(1, this.data.get(8));
    }
}
