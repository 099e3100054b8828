/*
 * Builds the megastructure constructor's screen on the shared recipe-machine menu: two inputs
 * stacked at x 44, at y 24 and 46, then the output and the battery.
 */
package com.dallano.sandstorm.content.gui;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;

/**
 * Menu of the megastructure constructor: 0-1 inputs, 2 output, 3 battery; player inventory from 4.
 */
public class MegastructureConstructorMenu extends RecipeMachineMenu {
    public MegastructureConstructorMenu(int syncId, Inventory playerInventory) {
        // The client starts with four empty slots and seven data values; the server's sync
        // supplies the real contents and numbers.
        this(syncId, playerInventory, new SimpleContainer(4), new SimpleContainerData(7));
    }

    public MegastructureConstructorMenu(int syncId, Inventory playerInventory, Container container, ContainerData data) {
        super(SandStormMenus.MEGASTRUCTURE_CONSTRUCTOR_MENU, syncId, playerInventory, container, data, 2, 44, 24, 44, 46, 116, 35, 152, 53);
    }
}
