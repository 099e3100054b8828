// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level.pathfinder;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public abstract class NodeEvaluator {
    protected Mob mob;

    /** Readies the evaluator for a search by this mob. */
    public void prepare(Level level, Mob mob) {
        this.mob = mob;
    }

    public abstract PathType getPathType(PathfindingContext context, int x, int y, int z);

    public PathType getPathTypeOfMob(PathfindingContext context, int x, int y, int z, Mob mob) {
        return getPathType(context, x, y, z);
    }
}
