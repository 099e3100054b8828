/*
 * Opens the nanite fabricator menu with the recipe machine screen, using key
 * "sandstorm:nanite_fabricator" and a 38×14 progress box at (69, 38) from the panel corner.
 */
package com.dallano.sandstorm.client.gui;

import com.dallano.sandstorm.content.gui.NaniteFabricatorMenu;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class NaniteFabricatorScreen extends RecipeMachineScreen<NaniteFabricatorMenu> {
    public NaniteFabricatorScreen(NaniteFabricatorMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, "sandstorm:nanite_fabricator", 69, 38, 38, 14);
    }
}
