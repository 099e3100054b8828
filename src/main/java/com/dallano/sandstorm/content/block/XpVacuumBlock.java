/*
 * Creates an XpVacuumBlockEntity for each placed vacuum and attaches a ticker that runs only on
 * the server and passes each tick to XpVacuumBlockEntity.serverTick.
 */
package com.dallano.sandstorm.content.block;

import com.dallano.sandstorm.content.block.entity.XpVacuumBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * XP vacuum: draws experience orbs in and stores them as synaptic fluid.
 */
public class XpVacuumBlock extends BaseEntityBlock {
    public XpVacuumBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new XpVacuumBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Returning null on the client means no ticker runs there, so all vacuum work happens on
        // the server.
        if (level.isClientSide()) return null;
        // createTickerHelper gives a ticker only when the requested type is XP_VACUUM_BE, so the
        // lambda always receives that block entity.
        return createTickerHelper(type, SandStormBlocks.XP_VACUUM_BE,
                (tickLevel, pos, tickState, vacuum) -> {
                    // The pattern match narrows the Level to the ServerLevel that serverTick
                    // requires and skips any other Level.
                    if (tickLevel instanceof ServerLevel serverLevel) {
                        XpVacuumBlockEntity.serverTick(serverLevel, pos, tickState, vacuum);
                    }
                });
    }
}
