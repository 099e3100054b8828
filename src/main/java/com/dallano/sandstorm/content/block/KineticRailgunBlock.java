/*
 * Drives a railgun block from redstone. POWERED stores the last signal seen, so neighborChanged
 * calls KineticRailgunBlockEntity.fire only when the signal rises from off to on. getTicker does
 * not check the side, so the entity's static tick runs on client and server.
 */
package com.dallano.sandstorm.content.block;

import com.dallano.sandstorm.content.block.entity.KineticRailgunBlockEntity;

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
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.redstone.Orientation;

/**
 * Kinetic railgun: a rising redstone signal fires it; its cooldown counts down on both sides.
 */
public class KineticRailgunBlock extends BaseEntityBlock {
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    public KineticRailgunBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(POWERED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(POWERED);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new KineticRailgunBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Unlike the server-only machines, no isClientSide check here: the ticker is returned on
        // both sides whenever type is KINETIC_RAILGUN_BE.
        return createTickerHelper(type, SandStormBlocks.KINETIC_RAILGUN_BE, KineticRailgunBlockEntity::tick);
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, Orientation orientation, boolean movedByPiston) {
        // Firing and state changes are decided on the server; the client only receives the
        // resulting state.
        if (level.isClientSide()) {
            return;
        }
        // hasNeighborSignal is true if redstone power reaches the block through any side.
        boolean powered = level.hasNeighborSignal(pos);
        // Only a difference from the stored POWERED acts. Under a steady signal, further neighbour
        // updates find powered equal to the state and do nothing.
        if (powered != state.getValue(POWERED)) {
            // Example: signal off to on gives powered true with state false, so fire() runs, then
            // POWERED becomes true. On to off just writes POWERED false and fires nothing.
            if (powered && level.getBlockEntity(pos) instanceof KineticRailgunBlockEntity railgun) {
                railgun.fire();
            }
            // Storing the new value arms the next rising edge. Without it, every neighbour update
            // while powered would fire again.
            level.setBlock(pos, state.setValue(POWERED, powered), Block.UPDATE_ALL);
        }
    }
}
