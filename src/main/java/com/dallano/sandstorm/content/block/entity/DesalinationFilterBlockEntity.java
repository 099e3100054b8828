package com.dallano.sandstorm.content.block.entity;

import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.gui.DesalinationFilterMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Desalination filter: runs the desalination_filter recipes. Slots: 0 input, 1 output, 2 battery. A
 * neural overdrive module beside it runs its tick once more per tick.
 */
public class DesalinationFilterBlockEntity extends RecipeMachineBlockEntity {
    public DesalinationFilterBlockEntity(BlockPos pos, BlockState state) {
        super(SandStormBlocks.DESALINATION_FILTER_BE, pos, state, "desalination_filter", 1, 100);
    }

    public AbstractContainerMenu createMenu(int syncId, Inventory inventory, Player player) {
        return new DesalinationFilterMenu(syncId, inventory, this, this.dataAccess);
    }
}
