/*
 * Sets up the neural overdrive module block. Its only behaviour is to create
 * NeuralOverdriveModuleBlockEntity and run that entity's static serverTick on the server each
 * tick. Everything the module does to its neighbours happens inside that tick.
 */
package com.dallano.sandstorm.content.block;

import com.dallano.sandstorm.content.block.entity.NeuralOverdriveModuleBlockEntity;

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
 * Neural overdrive module: spends synaptic fluid to speed up the furnaces and filters beside it.
 */
public class NeuralOverdriveModuleBlock extends BaseEntityBlock {
    public NeuralOverdriveModuleBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new NeuralOverdriveModuleBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker on the client, so the module's work runs only server-side.
        if (level.isClientSide()) return null;
        return createTickerHelper(type, SandStormBlocks.NEURAL_OVERDRIVE_MODULE_BE,
                (tickLevel, pos, tickState, module) -> {
                    // getTicker already returned null on the client, so this level is the
                    // server's. The pattern match supplies the ServerLevel type serverTick takes,
                    // and any other level is skipped.
                    if (tickLevel instanceof ServerLevel serverLevel) {
                        NeuralOverdriveModuleBlockEntity.serverTick(serverLevel, pos, tickState, module);
                    }
                });
    }
}
