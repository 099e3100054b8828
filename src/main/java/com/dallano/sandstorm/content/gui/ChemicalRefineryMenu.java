/*
 * Builds the chemical refinery's screen on the shared recipe-machine menu with five slot
 * positions: three inputs stacked in one column at x 30, then the output and the battery.
 */
package com.dallano.sandstorm.content.gui;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;

/**
 * Menu of the chemical refinery: 0-2 inputs, 3 output, 4 battery; player inventory from 5.
 */
public class ChemicalRefineryMenu extends RecipeMachineMenu {
    public ChemicalRefineryMenu(int syncId, Inventory playerInventory) {
        // The client starts with an empty five-slot container and seven data values, which the
        // server's sync then fills.
        this(syncId, playerInventory, new SimpleContainer(5), new SimpleContainerData(7));
    }

    public ChemicalRefineryMenu(int syncId, Inventory playerInventory, Container container, ContainerData data) {
        super(SandStormMenus.CHEMICAL_REFINERY_MENU, syncId, playerInventory, container, data, 3, 30, 17, 30, 35, 30, 53, 116, 35, 152, 53);
    }
}
