/*
 * Node evaluator that, only for tamed companions, marks cells containing or standing on a trap or
 * hazard as damaging and marks air cells over a drop of three or more blocks as blocked. Anything
 * else, and every non-companion mob, falls through to the vanilla walk evaluation. Both path-type
 * methods run the same checks, one against the mob argument and one against the evaluator's own
 * mob.
 */
package com.dallano.sandstorm.content.entity.ai;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.level.pathfinder.PathfindingContext;
import net.minecraft.world.level.pathfinder.WalkNodeEvaluator;

public class CompanionWalkNodeEvaluator extends WalkNodeEvaluator {

    @Override
    public PathType getPathTypeOfMob(PathfindingContext context, int x, int y, int z, Mob mob) {
        // Non-companions skip every check here and get vanilla results.
        if (CompanionTrapHelper.isTamedCompanion(mob)) {
            BlockPos pos = new BlockPos(x, y, z);
            BlockState currentState = context.getBlockState(pos);

            if (CompanionTrapHelper.isTrapOrHazardBlock(currentState)) {
                return PathType.DAMAGING;
            }

            BlockPos belowPos = pos.below();
            BlockState belowState = context.getBlockState(belowPos);

            if (CompanionTrapHelper.isTrapOrHazardBlock(belowState)) {
                return PathType.DAMAGING;
            }

            // The drop scan runs only when the cell and the block below are both air. The loop
            // starts at below(1), which is that same air block, so dropHeight is at least 1. Air
            // at y-1, y-2 and y-3 gives 3 and blocks the cell; solid ground at y-3 stops the count
            // at 2 and leaves it to vanilla. The scan looks no further than 5 blocks down.
            if (currentState.isAir() && belowState.isAir()) {
                int dropHeight = 0;
                for (int i = 0; i < 5; i++) {
                    BlockState checkState = context.getBlockState(pos.below(i + 1));
                    if (checkState.isAir()) {
                        dropHeight++;
                    } else {
                        break;
                    }
                }
                if (dropHeight >= 3) {
                    return PathType.BLOCKED;
                }
            }
        }

        return super.getPathTypeOfMob(context, x, y, z, mob);
    }

    @Override
    public PathType getPathType(PathfindingContext context, int x, int y, int z) {
        // Same logic as getPathTypeOfMob, but it tests the evaluator's stored mob instead of a
        // passed one.
        if (CompanionTrapHelper.isTamedCompanion(this.mob)) {
            BlockPos pos = new BlockPos(x, y, z);
            BlockState currentState = context.getBlockState(pos);

            if (CompanionTrapHelper.isTrapOrHazardBlock(currentState)) {
                return PathType.DAMAGING;
            }

            BlockPos belowPos = pos.below();
            BlockState belowState = context.getBlockState(belowPos);

            if (CompanionTrapHelper.isTrapOrHazardBlock(belowState)) {
                return PathType.DAMAGING;
            }

            if (currentState.isAir() && belowState.isAir()) {
                int dropHeight = 0;
                for (int i = 0; i < 5; i++) {
                    BlockState checkState = context.getBlockState(pos.below(i + 1));
                    if (checkState.isAir()) {
                        dropHeight++;
                    } else {
                        break;
                    }
                }
                if (dropHeight >= 3) {
                    return PathType.BLOCKED;
                }
            }
        }

        return super.getPathType(context, x, y, z);
    }
}
