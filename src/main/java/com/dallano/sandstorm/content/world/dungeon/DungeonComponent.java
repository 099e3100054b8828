/*
 * Contract for a room piece: id, weight and uniqueness flag, a socket per DungeonDirection side,
 * and build, which places it at origin under a rotation.
 */
package com.dallano.sandstorm.content.world.dungeon;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;

public interface DungeonComponent {
    String id();
    int weight();
    boolean isUnique();
    DungeonSocket getSocket(DungeonDirection direction);
    void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size);
}
