package com.dallano.sandstorm.content.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Permafrost that stays frozen only while its vault's reactors work. Each placed block is tracked
 * by CryoVaultReactorManager, which thaws it to ice and water or refreezes it.
 */
public class BrittlePermafrostBlock extends Block {

    public BrittlePermafrostBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        if (!level.isClientSide()) {
            CryoVaultReactorManager.registerPermafrost(level.dimension(), pos);
        }
    }

    @Override
    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston) {
        CryoVaultReactorManager.unregisterPermafrost(level.dimension(), pos);
    }
}
