/*
 * Configures the generic recipe machine for hydroponic_chamber recipes, with three input slots and
 * a 120-tick process, and opens its own menu. The inherited matching reads only slots 0 and 1, so
 * slot 2 accepts items that no recipe consumes.
 */
package com.dallano.sandstorm.content.block.entity;

import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.gui.HydroponicChamberMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Hydroponic chamber: runs the hydroponic_chamber recipes. Slots: 0-2 inputs, 3 output, 4 battery.
 */
public class HydroponicChamberBlockEntity extends RecipeMachineBlockEntity {
    public HydroponicChamberBlockEntity(BlockPos pos, BlockState state) {
        // With 3 inputs the base allocates 5 slots and puts the output at index 3.
        super(SandStormBlocks.HYDROPONIC_CHAMBER_BE, pos, state, "hydroponic_chamber", 3, 120);
    }

    public AbstractContainerMenu createMenu(int syncId, Inventory inventory, Player player) {
        return new HydroponicChamberMenu(syncId, inventory, this, this.dataAccess);
    }
}
