/*
 * Configures the generic recipe machine for printer_3d recipes, with two input slots and a
 * 100-tick process, and opens its own menu. All processing and slot routing are inherited.
 */
package com.dallano.sandstorm.content.block.entity;

import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.gui.Printer3DMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

/**
 * 3D printer: runs the printer_3d recipes. Slots: 0-1 inputs, 2 output, 3 battery.
 */
public class Printer3DBlockEntity extends RecipeMachineBlockEntity {
    public Printer3DBlockEntity(BlockPos pos, BlockState state) {
        // With 2 inputs the base allocates 4 slots, and both inputs are read by recipe matching.
        super(SandStormBlocks.PRINTER_3D_BE, pos, state, "printer_3d", 2, 100);
    }

    public AbstractContainerMenu createMenu(int syncId, Inventory inventory, Player player) {
        return new Printer3DMenu(syncId, inventory, this, this.dataAccess);
    }
}
