package com.dallano.sandstorm.content.block;

import com.dallano.sandstorm.content.entity.ai.CompanionTrapHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.AABB;

/**
 * Piezo shock plate. It is ready while {@code CHARGED}; the tactical detonator discharges it and
 * schedules the recharge (100 ticks). Discharging shocks the creatures standing on it (tamed
 * companions are spared).
 */
public class PiezoShockTrapBlock extends Block {

    public static final BooleanProperty CHARGED = BooleanProperty.create("charged");

    private static final float SHOCK_DAMAGE = 6.0F;

    public PiezoShockTrapBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(CHARGED, true));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(CHARGED);
    }

    /** CHARGED turning false is the discharge. */
    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        if (!state.getValue(CHARGED) && level instanceof ServerLevel serverLevel) {
            for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, new AABB(pos.above()),
                    e -> !CompanionTrapHelper.isTamedCompanion(e))) {
                entity.hurtServer(serverLevel, serverLevel.damageSources().lightningBolt(), SHOCK_DAMAGE);
            }
        }
    }

    /** The scheduled tick recharges a discharged plate. */
    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (!state.getValue(CHARGED)) {
            level.setBlock(pos, state.setValue(CHARGED, true), 3);
        }
    }
}
