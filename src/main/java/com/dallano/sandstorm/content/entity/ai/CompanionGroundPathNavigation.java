/*
 * Ground navigation that builds its pathfinder around the companion node evaluator, so tamed
 * companions plan routes that avoid traps, hazards and high drops.
 */
package com.dallano.sandstorm.content.entity.ai;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.PathFinder;

public class CompanionGroundPathNavigation extends GroundPathNavigation {

    public CompanionGroundPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    @Override
    protected PathFinder createPathFinder(int maxVisitedNodes) {
        // Stored in the inherited field so the navigation and the PathFinder share one evaluator
        // instance.
        this.nodeEvaluator = new CompanionWalkNodeEvaluator();
        return new PathFinder(this.nodeEvaluator, maxVisitedNodes);
    }
}
