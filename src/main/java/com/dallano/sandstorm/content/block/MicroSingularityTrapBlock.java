/*
 * Implements a pull trap as one block state flag plus a scheduled tick. triggerSingularity sets
 * ACTIVE, schedules the collapse 60 ticks later, plays a sound, and gives each nearby living
 * entity except tamed companions a single velocity push toward the block centre. tick then clears
 * ACTIVE. The pull happens once, at trigger time, not on every tick while active.
 */
package com.dallano.sandstorm.content.block;

import com.dallano.sandstorm.content.entity.ai.CompanionTrapHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Micro singularity trap. Ready while not {@code ACTIVE}; when triggered it opens a small
 * singularity that pulls nearby creatures (not tamed companions) toward its centre, then collapses
 * on its scheduled tick and is ready again.
 */
public class MicroSingularityTrapBlock extends Block {

    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");

    /**
     * Delay in game ticks between triggering and the scheduled tick that clears ACTIVE.
     */
    private static final int COLLAPSE_TICKS = 60;
    private static final double PULL_RADIUS = 6.0D;
    /**
     * Added speed per trigger, the same for every victim whatever its distance, because the
     * direction vector is normalised first.
     */
    private static final double PULL_STRENGTH = 0.6D;

    public MicroSingularityTrapBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(ACTIVE, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(ACTIVE);
    }

    /**
     * Sets ACTIVE whatever its current value; deciding when a trigger is allowed is left to the
     * caller.
     */
    public void triggerSingularity(Level level, BlockPos pos, BlockState state) {
        level.setBlock(pos, state.setValue(ACTIVE, true), 3);
        level.scheduleTick(pos, this, COLLAPSE_TICKS);
        level.playSound(null, pos, SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 1.0F, 0.6F);

        Vec3 center = Vec3.atCenterOf(pos);
        // new AABB(pos) is the one-block cube. Inflating it by PULL_RADIUS on every side gives a
        // 13 by 13 by 13 box, so the reach is a cube, not a sphere.
        for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, new AABB(pos).inflate(PULL_RADIUS),
                e -> !CompanionTrapHelper.isTamedCompanion(e))) {
            // Example: an entity 3 blocks east and 4 north of the centre gives centre minus
            // position (-3, 0, 4), length 5, unit vector (-0.6, 0, 0.8), and after scaling a push
            // of (-0.36, 0, 0.48).
            Vec3 pull = center.subtract(entity.position()).normalize().scale(PULL_STRENGTH);
            entity.setDeltaMovement(entity.getDeltaMovement().add(pull));
            // Flags the entity so its changed velocity is sent to clients.
            entity.needsSync = true;
        }
    }

    /** The scheduled tick collapses the singularity and re-arms the trap. */
    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // The check leaves an already inactive trap untouched, so a stray scheduled tick changes
        // nothing.
        if (state.getValue(ACTIVE)) {
            level.setBlock(pos, state.setValue(ACTIVE, false), 3);
        }
    }
}
