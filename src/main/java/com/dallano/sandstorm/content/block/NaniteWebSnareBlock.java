package com.dallano.sandstorm.content.block;

import java.util.List;

import com.dallano.sandstorm.content.entity.ai.CompanionTrapHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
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
 * Nanite web snare. Ready while not {@code ACTIVE}; it springs on a creature that walks into it or
 * when the detonator fires it (then it snares whatever stands in it), wrapping the victims and
 * slowing them hard. Tamed companions are never snared. It re-arms on its scheduled tick.
 */
public class NaniteWebSnareBlock extends Block {

    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");

    private static final int REARM_TICKS = 100;

    public NaniteWebSnareBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(ACTIVE, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(ACTIVE);
    }

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity, InsideBlockEffectApplier effectApplier, boolean precise) {
        if (!level.isClientSide() && !state.getValue(ACTIVE) && entity instanceof LivingEntity living
                && !CompanionTrapHelper.isTamedCompanion(living)) {
            triggerSnare(level, pos, state, living);
        }
    }

    /**
     * Springs the snare on the given entity, or, with a null entity (remote trigger), on every
     * creature standing in it.
     */
    public void triggerSnare(Level level, BlockPos pos, BlockState state, Entity entity) {
        level.setBlock(pos, state.setValue(ACTIVE, true), 3);
        level.scheduleTick(pos, this, REARM_TICKS);
        level.playSound(null, pos, SoundEvents.IRON_TRAPDOOR_CLOSE, SoundSource.BLOCKS, 0.8F, 1.6F);

        List<LivingEntity> victims = entity == null
                ? level.getEntitiesOfClass(LivingEntity.class, new AABB(pos))
                : entity instanceof LivingEntity living ? List.of(living) : List.of();
        for (LivingEntity victim : victims) {
            if (!CompanionTrapHelper.isTamedCompanion(victim)) {
                victim.makeStuckInBlock(state, new Vec3(0.05D, 0.05D, 0.05D));
                victim.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 100, 4));
            }
        }
    }

    /** The scheduled tick re-arms the snare. */
    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (state.getValue(ACTIVE)) {
            level.setBlock(pos, state.setValue(ACTIVE, false), 3);
        }
    }
}
