// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;

/** A solid cell is BLOCKED; an open cell over a solid block is WALKABLE; any other open cell is OPEN. */
public class WalkNodeEvaluator extends NodeEvaluator {
    @Override
    public PathType getPathType(PathfindingContext context, int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        if (context.getBlockState(pos).isSolid()) {
            return PathType.BLOCKED;
        }
        return context.getBlockState(pos.below()).isSolid() ? PathType.WALKABLE : PathType.OPEN;
    }
}
