/*
 * Checks that a cyber steed's navigation uses the companion node evaluator and that taming changes
 * how it rates cells. The setup is a stone row at y 64 from x 91000 to 91003, with floor spikes
 * standing on it at x 91001 and a cactus replacing the stone at x 91002; nothing is placed at x
 * 91005. While wild, the row reads as walkable and the bare cell as open. Once tamed, the spike
 * cell and the cell over the cactus read as damaging, the unsupported cell as blocked, and
 * damaging cells carry a malus of 32.
 */
package com.dallano.sandstorm.content.entity.ai;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.entity.CyberSteedEntity;
import com.dallano.sandstorm.content.entity.SandStormEntities;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.pathfinder.NodeEvaluator;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.level.pathfinder.PathfindingContext;

class CompanionWalkNodeEvaluatorTest {
    @Test
    void E18_tamedCompanionsPathAroundTrapsAndTallDrops() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        for (int x = 91000; x < 91004; x++) {
            level.setBlockAndUpdate(new BlockPos(x, 64, 90000), Blocks.STONE.defaultBlockState());
        }
        level.setBlockAndUpdate(new BlockPos(91001, 65, 90000), SandStormBlocks.KINETIC_FLOOR_SPIKES.defaultBlockState());
        level.setBlockAndUpdate(new BlockPos(91002, 64, 90000), Blocks.CACTUS.defaultBlockState());

        // The steed is created and positioned but not added to the level; the evaluator is queried
        // directly through a context built from the level and the steed.
        CyberSteedEntity steed = SandStormEntities.CYBER_STEED.create(level, EntitySpawnReason.EVENT);
        steed.setPos(91000.5, 65.0, 90000.5);
        NodeEvaluator evaluator = assertInstanceOf(CompanionWalkNodeEvaluator.class, steed.getNavigation().getNodeEvaluator());
        PathfindingContext context = new PathfindingContext(level, steed);

        // Wild: the plain walking rules.
        assertEquals(PathType.WALKABLE, evaluator.getPathType(context, 91000, 65, 90000));
        // Standing over the cactus still counts as walkable while the steed is wild.
        assertEquals(PathType.WALKABLE, evaluator.getPathType(context, 91002, 65, 90000));
        assertEquals(PathType.OPEN, evaluator.getPathType(context, 91005, 65, 90000));

        // Tamed: a trap in the cell or under it is damaging (a cost the steed avoids), a tall drop is blocked.
        steed.setTame(true, false);
        assertEquals(PathType.WALKABLE, evaluator.getPathType(context, 91000, 65, 90000));
        assertEquals(PathType.DAMAGING, evaluator.getPathType(context, 91001, 65, 90000));
        // The cactus is one block below the queried cell, and this query goes through
        // getPathTypeOfMob with the steed itself.
        assertEquals(PathType.DAMAGING, evaluator.getPathTypeOfMob(context, 91002, 65, 90000, steed));
        // With no block placed under it, the cell at x 91005 is a drop, which tamed pathing rates
        // as blocked.
        assertEquals(PathType.BLOCKED, evaluator.getPathType(context, 91005, 65, 90000));
        assertEquals(32.0F, steed.getPathfindingMalus(PathType.DAMAGING));
    }
}
