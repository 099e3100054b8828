/*
 * Turns player clicks into stored energy and run time for a HandCrankedGeneratorBlockEntity. Each
 * server-side click calls crank with CRANK_ENERGY and CRANK_TICKS, switches the block state to
 * ACTIVE if it is not already, and plays a chain sound. The server-only ticker then runs the block
 * entity's serverTick, which counts the time down.
 */
package com.dallano.sandstorm.content.block;

import com.dallano.sandstorm.content.block.entity.HandCrankedGeneratorBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Generator turned by hand: each crank stores energy and keeps the generator ACTIVE (pushing to
 * adjacent machines) for a while; the block entity clears ACTIVE when the crank time runs out.
 */
public class HandCrankedGeneratorBlock extends BaseEntityBlock {
    /**
     * Defaults to false; a crank sets it true.
     */
    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");
    /** Energy stored by one crank. */
    public static final int CRANK_ENERGY = 100;
    /** Ticks of activity one crank adds (the block entity caps the total at 200). */
    public static final int CRANK_TICKS = 80;

    public HandCrankedGeneratorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(ACTIVE, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(ACTIVE);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HandCrankedGeneratorBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The client gets no ticker, so the countdown runs only on the server.
        if (level.isClientSide()) return null;
        // The lambda adapts the instance method serverTick to the ticker shape, and
        // createTickerHelper returns it only for HAND_CRANKED_GENERATOR_BE.
        return createTickerHelper(type, SandStormBlocks.HAND_CRANKED_GENERATOR_BE,
                (tickLevel, pos, tickState, generator) -> generator.serverTick(tickLevel, pos, tickState));
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof HandCrankedGeneratorBlockEntity generator) {
            // The crank is recorded before the state switch, so the block entity already holds
            // energy and ticks by the time ACTIVE becomes true.
            generator.crank(CRANK_ENERGY, CRANK_TICKS);
            // Repeated cranks on a running generator skip setBlock; only the first crank sends a
            // full UPDATE_ALL to neighbours and clients.
            if (!state.getValue(ACTIVE)) {
                level.setBlock(pos, state.setValue(ACTIVE, true), Block.UPDATE_ALL);
            }
            // A null player means every nearby player hears it, the cranking player included.
            level.playSound(null, pos, SoundEvents.CHAIN_STEP, SoundSource.BLOCKS, 0.8F, 1.0F);
        }
        // SUCCESS on both sides, whether or not a crank happened.
        return InteractionResult.SUCCESS;
    }
}
