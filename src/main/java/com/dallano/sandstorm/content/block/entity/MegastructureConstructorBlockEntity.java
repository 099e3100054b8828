/*
 * Configures the generic recipe machine for megastructure_constructor recipes, with two input
 * slots and a 100-tick process, and opens its own menu. Matching, output merging and which faces
 * reach which slots all come from the base class.
 */
package com.dallano.sandstorm.content.block.entity;

import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.gui.MegastructureConstructorMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Megastructure constructor: runs the megastructure_constructor recipes. Slots: 0-1 inputs, 2
 * output, 3 battery.
 */
public class MegastructureConstructorBlockEntity extends RecipeMachineBlockEntity {
    public MegastructureConstructorBlockEntity(BlockPos pos, BlockState state) {
        // With 2 inputs the base allocates 4 slots, and both inputs are read by recipe matching.
        super(SandStormBlocks.MEGASTRUCTURE_CONSTRUCTOR_BE, pos, state, "megastructure_constructor", 2, 100);
    }

    public AbstractContainerMenu createMenu(int syncId, Inventory inventory, Player player) {
        return new MegastructureConstructorMenu(syncId, inventory, this, this.dataAccess);
    }
}
