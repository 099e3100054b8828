/*
 * Builds the extractor's screen on the shared recipe-machine menu, adding two extractor-only
 * values: whether diamond mode is on and the combustion boost. Three x,y pairs give the slot
 * positions in slot order.
 */
package com.dallano.sandstorm.content.gui;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;

/**
 * Menu of the atmospheric carbon extractor: 0 input, 1 output, 2 battery; player inventory from 3.
 * Data 7 is diamond mode, 8 the combustion boost.
 */
public class AtmosphericCarbonExtractorMenu extends RecipeMachineMenu {
    public AtmosphericCarbonExtractorMenu(int syncId, Inventory playerInventory) {
        // The client makes an empty three-slot container and nine data values rather than seven,
        // so indices 7 and 8 exist before the server syncs them.
        this(syncId, playerInventory, new SimpleContainer(3), new SimpleContainerData(9));
    }

    public AtmosphericCarbonExtractorMenu(int syncId, Inventory playerInventory, Container container, ContainerData data) {
        super(SandStormMenus.ATMOSPHERIC_CARBON_EXTRACTOR_MENU, syncId, playerInventory, container, data, 1, 44, 35, 116, 35, 152, 53);
    }

    public boolean isDiamondMode() {
        // Any value other than 1, including the initial 0, reads as off.
        return this.data.get(7) == 1;
    }

    public int getCombustionBoost() {
        return this.data.get(8);
    }
}
