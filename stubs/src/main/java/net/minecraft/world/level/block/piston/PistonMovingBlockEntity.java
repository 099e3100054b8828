// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level.block.piston;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A block on its way into this cell: the move takes two ticks, then the carried block is placed. */
public class PistonMovingBlockEntity extends BlockEntity {
    private final BlockState movedState;
    private float progress;

    public PistonMovingBlockEntity(BlockPos pos, BlockState state, BlockState movedState, Direction direction, boolean extending, boolean isSourcePiston) {
        super(BlockEntityType.PISTON, pos, state);
        this.movedState = movedState;
    }

    public static void tick(Level level, BlockPos pos, BlockState state, PistonMovingBlockEntity entity) {
        entity.progress += 0.5F;
        if (entity.progress >= 1.0F && level.getBlockState(pos).is(Blocks.MOVING_PISTON)) {
            level.setBlock(pos, entity.movedState, Block.UPDATE_ALL | Block.UPDATE_MOVE_BY_PISTON);
        }
    }
}
