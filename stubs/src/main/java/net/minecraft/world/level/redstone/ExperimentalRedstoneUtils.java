// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level.redstone;

import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

public final class ExperimentalRedstoneUtils {
    private ExperimentalRedstoneUtils() {
    }

    /** The stand-in's orientation carries nothing; neighbour updates do not read it. */
    public static Orientation initialOrientation(Level level, Direction front, Direction up) {
        return new Orientation();
    }
}
