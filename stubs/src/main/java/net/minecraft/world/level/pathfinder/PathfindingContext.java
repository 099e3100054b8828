// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class PathfindingContext {
    private final Level level;

    /**
     * Ignores the mob; Minecraft records its block position.
     */
    public PathfindingContext(Level level, Mob mob) {
        this.level = level;
    }

    public BlockState getBlockState(BlockPos pos) {
        return level.getBlockState(pos);
    }
}
