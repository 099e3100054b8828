/*
 * Keeps a single open flag in the block state; the collision shape reads it, and the scheduled
 * tick clears it. Nothing here sets OPEN to true, so this block only reacts to the flag.
 */
package com.dallano.sandstorm.content.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Collapsible trapdoor. It is ready while closed; the tactical detonator drops it open and
 * schedules it to close again (50 ticks). While open it holds nothing up.
 */
public class CollapsibleTrapdoorBlock extends Block {

    public static final BooleanProperty OPEN = BooleanProperty.create("open");

    public CollapsibleTrapdoorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A newly placed trapdoor starts closed.
        registerDefaultState(stateDefinition.any().setValue(OPEN, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(OPEN);
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // An empty shape lets entities fall through while the trapdoor is open; when closed, the
        // inherited collision applies.
        return state.getValue(OPEN) ? Shapes.empty() : super.getCollisionShape(state, level, pos, context);
    }

    /** The scheduled tick closes the trapdoor. */
    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // A tick on a trapdoor that is already closed, such as a second scheduled one, does
        // nothing.
        if (state.getValue(OPEN)) {
            // Flag 3 updates neighbours and sends the change to clients, so the collision change
            // takes effect for both.
            level.setBlock(pos, state.setValue(OPEN, false), 3);
        }
    }
}
