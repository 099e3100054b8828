package com.dallano.sandstorm.content.block;

import com.dallano.sandstorm.content.entity.ai.CompanionTrapHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.AABB;

/**
 * Kinetic ejector. It is ready while {@code CHARGED}; the tactical detonator fires it and schedules
 * the recharge (60 ticks). Firing launches what stands on it upward (tamed companions are spared).
 */
public class KineticEjectorTrapBlock extends Block {

    public static final BooleanProperty CHARGED = BooleanProperty.create("charged");

    private static final double LAUNCH_SPEED = 1.0D;

    public KineticEjectorTrapBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(CHARGED, true));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(CHARGED);
    }

    /** CHARGED turning false is the firing. */
    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        if (!state.getValue(CHARGED)) {
            for (Entity entity : level.getEntitiesOfClass(Entity.class, new AABB(pos.above()),
                    e -> !CompanionTrapHelper.isTamedCompanion(e))) {
                entity.setDeltaMovement(entity.getDeltaMovement().add(0.0D, LAUNCH_SPEED, 0.0D));
                entity.needsSync = true;
            }
        }
    }

    /** The scheduled tick recharges a fired ejector. */
    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (!state.getValue(CHARGED)) {
            level.setBlock(pos, state.setValue(CHARGED, true), 3);
        }
    }
}
