/*
 * Gives RecipeMachineMenu the molecular modifier's layout, with slot 2 as the take-only output.
 * The short constructor builds the client copy from a blank four-slot container and seven data
 * values.
 */
package com.dallano.sandstorm.content.gui;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;

/**
 * Menu of the molecular modifier: inputs 0 and 1 side by side, 2 output, 3 battery; player inventory
 * from 4.
 */
public class MolecularModifierMenu extends RecipeMachineMenu {
    public MolecularModifierMenu(int syncId, Inventory playerInventory) {
        this(syncId, playerInventory, new SimpleContainer(4), new SimpleContainerData(7));
    }

    public MolecularModifierMenu(int syncId, Inventory playerInventory, Container container, ContainerData data) {
        // The numbers are x,y pairs: inputs at (44,35) and (72,35) side by side, output at
        // (142,35), battery at (152,60). Eight numbers give four machine slots.
        super(SandStormMenus.MOLECULAR_MODIFIER_MENU, syncId, playerInventory, container, data, 2, 44, 35, 72, 35, 142, 35, 152, 60);
    }
}
