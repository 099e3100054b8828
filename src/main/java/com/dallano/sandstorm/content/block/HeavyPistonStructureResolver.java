package com.dallano.sandstorm.content.block;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Works out which blocks a piston moves, with a configurable push limit. Extending, it walks from
 * the cell in front of the piston along its facing: pushable blocks are collected nearest first,
 * a block that breaks when pushed ends the line and is destroyed, air ends it too. More than
 * maxPush blocks, or an immovable block, fails. Retracting, it pulls the single block two cells in
 * front back toward the piston.
 */
public class HeavyPistonStructureResolver {
    private final Level level;
    private final Direction pistonDirection;
    private final Direction pushDirection;
    private final BlockPos startPos;
    private final boolean extending;
    private final int maxPush;
    private final boolean heavy;
    private final List<BlockPos> toPush = new ArrayList<>();
    private final List<BlockPos> toDestroy = new ArrayList<>();

    /**
     * @param heavy passed on to HeavyKineticPistonBlock.isPushable: a heavy piston also moves
     *              blast-proof blocks
     */
    public HeavyPistonStructureResolver(Level level, BlockPos pistonPos, Direction pistonDirection, boolean extending, int maxPush, boolean heavy) {
        this.level = level;
        this.pistonDirection = pistonDirection;
        this.extending = extending;
        this.maxPush = maxPush;
        this.heavy = heavy;
        if (extending) {
            this.pushDirection = pistonDirection;
            this.startPos = pistonPos.relative(pistonDirection);
        } else {
            this.pushDirection = pistonDirection.getOpposite();
            this.startPos = pistonPos.relative(pistonDirection, 2);
        }
    }

    public boolean resolve() {
        toPush.clear();
        toDestroy.clear();
        BlockPos pos = startPos;
        while (true) {
            BlockState state = level.getBlockState(pos);
            if (state.isAir()) {
                return true;
            }
            if (!HeavyKineticPistonBlock.isPushable(state, level, pos, pushDirection, extending, pistonDirection, heavy)) {
                // Pulling something that cannot move just leaves it in place.
                return !extending && pos.equals(startPos);
            }
            if (state.canBeReplaced()) {
                toDestroy.add(pos);
                return true;
            }
            if (toPush.size() >= maxPush) {
                return false;
            }
            toPush.add(pos);
            if (!extending) {
                return true;
            }
            pos = pos.relative(pushDirection);
        }
    }

    /** Blocks that move, nearest to the piston first. */
    public List<BlockPos> getToPush() {
        return toPush;
    }

    public List<BlockPos> getToDestroy() {
        return toDestroy;
    }

    public Direction getPushDirection() {
        return pushDirection;
    }
}
