/*
 * Opens the megastructure constructor menu with the recipe machine screen, using key
 * "sandstorm:megastructure_constructor" and a 38×14 progress box at (69, 38) from the panel
 * corner.
 */
package com.dallano.sandstorm.client.gui;

import com.dallano.sandstorm.content.gui.MegastructureConstructorMenu;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class MegastructureConstructorScreen extends RecipeMachineScreen<MegastructureConstructorMenu> {
    public MegastructureConstructorScreen(MegastructureConstructorMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, "sandstorm:megastructure_constructor", 69, 38, 38, 14);
    }
}
