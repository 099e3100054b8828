package com.dallano.sandstorm.content.gui;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;

/**
 * Menu of the basic thermal generator: 0 fuel, below the flame; player inventory from 1. Progress is
 * the burn time left.
 */
public class BasicThermalGeneratorMenu extends RecipeMachineMenu {
    public BasicThermalGeneratorMenu(int syncId, Inventory playerInventory) {
        this(syncId, playerInventory, new SimpleContainer(1), new SimpleContainerData(7));
    }

    public BasicThermalGeneratorMenu(int syncId, Inventory playerInventory, Container container, ContainerData data) {
        super(SandStormMenus.BASIC_THERMAL_GENERATOR_MENU, syncId, playerInventory, container, data, -1, 80, 47);
    }
}
