// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
    NONE,
    LEFT_RIGHT,
    FRONT_BACK;

    /** The turn that mirrors a facing: a half turn for a facing across the mirror line. */
    public Rotation getRotation(Direction direction) {
        boolean across = switch (this) {
            case NONE -> false;
            case LEFT_RIGHT -> direction.getAxis() == Direction.Axis.Z;
            case FRONT_BACK -> direction.getAxis() == Direction.Axis.X;
        };
        return across ? Rotation.CLOCKWISE_180 : Rotation.NONE;
    }
}
