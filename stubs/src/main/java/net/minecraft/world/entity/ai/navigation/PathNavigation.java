// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/** Heads straight for the goal (no path search): each tick it hands the goal to the mob's move control until the mob is within 1 block. */
public abstract class PathNavigation {
    protected final Mob mob;
    private double targetX;
    private double targetY;
    private double targetZ;
    private double speedModifier;
    private boolean moving;

    protected net.minecraft.world.level.pathfinder.NodeEvaluator nodeEvaluator;
    private final net.minecraft.world.level.pathfinder.PathFinder pathFinder;

    /** The path finder comes from createPathFinder; its node evaluator is readied for this mob. */
    protected PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.pathFinder = createPathFinder(768);
        this.nodeEvaluator = pathFinder.getNodeEvaluator();
        this.nodeEvaluator.prepare(level, mob);
    }

    protected net.minecraft.world.level.pathfinder.PathFinder createPathFinder(int maxVisitedNodes) {
        this.nodeEvaluator = new net.minecraft.world.level.pathfinder.WalkNodeEvaluator();
        return new net.minecraft.world.level.pathfinder.PathFinder(this.nodeEvaluator, maxVisitedNodes);
    }

    public net.minecraft.world.level.pathfinder.NodeEvaluator getNodeEvaluator() {
        return nodeEvaluator;
    }

    public boolean moveTo(double x, double y, double z, double speedModifier) {
        this.targetX = x;
        this.targetY = y;
        this.targetZ = z;
        this.speedModifier = speedModifier;
        this.moving = true;
        return true;
    }

    public boolean moveTo(Entity entity, double speedModifier) {
        return moveTo(entity.getX(), entity.getY(), entity.getZ(), speedModifier);
    }

    public void stop() {
        moving = false;
    }

    public boolean isDone() {
        return !moving;
    }

    public boolean isInProgress() {
        return moving;
    }

    public void tick() {
        if (!moving) {
            return;
        }
        double dx = targetX - mob.getX();
        double dz = targetZ - mob.getZ();
        if (dx * dx + dz * dz < 1.0) {
            moving = false;
            return;
        }
        mob.getMoveControl().setWantedPosition(targetX, targetY, targetZ, speedModifier);
    }
}
