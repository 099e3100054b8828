// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level.pathfinder;

public class PathFinder {
    private final NodeEvaluator nodeEvaluator;

    public PathFinder(NodeEvaluator nodeEvaluator, int maxVisitedNodes) {
        this.nodeEvaluator = nodeEvaluator;
    }

    public NodeEvaluator getNodeEvaluator() {
        return nodeEvaluator;
    }
}
