package com.dallano.sandstorm.content.block;

import com.dallano.sandstorm.content.block.entity.HeavyKineticPistonBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.piston.MovingPistonBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.redstone.Orientation;

/**
 * Energy-driven piston. It charges in its block entity (WPT and adjacent accumulators) and, while
 * powered by redstone, spends ENERGY_PER_PUSH to push up to MAX_PUSH_DEPTH blocks one cell along
 * its facing. Without energy it waits; the block entity retries every 4 ticks once charged.
 */
public class HeavyKineticPistonBlock extends BaseEntityBlock {
    public static final EnumProperty<Direction> FACING = DirectionalBlock.FACING;
    public static final BooleanProperty EXTENDED = BlockStateProperties.EXTENDED;

    /** The block entity waits for this much before it retries an extend. */
    public static final int ENERGY_PER_PUSH = 100;
    public static final int MAX_PUSH_DEPTH = 12;
    /** Blocks at least this blast-proof (obsidian and up) move only for a heavy piston. */
    private static final float HEAVY_RESISTANCE = 1200.0F;

    public HeavyKineticPistonBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(EXTENDED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, EXTENDED);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HeavyKineticPistonBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        if (level.isClientSide()) {
            return null;
        }
        return createTickerHelper(type, SandStormBlocks.HEAVY_KINETIC_PISTON_BE, HeavyKineticPistonBlockEntity::serverTick);
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, Orientation orientation, boolean movedByPiston) {
        if (!level.isClientSide()) {
            checkIfExtend(level, pos, state);
        }
    }

    /** Powered from any side but the front. */
    public boolean hasSignal(Level level, BlockPos pos, Direction facing) {
        for (Direction dir : Direction.values()) {
            if (dir != facing && level.hasSignal(pos.relative(dir), dir)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Powered and retracted: spends the push energy and pushes, if the energy is there and the
     * line can move. Unpowered and extended: retracts.
     */
    public void checkIfExtend(Level level, BlockPos pos, BlockState state) {
        Direction facing = state.getValue(FACING);
        boolean powered = hasSignal(level, pos, facing);
        boolean extended = state.getValue(EXTENDED);
        if (powered && !extended) {
            HeavyPistonStructureResolver resolver = new HeavyPistonStructureResolver(level, pos, facing, true, MAX_PUSH_DEPTH, true);
            if (level.getBlockEntity(pos) instanceof HeavyKineticPistonBlockEntity be
                    && be.getEnergy() >= ENERGY_PER_PUSH && resolver.resolve()) {
                be.consumeEnergy(ENERGY_PER_PUSH);
                level.setBlock(pos, state.setValue(EXTENDED, true), Block.UPDATE_ALL);
                moveBlocks(level, facing, resolver);
                level.playSound(null, pos, SoundEvents.PISTON_EXTEND, SoundSource.BLOCKS, 0.5F, 0.8F);
            }
        } else if (!powered && extended) {
            level.setBlock(pos, state.setValue(EXTENDED, false), Block.UPDATE_ALL);
            level.playSound(null, pos, SoundEvents.PISTON_CONTRACT, SoundSource.BLOCKS, 0.5F, 0.8F);
        }
    }

    /** Breaks the blocks to destroy and moves the rest one cell, farthest first. */
    private static void moveBlocks(Level level, Direction facing, HeavyPistonStructureResolver resolver) {
        for (BlockPos destroyPos : resolver.getToDestroy()) {
            dropResources(level.getBlockState(destroyPos), level, destroyPos, level.getBlockEntity(destroyPos));
            level.setBlock(destroyPos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        }
        for (int i = resolver.getToPush().size() - 1; i >= 0; i--) {
            BlockPos from = resolver.getToPush().get(i);
            BlockPos to = from.relative(facing);
            BlockState moved = level.getBlockState(from);
            BlockState moving = Blocks.MOVING_PISTON.defaultBlockState().setValue(MovingPistonBlock.FACING, facing);
            level.setBlock(to, moving, Block.UPDATE_ALL);
            level.setBlockEntity(MovingPistonBlock.newMovingBlockEntity(to, moving, moved, facing, true, false));
        }
        if (!resolver.getToPush().isEmpty()) {
            level.setBlock(resolver.getToPush().getFirst(), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        }
    }

    /**
     * Whether a block may be moved by a piston: air always; nothing past the top or bottom of
     * the world, nothing unbreakable and nothing holding a block entity; a block that a push
     * breaks (grass, ...) only when allowDestroy; blast-proof blocks only for a heavy piston.
     */
    public static boolean isPushable(BlockState state, Level level, BlockPos pos, Direction moveDirection, boolean allowDestroy, Direction pistonFacing, boolean heavy) {
        if (state.isAir()) {
            return true;
        }
        if ((moveDirection == Direction.DOWN && pos.getY() <= level.getMinY())
                || (moveDirection == Direction.UP && pos.getY() >= level.getMaxY())) {
            return false;
        }
        if (state.getDestroySpeed(level, pos) < 0.0F || state.hasBlockEntity()) {
            return false;
        }
        if (state.canBeReplaced()) {
            return allowDestroy;
        }
        return heavy || state.getBlock().getExplosionResistance() < HEAVY_RESISTANCE;
    }
}
