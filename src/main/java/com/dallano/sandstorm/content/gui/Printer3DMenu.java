/*
 * Gives RecipeMachineMenu the 3D printer's layout, the same one the nanite fabricator passes. The
 * short constructor builds the client copy from a blank four-slot container and seven data values.
 */
package com.dallano.sandstorm.content.gui;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;

/**
 * Menu of the 3D printer: 0-1 inputs, 2 output, 3 battery; player inventory from 4.
 */
public class Printer3DMenu extends RecipeMachineMenu {
    public Printer3DMenu(int syncId, Inventory playerInventory) {
        this(syncId, playerInventory, new SimpleContainer(4), new SimpleContainerData(7));
    }

    public Printer3DMenu(int syncId, Inventory playerInventory, Container container, ContainerData data) {
        // Eight numbers give four x,y pairs; slot 2 at (116,35) is the take-only output.
        super(SandStormMenus.PRINTER_3D_MENU, syncId, playerInventory, container, data, 2, 44, 24, 44, 46, 116, 35, 152, 53);
    }
}
