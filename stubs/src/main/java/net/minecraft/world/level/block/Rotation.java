// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level.block;

public enum Rotation {
    NONE,
    CLOCKWISE_90,
    CLOCKWISE_180,
    COUNTERCLOCKWISE_90;

    /** Turns a horizontal facing; up and down stay. */
    public net.minecraft.core.Direction rotate(net.minecraft.core.Direction direction) {
        if (direction.getAxis() == net.minecraft.core.Direction.Axis.Y) {
            return direction;
        }
        return switch (this) {
            case NONE -> direction;
            case CLOCKWISE_90 -> direction.getClockWise();
            case CLOCKWISE_180 -> direction.getOpposite();
            case COUNTERCLOCKWISE_90 -> direction.getCounterClockWise();
        };
    }
}
