/*
 * Configures the generic recipe machine for nanite_fabricator recipes, with two input slots and a
 * 120-tick process, and opens its own menu. All processing and slot routing are inherited.
 */
package com.dallano.sandstorm.content.block.entity;

import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.gui.NaniteFabricatorMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Nanite fabricator: runs the nanite_fabricator recipes. Slots: 0-1 inputs, 2 output, 3 battery.
 */
public class NaniteFabricatorBlockEntity extends RecipeMachineBlockEntity {
    public NaniteFabricatorBlockEntity(BlockPos pos, BlockState state) {
        // With 2 inputs the base allocates 4 slots, and both inputs are read by recipe matching.
        super(SandStormBlocks.NANITE_FABRICATOR_BE, pos, state, "nanite_fabricator", 2, 120);
    }

    public AbstractContainerMenu createMenu(int syncId, Inventory inventory, Player player) {
        return new NaniteFabricatorMenu(syncId, inventory, this, this.dataAccess);
    }
}
