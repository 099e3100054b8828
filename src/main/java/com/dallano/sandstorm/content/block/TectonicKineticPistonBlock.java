/*
 * Declares a block that creates a tectonic piston block entity and ticks it only on the server,
 * through the entity's static serverTick.
 */
package com.dallano.sandstorm.content.block;

import com.dallano.sandstorm.content.block.entity.TectonicKineticPistonBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Holds the tectonic piston's 20,000 energy buffer, which charges on the server from WPT.
 */
public class TectonicKineticPistonBlock extends BaseEntityBlock {
    public TectonicKineticPistonBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TectonicKineticPistonBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        if (level.isClientSide()) {
            // A null ticker on the client means the piston's block entity does no tick work there.
            return null;
        }
        // The method reference must fit the ticker signature of level, position, state and entity.
        // createTickerHelper returns it only when the requested type is
        // TECTONIC_KINETIC_PISTON_BE, and null otherwise.
        return createTickerHelper(type, SandStormBlocks.TECTONIC_KINETIC_PISTON_BE, TectonicKineticPistonBlockEntity::serverTick);
    }
}
