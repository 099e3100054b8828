/*
 * Contract for a decoration pass over a whole generated grid, given its origin, its size in rooms,
 * the room size in blocks and a random source.
 */
package com.dallano.sandstorm.content.world.dungeon;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;

public interface DungeonClutterPass {
    /**
     * Places decorative clutter across the generated layout.
     */
    void apply(ServerLevel level, BlockPos origin, int gridWidth, int gridDepth, int roomSize, RandomSource random);
}
