/*
 * Connects the drill block to its DeepCoreDrillBlockEntity. Placement fixes the horizontal FACING.
 * After that, every neighbour change on the server forwards the current redstone signal to the
 * block entity. The block itself holds no running flag; whether the drill is processing is kept by
 * the block entity.
 */
package com.dallano.sandstorm.content.block;

import com.dallano.sandstorm.content.block.entity.DeepCoreDrillBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.redstone.Orientation;

/**
 * Deep core drill: runs while powered by redstone.
 */
public class DeepCoreDrillBlock extends BaseEntityBlock {
    /**
     * Horizontal only; defaults to NORTH, and getStateForPlacement overwrites it.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    public DeepCoreDrillBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // A player looking east places the drill facing west, toward them.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new DeepCoreDrillBlockEntity(pos, state);
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, Orientation orientation, boolean movedByPiston) {
        // Runs on the server only, and only when the block entity at pos is a drill.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof DeepCoreDrillBlockEntity drill) {
            // Forwards true or false on every change, so removing the power stops the drill
            // through the same call that starts it. Any powered side counts.
            drill.setProcessing(level.hasNeighborSignal(pos));
        }
    }
}
