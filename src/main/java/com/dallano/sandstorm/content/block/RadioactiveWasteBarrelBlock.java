/*
 * Block for the waste barrel: each placed barrel gets its own RadioactiveWasteBarrelBlockEntity,
 * and the block hands that entity's static tick method to the game as its ticker on client and
 * server alike.
 */
package com.dallano.sandstorm.content.block;

import com.dallano.sandstorm.content.block.entity.RadioactiveWasteBarrelBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Leaking barrel of radioactive waste: spores on the client, contamination on the server.
 */
public class RadioactiveWasteBarrelBlock extends BaseEntityBlock {
    public RadioactiveWasteBarrelBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // The game calls this for each barrel position, so every barrel keeps its own entity
        // state.
        return new RadioactiveWasteBarrelBlockEntity(pos, state);
    }

    /**
     * createTickerHelper returns the tick method only when the requested type is
     * RADIOACTIVE_WASTE_BARREL_BE and null otherwise, so no other type at this position gets a
     * ticker.
     */
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Both sides tick: the client shows the spores.
        return createTickerHelper(type, SandStormBlocks.RADIOACTIVE_WASTE_BARREL_BE, RadioactiveWasteBarrelBlockEntity::tick);
    }
}
