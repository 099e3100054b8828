/*
 * Configures the generic recipe machine for the chemical_refinery recipes, with three inputs and a
 * 100-tick cycle, and opens its menu over the base machine's seven shared data values.
 */
package com.dallano.sandstorm.content.block.entity;

import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.gui.ChemicalRefineryMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Chemical refinery: runs the chemical_refinery recipes. Slots: 0-2 inputs, 3 output, 4 battery.
 */
public class ChemicalRefineryBlockEntity extends RecipeMachineBlockEntity {
    public ChemicalRefineryBlockEntity(BlockPos pos, BlockState state) {
        // 100 ticks of maxProgress means one recipe every five seconds at 20 ticks per second, as
        // long as energy holds out.
        super(SandStormBlocks.CHEMICAL_REFINERY_BE, pos, state, "chemical_refinery", 3, 100);
    }

    public AbstractContainerMenu createMenu(int syncId, Inventory inventory, Player player) {
        // dataAccess is passed unchanged, so this menu sees only the seven base values.
        return new ChemicalRefineryMenu(syncId, inventory, this, this.dataAccess);
    }
}
