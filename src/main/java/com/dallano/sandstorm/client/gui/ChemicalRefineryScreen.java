/*
 * Opens the chemical refinery menu with the recipe machine screen, using key
 * "sandstorm:chemical_refinery" and a 38×14 progress box at (69, 38) from the panel corner.
 */
package com.dallano.sandstorm.client.gui;

import com.dallano.sandstorm.content.gui.ChemicalRefineryMenu;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class ChemicalRefineryScreen extends RecipeMachineScreen<ChemicalRefineryMenu> {
    public ChemicalRefineryScreen(ChemicalRefineryMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, "sandstorm:chemical_refinery", 69, 38, 38, 14);
    }
}
