/*
 * Opens the hydroponic chamber menu with the recipe machine screen, using key
 * "sandstorm:hydroponic_chamber" and a 30×40 progress box at (76, 24) from the panel corner.
 */
package com.dallano.sandstorm.client.gui;

import com.dallano.sandstorm.content.gui.HydroponicChamberMenu;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class HydroponicChamberScreen extends RecipeMachineScreen<HydroponicChamberMenu> {
    public HydroponicChamberScreen(HydroponicChamberMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, "sandstorm:hydroponic_chamber", 76, 24, 30, 40);
    }
}
