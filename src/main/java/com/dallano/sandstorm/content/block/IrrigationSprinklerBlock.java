/*
 * Pairs the sprinkler block with IrrigationSprinklerBlockEntity, creating it on placement and
 * running its static serverTick on the server only. ACTIVE is a block state flag that starts
 * false.
 */
package com.dallano.sandstorm.content.block;

import com.dallano.sandstorm.content.block.entity.IrrigationSprinklerBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * End point of an irrigation network; ACTIVE while its pump feeds it.
 */
public class IrrigationSprinklerBlock extends BaseEntityBlock {
    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");

    public IrrigationSprinklerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Every freshly placed sprinkler begins inactive; only a state change made elsewhere turns
        // ACTIVE on.
        registerDefaultState(stateDefinition.any().setValue(ACTIVE, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(ACTIVE);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new IrrigationSprinklerBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // With no ticker on the client, the sprinkler's logic runs solely on the server.
        if (level.isClientSide()) return null;
        // The helper returns null unless type is IRRIGATION_SPRINKLER_BE.
        return createTickerHelper(type, SandStormBlocks.IRRIGATION_SPRINKLER_BE, IrrigationSprinklerBlockEntity::serverTick);
    }
}
