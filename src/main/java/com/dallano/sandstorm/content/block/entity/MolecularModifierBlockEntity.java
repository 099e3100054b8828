/*
 * Configures the generic recipe machine for molecular_modifier recipes, with two input slots and a
 * 100-tick process, and opens its own menu. All processing and slot routing are inherited.
 */
package com.dallano.sandstorm.content.block.entity;

import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.gui.MolecularModifierMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Molecular modifier: runs the molecular_modifier recipes. Slots: 0-1 inputs, 2 output, 3 battery.
 */
public class MolecularModifierBlockEntity extends RecipeMachineBlockEntity {
    public MolecularModifierBlockEntity(BlockPos pos, BlockState state) {
        // With 2 inputs the base allocates 4 slots, and both inputs are read by recipe matching.
        super(SandStormBlocks.MOLECULAR_MODIFIER_BE, pos, state, "molecular_modifier", 2, 100);
    }

    public AbstractContainerMenu createMenu(int syncId, Inventory inventory, Player player) {
        return new MolecularModifierMenu(syncId, inventory, this, this.dataAccess);
    }
}
