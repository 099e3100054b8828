/*
 * Opens the molecular modifier menu with the recipe machine screen, using key
 * "sandstorm:molecular_modifier" and a 34×20 progress box at (102, 33) from the panel corner.
 */
package com.dallano.sandstorm.client.gui;

import com.dallano.sandstorm.content.gui.MolecularModifierMenu;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class MolecularModifierScreen extends RecipeMachineScreen<MolecularModifierMenu> {
    public MolecularModifierScreen(MolecularModifierMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, "sandstorm:molecular_modifier", 102, 33, 34, 20);
    }
}
