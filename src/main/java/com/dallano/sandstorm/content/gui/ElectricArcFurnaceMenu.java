/*
 * Builds the electric arc furnace's screen on the shared recipe-machine menu, with three slot
 * positions given in the order input, output, battery.
 */
package com.dallano.sandstorm.content.gui;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;

/**
 * Menu of the electric arc furnace: 0 input, 1 output, 2 battery; player inventory from 3.
 */
public class ElectricArcFurnaceMenu extends RecipeMachineMenu {
    public ElectricArcFurnaceMenu(int syncId, Inventory playerInventory) {
        // The client starts with three empty slots and seven data values; the server's sync
        // supplies the real contents and numbers.
        this(syncId, playerInventory, new SimpleContainer(3), new SimpleContainerData(7));
    }

    public ElectricArcFurnaceMenu(int syncId, Inventory playerInventory, Container container, ContainerData data) {
        super(SandStormMenus.ELECTRIC_ARC_FURNACE_MENU, syncId, playerInventory, container, data, 1, 56, 35, 116, 35, 152, 53);
    }
}
