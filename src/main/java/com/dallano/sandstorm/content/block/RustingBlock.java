/*
 * Keeps a rust level from 0 to 2 in the block state and lets random ticks raise it one step at a
 * time until it reaches 2, at which point the block stops asking for random ticks. Two static
 * helpers serve outside callers: one picks a rust level for ruins, and one turns separate worn
 * variant blocks into a base block with the matching rust level.
 */
package com.dallano.sandstorm.content.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class RustingBlock extends Block {
    /**
     * Rust level in the block state, from 0 (fresh) to 2 (fully rusted); 2 is final, because both
     * randomTick and isRandomlyTicking stop at it.
     */
    public static final IntegerProperty RUST = IntegerProperty.create("rust", 0, 2);

    public RustingBlock(BlockBehaviour.Properties properties) {
        // Random ticks are switched on here for the block type; isRandomlyTicking then limits them
        // to states below level 2.
        super(properties.randomTicks());
        this.registerDefaultState(this.stateDefinition.any().setValue(RUST, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(RUST);
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        int rust = state.getValue(RUST);
        // Each random tick advances the level only when nextFloat falls under 0.05688889, a little
        // under 6 chances in 100; flag 3 updates neighbours and sends the change to clients.
        if (rust < 2 && random.nextFloat() < 0.05688889f) {
            level.setBlock(pos, state.setValue(RUST, rust + 1), 3);
        }
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        // Fully rusted states drop out of random ticking, so a level-2 block costs nothing per
        // tick.
        return state.getValue(RUST) < 2;
    }

    /**
     * Maps a roll of 0–99 onto a level: 0–4 gives 0 (5%), 5–29 gives 1 (25%), 30–99 gives 2 (70%);
     * a roll of 17, for example, returns 1.
     */
    public static int selectRuinRust(RandomSource random) {
        int roll = random.nextInt(100);
        if (roll < 5) {
            return 0;
        }
        if (roll < 30) {
            return 1;
        }
        return 2;
    }

    /**
     * Any state not listed comes back unchanged. A matched state is rebuilt from the target
     * block's default state with only RUST set, so its other property values are not carried over;
     * for example, a damaged vent duct becomes a reinforced vent duct at rust 2.
     */
    public static BlockState convertLegacy(BlockState state) {
        Block block;
        int rust;
        if (state.is(SandStormBlocks.WEATHERED_MILITARY_PLATE)) {
            block = SandStormBlocks.MILITARY_ARMOR_PLATE;
            rust = 1;
        } else if (state.is(SandStormBlocks.RUSTED_MILITARY_PLATE) || state.is(SandStormBlocks.FRACTURED_MILITARY_PLATE)) {
            block = SandStormBlocks.MILITARY_ARMOR_PLATE;
            rust = 2;
        } else if (state.is(SandStormBlocks.WEATHERED_HAZARD_STRIPE)) {
            block = SandStormBlocks.HAZARD_STRIPE_BLOCK;
            rust = 1;
        } else if (state.is(SandStormBlocks.CORRODED_HAZARD_STRIPE)) {
            block = SandStormBlocks.HAZARD_STRIPE_BLOCK;
            rust = 2;
        } else if (state.is(SandStormBlocks.RUSTED_VENT_DUCT) || state.is(SandStormBlocks.DAMAGED_VENT_DUCT)) {
            block = SandStormBlocks.REINFORCED_VENT_DUCT;
            rust = state.is(SandStormBlocks.RUSTED_VENT_DUCT) ? 1 : 2;
        } else if (state.is(SandStormBlocks.RUSTED_STEEL_VENT_GRATE) || state.is(SandStormBlocks.BROKEN_STEEL_VENT_GRATE)) {
            block = SandStormBlocks.STEEL_VENT_GRATE;
            rust = state.is(SandStormBlocks.RUSTED_STEEL_VENT_GRATE) ? 1 : 2;
        } else {
            return state;
        }

        return block.defaultBlockState().setValue(RUST, rust);
    }
}
