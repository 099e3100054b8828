/*
 * Quarter-turn rotations that map a room's local block offsets and facings into the world.
 */
package com.dallano.sandstorm.content.world.dungeon;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public enum DungeonRotation {
    NONE(0),
    CLOCKWISE_90(1),
    CLOCKWISE_180(2),
    CLOCKWISE_270(3);

    private final int steps;

    DungeonRotation(int steps) {
        this.steps = steps;
    }

    public int getSteps() {
        return steps;
    }

    /**
     * Turns within a size-by-size square, so in-range offsets stay in 0..size-1 and Y is kept.
     * With size 9, CLOCKWISE_90 sends (0,y,0) to (8,y,0) and (8,y,0) to (8,y,8).
     */
    public BlockPos rotateOffset(int localX, int localY, int localZ, int size) {
        return switch (this) {
            case NONE -> new BlockPos(localX, localY, localZ);
            case CLOCKWISE_90 -> new BlockPos(size - 1 - localZ, localY, localX);
            case CLOCKWISE_180 -> new BlockPos(size - 1 - localX, localY, size - 1 - localZ);
            case CLOCKWISE_270 -> new BlockPos(localZ, localY, size - 1 - localX);
        };
    }

    /**
     * Applies getClockWise steps times; UP and DOWN are returned unchanged.
     */
    public Direction rotateDirection(Direction direction) {
        if (direction.getAxis().isVertical()) return direction;
        Direction current = direction;
        for (int i = 0; i < steps; i++) {
            current = current.getClockWise();
        }
        return current;
    }
}
