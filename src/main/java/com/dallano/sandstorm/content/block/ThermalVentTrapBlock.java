package com.dallano.sandstorm.content.block;

import com.dallano.sandstorm.content.entity.ai.CompanionTrapHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * Thermal vent. It is ready while not {@code ACTIVE}; the tactical detonator makes it spout and
 * schedules the end of the spout (40 ticks). While it spouts, creatures standing on it catch fire
 * (tamed companions are spared).
 */
public class ThermalVentTrapBlock extends Block {

    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");

    private static final float FIRE_SECONDS = 4.0F;

    public ThermalVentTrapBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(ACTIVE, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(ACTIVE);
    }

    @Override
    public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {
        if (state.getValue(ACTIVE) && entity instanceof LivingEntity && !CompanionTrapHelper.isTamedCompanion(entity)) {
            entity.igniteForSeconds(FIRE_SECONDS);
        }
    }

    /** The scheduled tick ends the spout. */
    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (state.getValue(ACTIVE)) {
            level.setBlock(pos, state.setValue(ACTIVE, false), 3);
        }
    }
}
