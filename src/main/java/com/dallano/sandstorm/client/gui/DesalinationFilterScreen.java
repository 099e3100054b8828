/*
 * Opens the desalination filter menu with the recipe machine screen, using key
 * "sandstorm:desalination_filter" and a 38×14 progress box at (69, 38) from the panel corner.
 */
package com.dallano.sandstorm.client.gui;

import com.dallano.sandstorm.content.gui.DesalinationFilterMenu;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class DesalinationFilterScreen extends RecipeMachineScreen<DesalinationFilterMenu> {
    public DesalinationFilterScreen(DesalinationFilterMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, "sandstorm:desalination_filter", 69, 38, 38, 14);
    }
}
