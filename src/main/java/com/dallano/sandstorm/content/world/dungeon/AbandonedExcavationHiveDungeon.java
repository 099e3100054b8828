/*
 * Builds an underground dungeon of several floors, each floor one grid of rooms placed a fixed
 * distance below the previous one, then joins the floors with ladder shafts. generate clamps the
 * floor count and grid size and asks calculateShaftPositions for one shaft cell per floor
 * transition. For each floor it fixes anchor rooms (entrance, stairwells, the reliquary vault, a
 * 2x2 macro drill), filters the component pool, and hands the floor to ModularDungeonBuilder.
 * After every floor is built, connectAllVerticalShafts carves each shaft through both floors it
 * joins, adds a pillar and ladder, and reopens the doorways of the cells it cut. The room counts
 * the builder reports are summed and returned.
 */
package com.dallano.sandstorm.content.world.dungeon;

import com.dallano.sandstorm.content.block.SandStormBlocks;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class AbandonedExcavationHiveDungeon {

    /**
     * Side of one grid cell in blocks; a grid index times this gives the cell's block offset, and
     * ensureDoorwaysOpen centres its openings on it.
     */
    public static final int ROOM_SIZE = 7;
    /**
     * Each floor origin sits this many blocks below the one above, so floor 2 starts at origin.y -
     * 16.
     */
    public static final int FLOOR_HEIGHT = 8;
    /**
     * Used only by the two-argument generate, and still passed through the clamps of the full
     * overload.
     */
    public static final int DEFAULT_FLOORS = 3;
    public static final int DEFAULT_GRID_WIDTH = 5;
    public static final int DEFAULT_GRID_DEPTH = 5;

    public static int generate(ServerLevel level, BlockPos origin) {
        return generate(level, origin, DEFAULT_FLOORS, DEFAULT_GRID_WIDTH, DEFAULT_GRID_DEPTH);
    }

    /**
     * Floors are clamped to 2..5 and each grid side to 4..8, so there is at least one transition
     * and at least two interior cells per side; asking for 10 floors on a 2x2 grid gives 5 floors
     * on 4x4.
     */
    public static int generate(ServerLevel level, BlockPos origin, int totalFloors, int gridWidth, int gridDepth) {
        RandomSource random = level.getRandom();
        int clampedFloors = Math.clamp(totalFloors, 2, 5);
        int clampedWidth = Math.clamp(gridWidth, 4, 8);
        int clampedDepth = Math.clamp(gridDepth, 4, 8);

        List<DungeonComponent> components = ExcavationHiveCatalog.getComponents();
        DungeonClutterPass clutterPass = new ExcavationHiveClutterPass();
        int totalRoomsBuilt = 0;

        int numTransitions = clampedFloors - 1;
        // Entry i is the down stairwell of floor i and the up stairwell of floor i + 1.
        int[][] shaftPositions = calculateShaftPositions(clampedWidth, clampedDepth, numTransitions);

        for (int floor = 0; floor < clampedFloors; floor++) {
            BlockPos floorOrigin = origin.offset(0, -floor * FLOOR_HEIGHT, 0);

            // Anchor keys pack the grid cell as (x << 32) | z
            Map<Long, RotatedComponent> anchors = new HashMap<>();

            if (floor == 0) {
                int entryX = clampedWidth / 2;
                int entryZ = 0;
                // The mask stops a negative z from sign-extending into the x half of the key; the
                // entrance row z = 0 never equals a shaft cell, since shafts are clamped to z >=
                // 1.
                long entryKey = ((long) entryX << 32) | (entryZ & 0xFFFFFFFFL);
                anchors.put(entryKey, new RotatedComponent(ExcavationHiveCatalog.getEntranceComponent(), DungeonRotation.NONE));

                int downX = shaftPositions[0][0];
                int downZ = shaftPositions[0][1];
                long downKey = ((long) downX << 32) | (downZ & 0xFFFFFFFFL);
                anchors.put(downKey, new RotatedComponent(ExcavationHiveCatalog.getStairwellDownComponent(), DungeonRotation.NONE));
            } else if (floor == clampedFloors - 1) {
                int upX = shaftPositions[floor - 1][0];
                int upZ = shaftPositions[floor - 1][1];
                long upKey = ((long) upX << 32) | (upZ & 0xFFFFFFFFL);
                anchors.put(upKey, new RotatedComponent(ExcavationHiveCatalog.getStairwellUpComponent(), DungeonRotation.NONE));

                // The vault takes the interior column and row on the far side of the up shaft; on
                // a 5x5 grid with the up shaft at (3, 3), 3 is not below 2 on either axis, so the
                // vault lands at (1, 1).
                int vaultX = upX < clampedWidth / 2 ? Math.max(1, clampedWidth - 2) : 1;
                int vaultZ = upZ < clampedDepth / 2 ? Math.max(1, clampedDepth - 2) : 1;
                long vaultKey = ((long) vaultX << 32) | (vaultZ & 0xFFFFFFFFL);
                anchors.put(vaultKey, new RotatedComponent(ExcavationHiveCatalog.getQueensReliquaryComponent(), DungeonRotation.NONE));
            } else {
                int upX = shaftPositions[floor - 1][0];
                int upZ = shaftPositions[floor - 1][1];
                long upKey = ((long) upX << 32) | (upZ & 0xFFFFFFFFL);
                anchors.put(upKey, new RotatedComponent(ExcavationHiveCatalog.getStairwellUpComponent(), DungeonRotation.NONE));

                int downX = shaftPositions[floor][0];
                int downZ = shaftPositions[floor][1];
                long downKey = ((long) downX << 32) | (downZ & 0xFFFFFFFFL);
                anchors.put(downKey, new RotatedComponent(ExcavationHiveCatalog.getStairwellDownComponent(), DungeonRotation.NONE));

                // Move the 2x2 macro drill away if it would overlap a stairwell
                int macroX = 1;
                int macroZ = 1;
                // The drill fills cells macroX..macroX+1 by macroZ..macroZ+1, and this test checks
                // all four against both stairwells. With width 5 and five floors, floor 3 has up
                // at (1, 3) and down at (1, 1), so the block moves to (2, 2), which clears both.
                if ((macroX == upX && macroZ == upZ) || (macroX == downX && macroZ == downZ) ||
                    (macroX + 1 == upX && macroZ == upZ) || (macroX + 1 == downX && macroZ == downZ) ||
                    (macroX == upX && macroZ + 1 == upZ) || (macroX == downX && macroZ + 1 == downZ) ||
                    (macroX + 1 == upX && macroZ + 1 == upZ) || (macroX + 1 == downX && macroZ + 1 == downZ)) {
                    macroX = Math.max(1, clampedWidth - 3);
                    macroZ = Math.max(1, clampedDepth - 3);
                }
                // If the fallback block still covers a stairwell, the floor gets no macro drill.
                boolean macroClear = !macroCovers(macroX, macroZ, upX, upZ) && !macroCovers(macroX, macroZ, downX, downZ);

                // Each quadrant gets its own cell key, so the builder treats the drill as four
                // separate anchored rooms.
                long nwKey = ((long) macroX << 32) | (macroZ & 0xFFFFFFFFL);
                long neKey = ((long) (macroX + 1) << 32) | (macroZ & 0xFFFFFFFFL);
                long swKey = ((long) macroX << 32) | ((macroZ + 1) & 0xFFFFFFFFL);
                long seKey = ((long) (macroX + 1) << 32) | ((macroZ + 1) & 0xFFFFFFFFL);
                if (macroClear) {
                    anchors.put(nwKey, new RotatedComponent(ExcavationHiveCatalog.getMacroDrillQuadrantNW(), DungeonRotation.NONE));
                    anchors.put(neKey, new RotatedComponent(ExcavationHiveCatalog.getMacroDrillQuadrantNE(), DungeonRotation.NONE));
                    anchors.put(swKey, new RotatedComponent(ExcavationHiveCatalog.getMacroDrillQuadrantSW(), DungeonRotation.NONE));
                    anchors.put(seKey, new RotatedComponent(ExcavationHiveCatalog.getMacroDrillQuadrantSE(), DungeonRotation.NONE));
                }
            }

            // Takes out of the fill pool the fixed pieces that do not belong on this floor: floor
            // 0 drops the up stairwell and vault, the last floor the down stairwell and entrance,
            // middle floors the entrance and vault.
            List<DungeonComponent> floorComponents = components;
            if (floor == 0) {
                floorComponents = components.stream()
                    .filter(c -> !c.id().equals("excavation_stairwell_up") && !c.id().equals("excavation_queens_reliquary_vault"))
                    .toList();
            } else if (floor == clampedFloors - 1) {
                floorComponents = components.stream()
                    .filter(c -> !c.id().equals("excavation_stairwell_down") && !c.id().equals("excavation_entrance_shaft"))
                    .toList();
            } else {
                floorComponents = components.stream()
                    .filter(c -> !c.id().equals("excavation_entrance_shaft") && !c.id().equals("excavation_queens_reliquary_vault"))
                    .toList();
            }

            // Every floor gets a fresh anchors map but shares the same RandomSource and clutter
            // pass.
            int roomsOnFloor = ModularDungeonBuilder.build(
                level, floorOrigin, clampedWidth, clampedDepth, ROOM_SIZE,
                floorComponents, anchors, clutterPass, random
            );
            totalRoomsBuilt += roomsOnFloor;
        }

        // Runs after the floor loop, so the carving, pillar and ladder are written over rooms
        // already placed on both floors of each transition.
        connectAllVerticalShafts(level, origin, clampedFloors, shaftPositions, ROOM_SIZE, FLOOR_HEIGHT);

        return totalRoomsBuilt;
    }

    /**
     * Cycles through the four interior corner cells one in from the edge, in the order (maxX,
     * minZ), (maxX, maxZ), (minX, maxZ), (minX, minZ). On a 5x5 grid four transitions give (3, 1),
     * (3, 3), (1, 3), (1, 1), so consecutive transitions never share a cell.
     */
    private static int[][] calculateShaftPositions(int width, int depth, int count) {
        int[][] result = new int[count][2];
        int minX = 1;
        int maxX = Math.max(1, width - 2);
        int minZ = 1;
        int maxZ = Math.max(1, depth - 2);

        int[][] candidates = {
            {maxX, minZ},
            {maxX, maxZ},
            {minX, maxZ},
            {minX, minZ}
        };

        for (int i = 0; i < count; i++) {
            int[] cand = candidates[i % candidates.length];
            result[i][0] = Math.clamp(cand[0], 1, width - 2);
            result[i][1] = Math.clamp(cand[1], 1, depth - 2);
        }
        return result;
    }

    /**
     * Works in the shaft cell of the upper floor of each transition: local y 0 is that floor's
     * origin level, and y -floorHeight is the lower floor's.
     */
    private static void connectAllVerticalShafts(ServerLevel level, BlockPos origin, int clampedFloors, int[][] shaftPositions, int roomSize, int floorHeight) {
        for (int floor = 0; floor < clampedFloors - 1; floor++) {
            int tx = shaftPositions[floor][0];
            int tz = shaftPositions[floor][1];
            
            BlockPos upperFloorOrigin = origin.offset(0, -floor * floorHeight, 0);
            BlockPos roomOrigin = upperFloorOrigin.offset(tx * roomSize, 0, tz * roomSize);

            // Carve the shaft, leaving the pillar column and the lower ladder cells
            for (int lx = 2; lx <= 4; lx++) {
                for (int lz = 2; lz <= 4; lz++) {
                    // With floorHeight 8, y runs from -7 to 4, spanning the gap between the two
                    // floors.
                    for (int ly = -floorHeight + 1; ly <= 4; ly++) {
                        if (lx == 2 && lz == 2) {
                            continue;
                        }
                        if (lx == 2 && lz == 3 && ly <= 2) {
                            continue;
                        }
                        BlockPos p = roomOrigin.offset(lx, ly, lz);
                        // Flag 2 sends the change to clients without triggering neighbour block
                        // updates.
                        level.setBlock(p, Blocks.AIR.defaultBlockState(), 2);
                    }
                }
            }

            // The pillar runs from -8 to 5, one block past each end of the carve.
            for (int ly = -floorHeight; ly <= 5; ly++) {
                BlockPos pillarPos = roomOrigin.offset(2, ly, 2);
                level.setBlock(pillarPos, SandStormBlocks.WEATHERED_REINFORCED_CONCRETE.defaultBlockState(), 2);
            }
            
            // A ladder facing south hangs on the block to its north, here the pillar at z = 2; it
            // stops at y 2, and the carve leaves y 3 and 4 of this column as air.
            for (int ly = -floorHeight + 1; ly <= 2; ly++) {
                BlockPos ladderPos = roomOrigin.offset(2, ly, 3);
                level.setBlock(ladderPos, Blocks.LADDER.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.SOUTH), 2);
            }

            // Reopens the four wall doorways of the shaft cell on the upper floor and of the same
            // cell one floor down.
            ensureDoorwaysOpen(level, roomOrigin, roomSize);
            ensureDoorwaysOpen(level, roomOrigin.offset(0, -floorHeight, 0), roomSize);
        }
    }

    /**
     * True when (x, z) falls inside the 2x2 block whose low corner is (macroX, macroZ).
     */
    private static boolean macroCovers(int macroX, int macroZ, int x, int z) {
        return x >= macroX && x <= macroX + 1 && z >= macroZ && z <= macroZ + 1;
    }

    /**
     * With roomSize 7, midMin is 2 and midMax 4, so each of the four faces (z = 0, z = 6, x = 0, x
     * = 6) gets a 3-wide, 3-high opening at local y 1..3 in its middle.
     */
    private static void ensureDoorwaysOpen(ServerLevel level, BlockPos roomOrigin, int roomSize) {
        int midMin = roomSize / 2 - 1;
        int midMax = roomSize / 2 + 1;
        
        for (int ly = 1; ly <= 3; ly++) {
            for (int lx = midMin; lx <= midMax; lx++) {
                level.setBlock(roomOrigin.offset(lx, ly, 0), Blocks.AIR.defaultBlockState(), 2);
                level.setBlock(roomOrigin.offset(lx, ly, roomSize - 1), Blocks.AIR.defaultBlockState(), 2);
            }
            for (int lz = midMin; lz <= midMax; lz++) {
                level.setBlock(roomOrigin.offset(0, ly, lz), Blocks.AIR.defaultBlockState(), 2);
                level.setBlock(roomOrigin.offset(roomSize - 1, ly, lz), Blocks.AIR.defaultBlockState(), 2);
            }
        }
    }
}
