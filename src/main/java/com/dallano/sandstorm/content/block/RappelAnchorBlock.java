/*
 * Block for both rappel anchors. It turns to face the player who places it and owns a
 * RappelAnchorBlockEntity that ticks on both sides. On the server it routes right-clicks into the
 * entity's deploy, retract or attach calls, and the entity's deployed depth and state decide which
 * call runs. A player breaking the block makes the entity clear its rope before the block goes.
 */
package com.dallano.sandstorm.content.block;

import com.dallano.sandstorm.content.block.entity.RappelAnchorBlockEntity;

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
 * Rappel anchor (plain or glowing): a click on a stowed anchor lowers its rope; on a deployed one
 * it clips the player into a harness, or, sneaking, winds the rope back up. Breaking it clears the
 * rope.
 */
public class RappelAnchorBlock extends BaseEntityBlock {
    /**
     * The only block state property, limited to the four horizontal directions.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    public RappelAnchorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Faces north until getStateForPlacement sets the real direction.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Takes the opposite of the player's look: a player facing east places an anchor facing
        // west, toward them.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new RappelAnchorBlockEntity(pos, state);
    }

    /**
     * Matches only RAPPEL_ANCHOR_BE, which both anchor blocks share, so both get this ticker; the
     * lambda forwards to the entity's own tick.
     */
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Both sides tick: the client turns the spool.
        return createTickerHelper(type, SandStormBlocks.RAPPEL_ANCHOR_BE,
                (tickLevel, pos, tickState, anchor) -> anchor.tick(tickLevel, pos, tickState));
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Server only. On the client, or when the position holds no anchor entity, nothing
        // changes, but SUCCESS is still returned.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof RappelAnchorBlockEntity anchor) {
            // Checked first, so a stowed idle anchor deploys even when the player is sneaking.
            if (anchor.getDeployedDepth() == 0 && anchor.getState() == RappelAnchorBlockEntity.STATE_IDLE) {
                anchor.startDeployment();
            } else if (player.isShiftKeyDown()) {
                anchor.startRetraction(player);
            } else if (anchor.getState() == RappelAnchorBlockEntity.STATE_IDLE) {
                anchor.attachPlayer(player, pos);
            }
        }
        // Consumes the click in every case, including when no branch ran.
        return InteractionResult.SUCCESS;
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // Runs before super, while the block entity is still at pos. Only the player breaking path
        // calls playerWillDestroy.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof RappelAnchorBlockEntity anchor) {
            anchor.cleanupRope();
        }
        return super.playerWillDestroy(level, pos, state, player);
    }
}
