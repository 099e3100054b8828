/*
 * Builds a furnace block on AbstractFurnaceBlock that is backed by InsulatedFurnaceBlockEntity.
 * newBlockEntity creates that entity, getTicker hands the standard furnace tick to it, and
 * openContainer shows its menu. The smelting logic itself comes from the vanilla base class and
 * the entity.
 */
package com.dallano.sandstorm.content.block;

import com.dallano.sandstorm.content.block.entity.InsulatedFurnaceBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Insulated furnace: a vanilla furnace whose fuel lasts twice as long.
 */
public class InsulatedFurnaceBlock extends AbstractFurnaceBlock {
    public InsulatedFurnaceBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new InsulatedFurnaceBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // createFurnaceTicker gives a ticker only when the requested type is INSULATED_FURNACE_BE.
        // For any other type the result is null, so no furnace tick runs.
        return createFurnaceTicker(level, type, SandStormBlocks.INSULATED_FURNACE_BE);
    }

    @Override
    protected void openContainer(Level level, BlockPos pos, Player player) {
        // The instanceof test also covers a missing block entity: getBlockEntity then returns null
        // and no menu opens.
        if (level.getBlockEntity(pos) instanceof InsulatedFurnaceBlockEntity furnace) {
            player.openMenu(furnace);
        }
    }
}
