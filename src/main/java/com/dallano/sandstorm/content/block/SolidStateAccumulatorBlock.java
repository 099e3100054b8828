/*
 * Declares a block whose only job is to create a SolidStateAccumulatorBlockEntity at its position.
 * It has no getTicker override, so BaseEntityBlock's default of no ticker applies, and the entity
 * changes only when other code acts on it.
 */
package com.dallano.sandstorm.content.block;

import com.dallano.sandstorm.content.block.entity.SolidStateAccumulatorBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Holds a SolidStateAccumulatorBlockEntity. It does not tick: its neighbours fill and drain it.
 */
public class SolidStateAccumulatorBlock extends BaseEntityBlock {
    public SolidStateAccumulatorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new SolidStateAccumulatorBlockEntity(pos, state);
    }
}
