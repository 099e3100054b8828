/*
 * Runs a pod that one player at a time can enter, and hands its per-tick work to
 * CryostasisPodBlockEntity on the server. A click on the server goes to the block entity: the
 * current occupant is ejected, an empty pod takes the player in, and any other player gets no
 * result. neighborChanged keeps POWERED equal to whether the block receives any redstone signal.
 * FACING is fixed when the pod is placed and is passed to the block entity on ejection.
 */
package com.dallano.sandstorm.content.block;

import com.dallano.sandstorm.content.block.entity.CryostasisPodBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Cryostasis pod; FACING is the side it opens toward. A click shuts the player in (OCCUPIED) or,
 * from its occupant, lets them out; a redstone signal (POWERED) ejects the occupant.
 */
public class CryostasisPodBlock extends Block implements EntityBlock {
    /**
     * Limited to the four horizontal directions; the default is NORTH and placement overwrites it.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    /**
     * Defaults to false; nothing in this class writes it.
     */
    public static final BooleanProperty OCCUPIED = BooleanProperty.create("occupied");
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    public CryostasisPodBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(OCCUPIED, false).setValue(POWERED, false));
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Opposite of where the player looks, so a player facing north places a pod whose FACING
        // is south, turned toward them.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CryostasisPodBlockEntity(pos, state);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The class extends Block rather than BaseEntityBlock, so it checks the type by hand
        // instead of using createTickerHelper; any other type and every client level get null.
        if (level.isClientSide() || type != SandStormBlocks.CRYOSTASIS_POD_BE) return null;
        // The unchecked double cast is valid only because the line above confirmed that type is
        // CRYOSTASIS_POD_BE.
        return (BlockEntityTicker<T>) (BlockEntityTicker<CryostasisPodBlockEntity>) CryostasisPodBlockEntity::serverTick;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof CryostasisPodBlockEntity pod) {
            // The occupant check comes first, so the occupant's own click leaves rather than being
            // refused as occupied.
            if (pod.isOccupiedBy(player)) {
                pod.ejectPlayer(player, state.getValue(FACING));
            } else if (pod.getOccupantUuid() == null) {
                pod.enterPlayer(player);
            }
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, Orientation orientation, boolean movedByPiston) {
        // Any side counts. The signal is read on both sides but stored only on the server, and
        // only when it differs, so repeated neighbour updates do not rewrite the state.
        boolean powered = level.hasNeighborSignal(pos);
        if (!level.isClientSide() && powered != state.getValue(POWERED)) {
            // UPDATE_CLIENTS sends the new state to clients without notifying neighbours.
            level.setBlock(pos, state.setValue(POWERED, powered), Block.UPDATE_CLIENTS);
        }
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, OCCUPIED, POWERED);
    }
}
