/*
 * Runs a mine that spends itself when something calls triggerCryoDetonation and re-arms by itself
 * later. The trigger marks the block ACTIVE, schedules a block tick REARM_TICKS ahead, plays a
 * sound and, on the server only, damages and slows every living entity in a box around the mine
 * except tamed companions. When the scheduled tick arrives, tick puts ACTIVE back to false.
 * triggerCryoDetonation does not read ACTIVE itself, so any readiness check belongs to the caller.
 */
package com.dallano.sandstorm.content.block;

import com.dallano.sandstorm.content.entity.ai.CompanionTrapHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.AABB;

/**
 * Cryo freeze mine. Ready while not {@code ACTIVE}; its detonation hurts creatures around it with
 * cold (tamed companions are spared) and slows them, then the mine re-arms on its scheduled tick.
 */
public class CryoFreezeMineBlock extends Block {

    /**
     * True while the mine is spent and waiting for its scheduled tick; the constructor makes false
     * the default, so a newly placed mine starts ready.
     */
    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");

    /**
     * At the standard 20 ticks per second, 100 ticks is a five-second re-arm.
     */
    private static final int REARM_TICKS = 100;
    /**
     * new AABB(pos) is the single block cell, and inflating it by 3 on every side gives a 7x7x7
     * box centred on the mine, a cube rather than a sphere.
     */
    private static final double BLAST_RADIUS = 3.0D;

    public CryoFreezeMineBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(ACTIVE, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(ACTIVE);
    }

    public void triggerCryoDetonation(Level level, BlockPos pos, BlockState state) {
        // Flag 3 notifies neighbours and sends the change to clients.
        level.setBlock(pos, state.setValue(ACTIVE, true), 3);
        // Pairs with tick below, which clears ACTIVE.
        level.scheduleTick(pos, this, REARM_TICKS);
        level.playSound(null, pos, SoundEvents.GLASS_BREAK, SoundSource.BLOCKS, 1.0F, 0.8F);

        if (level instanceof ServerLevel serverLevel) {
            for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, new AABB(pos).inflate(BLAST_RADIUS),
                    e -> !CompanionTrapHelper.isTamedCompanion(e))) {
                // 4.0 damage is two hearts, dealt as freeze damage.
                entity.hurtServer(serverLevel, serverLevel.damageSources().freeze(), 4.0F);
                // Amplifier 3 is Slowness IV, lasting 100 ticks, or five seconds.
                entity.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 100, 3));
            }
        }
    }

    /** The scheduled tick re-arms the mine. */
    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Writes only when the mine is still spent, so a tick that finds it already re-armed
        // changes nothing.
        if (state.getValue(ACTIVE)) {
            level.setBlock(pos, state.setValue(ACTIVE, false), 3);
        }
    }
}
