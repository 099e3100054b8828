package com.dallano.sandstorm.content.block;

import com.dallano.sandstorm.content.block.entity.SynapticCondenserBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Synaptic condenser: a large synaptic fluid tank that neighbours and fluid pipes fill and drain.
 */
public class SynapticCondenserBlock extends BaseEntityBlock {
    public SynapticCondenserBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new SynapticCondenserBlockEntity(pos, state);
    }
}
