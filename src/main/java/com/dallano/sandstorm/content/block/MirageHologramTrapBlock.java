package com.dallano.sandstorm.content.block;

import com.dallano.sandstorm.content.entity.MirageDecoyEntity;
import com.dallano.sandstorm.content.entity.SandStormEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * Mirage hologram projector. Ready while not {@code ACTIVE}; when triggered it projects a
 * {@link MirageDecoyEntity} on top of itself and re-arms on its scheduled tick, once the decoy's
 * 140-tick life is over.
 */
public class MirageHologramTrapBlock extends Block {

    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");

    private static final int DECOY_LIFESPAN_TICKS = 140;

    public MirageHologramTrapBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(ACTIVE, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(ACTIVE);
    }

    public void triggerHologram(Level level, BlockPos pos, BlockState state) {
        level.setBlock(pos, state.setValue(ACTIVE, true), 3);
        level.scheduleTick(pos, this, DECOY_LIFESPAN_TICKS);
        level.playSound(null, pos, SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.BLOCKS, 1.0F, 1.4F);

        // The decoy only exists on the server, which discards it when its lifespan ends.
        if (level instanceof ServerLevel serverLevel) {
            MirageDecoyEntity decoy = SandStormEntities.MIRAGE_DECOY.create(serverLevel, EntitySpawnReason.TRIGGERED);
            if (decoy != null) {
                decoy.setPos(pos.getX() + 0.5D, pos.getY() + 1.0D, pos.getZ() + 0.5D);
                serverLevel.addFreshEntity(decoy);
            }
        }
    }

    /** The scheduled tick re-arms the projector. */
    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (state.getValue(ACTIVE)) {
            level.setBlock(pos, state.setValue(ACTIVE, false), 3);
        }
    }
}
