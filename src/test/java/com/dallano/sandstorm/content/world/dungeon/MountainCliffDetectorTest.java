package com.dallano.sandstorm.content.world.dungeon;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

class MountainCliffDetectorTest {
    // Entrance at y 64 facing south: z 1..4 lie in front of it, z <= 0 in the mountain.
    private static final BlockPos ENTRANCE = new BlockPos(0, 64, 0);

    @Test
    void encasementNeedsMostlyOpenFrontAndOverburdenBehind() {
        // Width 9: 20 front samples. Only the row right in front raised: 15 open of 20.
        assertTrue(MountainCliffDetector.validateEncasement((x, z) -> z <= 1 ? 100 : 60, ENTRANCE, Direction.SOUTH, 9, 6, 12, 10));
        // Two rows raised: 10 of 20 open, below 70%.
        assertFalse(MountainCliffDetector.validateEncasement((x, z) -> z <= 2 ? 100 : 60, ENTRANCE, Direction.SOUTH, 9, 6, 12, 10));
        // The mountain must reach entrance y + height + overburden = 80 everywhere behind the face.
        assertFalse(MountainCliffDetector.validateEncasement((x, z) -> z <= 0 ? 79 : 60, ENTRANCE, Direction.SOUTH, 9, 6, 12, 10));
        assertFalse(MountainCliffDetector.validateEncasement((x, z) -> z <= 0 ? (x == 4 && z == -6 ? 70 : 100) : 60, ENTRANCE, Direction.SOUTH, 9, 6, 12, 10));
        // Missing data rejects the site.
        assertFalse(MountainCliffDetector.validateEncasement((x, z) -> z <= 0 ? Integer.MIN_VALUE : 60, ENTRANCE, Direction.SOUTH, 9, 6, 12, 10));
    }
}
