/*
 * Declares a horizontally facing crate block that creates its block entity, ticks it on both
 * client and server, and passes each empty-hand click to that entity's toggleOpen. FACING is set
 * at placement so the front faces the placing player. The block state carries only FACING, and
 * opening and shutting are handled through the block entity.
 */
package com.dallano.sandstorm.content.block;

import com.dallano.sandstorm.content.block.entity.SandstoneCrateBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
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
import net.minecraft.world.phys.BlockHitResult;

/**
 * Sandstone crate: a click opens or shuts its lid; the lid moves on both sides.
 */
public class SandstoneCrateBlock extends BaseEntityBlock {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    public SandstoneCrateBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // North is a fallback for states made without a placement context. getStateForPlacement
        // replaces it for placed crates.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // getHorizontalDirection is where the player looks, and its opposite turns the front
        // toward them. For example, a player looking east places the crate with FACING west.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new SandstoneCrateBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // There is no side check here, so the static tick method runs on the client as well as the
        // server, which lets each side move the lid. createTickerHelper yields null for any type
        // other than the crate's.
        return createTickerHelper(type, SandStormBlocks.SANDSTONE_CRATE_BE, SandstoneCrateBlockEntity::tick);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // This also runs on both sides, so one click calls toggleOpen on the client's crate entity
        // and on the server's.
        if (level.getBlockEntity(pos) instanceof SandstoneCrateBlockEntity crate) {
            crate.toggleOpen();
        }
        return InteractionResult.SUCCESS;
    }
}
