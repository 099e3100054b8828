/*
 * Declares a horizontally facing block that creates a turbine block entity and runs that entity's
 * tick method on both client and server. Facing is fixed at placement so the block looks back at
 * the player who placed it. No other block state property exists on this block.
 */
package com.dallano.sandstorm.content.block;

import com.dallano.sandstorm.content.block.entity.StormWindTurbineBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * Storm wind turbine: generates from the wind above it and feeds adjacent accumulators.
 */
public class StormWindTurbineBlock extends BaseEntityBlock {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    public StormWindTurbineBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // North is the default for states made without a placement context. getStateForPlacement
        // picks the facing for placed turbines.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // getHorizontalDirection is where the player looks, and its opposite turns the front
        // toward them. For example, a player looking south gives FACING north.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new StormWindTurbineBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // With no isClientSide check, turbine.tick is called on the client as well as the server,
        // and tickLevel tells the two apart. createTickerHelper yields the lambda only for
        // STORM_WIND_TURBINE_BE.
        return createTickerHelper(type, SandStormBlocks.STORM_WIND_TURBINE_BE,
                (tickLevel, pos, tickState, turbine) -> turbine.tick(tickLevel, pos, tickState));
    }
}
