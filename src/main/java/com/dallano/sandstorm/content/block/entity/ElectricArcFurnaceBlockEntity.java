/*
 * Configures the generic recipe machine for the electric_arc_furnace recipe list, with one input
 * slot and a 100-tick process, and opens its own menu. Recipe matching, output merging, slot
 * routing and the display name are all inherited.
 */
package com.dallano.sandstorm.content.block.entity;

import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.gui.ElectricArcFurnaceMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Electric arc furnace: smelts its input into the result of an electric_arc_furnace recipe.
 * Slots: 0 input, 1 output, 2 battery.
 */
public class ElectricArcFurnaceBlockEntity extends RecipeMachineBlockEntity {
    public ElectricArcFurnaceBlockEntity(BlockPos pos, BlockState state) {
        super(SandStormBlocks.ELECTRIC_ARC_FURNACE_BE, pos, state, "electric_arc_furnace", 1, 100);
    }

    public AbstractContainerMenu createMenu(int syncId, Inventory inventory, Player player) {
        // Passes the inherited dataAccess so the menu shows this machine's synced values.
        return new ElectricArcFurnaceMenu(syncId, inventory, this, this.dataAccess);
    }
}
