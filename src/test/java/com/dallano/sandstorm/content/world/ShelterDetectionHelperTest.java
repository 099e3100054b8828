/*
 * Checks the shelter test in the booted overworld, with each case in its own column 100 blocks
 * apart. An open spot is not sheltered, a block overhead makes it sheltered, and three side walls
 * do not; a null level also gives false.
 */
package com.dallano.sandstorm.content.world;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;

class ShelterDetectionHelperTest {
    @Test
    void I12_shelterDetection() {
        ServerLevel level = StandInLoader.boot().overworld();
        BlockPos open = new BlockPos(5000, 70, 5000);
        assertFalse(ShelterDetectionHelper.isSheltered(level, open));

        BlockPos roofed = new BlockPos(5100, 70, 5000);
        // One stone block three above the probe is enough for the check to count it as sheltered.
        level.setBlockAndUpdate(roofed.above(3), Blocks.STONE.defaultBlockState());
        assertTrue(ShelterDetectionHelper.isSheltered(level, roofed));

        BlockPos walled = new BlockPos(5200, 70, 5000);
        for (Direction dir : new Direction[] {Direction.NORTH, Direction.EAST, Direction.SOUTH}) {
            // The walls are two blocks away on north, east and south, with west left open and no
            // roof, and that is still not sheltered.
            level.setBlockAndUpdate(walled.relative(dir, 2), Blocks.STONE.defaultBlockState());
        }
        assertFalse(ShelterDetectionHelper.isSheltered(level, walled));
        // A null level returns false rather than throwing.
        assertFalse(ShelterDetectionHelper.isSheltered(null, open));
    }
}
