/*
 * Declares a furnace block that supplies its own block entity and server tick. It reuses
 * AbstractFurnaceBlock's handling of a player's use, which calls openContainer to show that
 * entity's menu.
 */
package com.dallano.sandstorm.content.block;

import com.dallano.sandstorm.content.block.entity.SteelFurnaceBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Steel furnace: fuel lasts twice as long and its own tick adds a cook step, so it smelts about
 * twice as fast.
 */
public class SteelFurnaceBlock extends AbstractFurnaceBlock {
    public SteelFurnaceBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new SteelFurnaceBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Returning null for anything that is not a ServerLevel means the ticker exists only on
        // the server. That is what lets the lambda cast tickLevel to ServerLevel.
        if (!(level instanceof ServerLevel)) return null;
        // createTickerHelper returns the lambda only for the steel furnace's own block entity
        // type, and null for any other type.
        return createTickerHelper(type, SandStormBlocks.STEEL_FURNACE_BE,
                (tickLevel, pos, tickState, furnace) -> SteelFurnaceBlockEntity.serverTick((ServerLevel) tickLevel, pos, tickState, furnace));
    }

    @Override
    protected void openContainer(Level level, BlockPos pos, Player player) {
        // If a block entity of another kind, or none, is at pos, no menu opens.
        if (level.getBlockEntity(pos) instanceof SteelFurnaceBlockEntity furnace) {
            player.openMenu(furnace);
        }
    }
}
