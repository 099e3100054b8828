/*
 * Pairs the irrigation pump block with IrrigationPumpBlockEntity. The block creates that entity
 * and ticks it only on the server through the static serverTick. An empty-hand use opens the
 * entity's menu. ACTIVE is declared as a block state flag and starts false on every newly placed
 * pump.
 */
package com.dallano.sandstorm.content.block;

import com.dallano.sandstorm.content.block.entity.IrrigationPumpBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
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
import net.minecraft.world.phys.BlockHitResult;

/**
 * Irrigation pump: opens its menu on use; ACTIVE while it feeds its sprinkler network.
 */
public class IrrigationPumpBlock extends BaseEntityBlock {
    /**
     * Added in createBlockStateDefinition; setValue with a property the state definition lacks
     * throws, so both places must stay in step.
     */
    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");

    public IrrigationPumpBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(ACTIVE, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(ACTIVE);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new IrrigationPumpBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Returning null on the client means the block entity is ticked only on the logical
        // server.
        if (level.isClientSide()) return null;
        // createTickerHelper yields a ticker only when type equals IRRIGATION_PUMP_BE, and null
        // otherwise.
        return createTickerHelper(type, SandStormBlocks.IRRIGATION_PUMP_BE, IrrigationPumpBlockEntity::serverTick);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Only the server opens the menu. Both sides return SUCCESS, so the click counts as
        // handled on client and server alike.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof IrrigationPumpBlockEntity pump) {
            player.openMenu(pump);
        }
        return InteractionResult.SUCCESS;
    }
}
