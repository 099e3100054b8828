package com.dallano.sandstorm.content.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * The reactor that keeps a cryo vault frozen. It reports itself to CryoVaultReactorManager: while
 * OPERATIONAL the vault's blocks refreeze; a core that is not operational, or that has been broken,
 * makes them thaw.
 */
public class CryoReactorCoreBlock extends Block {
    public static final BooleanProperty OPERATIONAL = BooleanProperty.create("operational");

    public CryoReactorCoreBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(OPERATIONAL, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(OPERATIONAL);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        // Also runs when OPERATIONAL changes, which updates the entry.
        if (!level.isClientSide()) {
            CryoVaultReactorManager.registerReactor(level.dimension(), pos, state.getValue(OPERATIONAL));
        }
    }

    @Override
    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston) {
        // A broken core stays known as a non-operational reactor, so its vault thaws.
        CryoVaultReactorManager.setReactorOperational(level.dimension(), pos, false);
    }
}
