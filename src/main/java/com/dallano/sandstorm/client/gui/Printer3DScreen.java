/*
 * Opens the 3D printer menu with the recipe machine screen, using key "sandstorm:printer_3d" and a
 * 44×40 progress box at (66, 18).
 */
package com.dallano.sandstorm.client.gui;

import com.dallano.sandstorm.content.gui.Printer3DMenu;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class Printer3DScreen extends RecipeMachineScreen<Printer3DMenu> {
    public Printer3DScreen(Printer3DMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, "sandstorm:printer_3d", 66, 18, 44, 40);
    }
}
