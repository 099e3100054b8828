/*
 * Builds a lab dungeon of several stacked floors. generate clamps the size, picks one shaft cell
 * per floor transition, and on each floor anchors the entrance, the stairwells and, on the last
 * floor, the classified vault before ModularDungeonBuilder fills the rest of the grid. After the
 * floor loop, connectAllVerticalShafts carves each shaft through both floors it joins. It then
 * raises an armor-plate pillar with random rust, adds a ladder, sets a U of iron bars at the upper
 * level and reopens the cell's doorways. The per-floor room counts are summed and returned.
 */
package com.dallano.sandstorm.content.world.dungeon;

import com.dallano.sandstorm.content.block.RustingBlock;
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

public class AbandonedMilitaryLabDungeon {

    public static final int ROOM_SIZE = 7;
    public static final int FLOOR_HEIGHT = 8;
    public static final int DEFAULT_FLOORS = 3;
    public static final int DEFAULT_GRID_WIDTH = 5;
    public static final int DEFAULT_GRID_DEPTH = 5;

    public static int generate(ServerLevel level, BlockPos origin) {
        return generate(level, origin, DEFAULT_FLOORS, DEFAULT_GRID_WIDTH, DEFAULT_GRID_DEPTH);
    }

    public static int generate(ServerLevel level, BlockPos origin, int totalFloors, int gridWidth, int gridDepth) {
        RandomSource random = level.getRandom();
        // Floors are clamped to 2..6 and grid sides to 3..9; a side of 3 leaves only interior
        // index 1, so every shaft sits in that column or row.
        int clampedFloors = Math.clamp(totalFloors, 2, 6);
        int clampedWidth = Math.clamp(gridWidth, 3, 9);
        int clampedDepth = Math.clamp(gridDepth, 3, 9);

        List<DungeonComponent> components = MilitaryLabCatalog.getComponents();
        DungeonClutterPass clutterPass = new MilitaryLabClutterPass();
        int totalRoomsBuilt = 0;

        int numTransitions = clampedFloors - 1;
        // Shaft i is the down stairwell of floor i and the up stairwell of floor i + 1.
        int[][] shaftPositions = calculateShaftPositions(clampedWidth, clampedDepth, numTransitions);

        for (int floor = 0; floor < clampedFloors; floor++) {
            BlockPos floorOrigin = origin.offset(0, -floor * FLOOR_HEIGHT, 0);

            // Anchor keys pack the grid cell as (x << 32) | z
            Map<Long, RotatedComponent> anchors = new HashMap<>();
            
            if (floor == 0) {
                int entryX = clampedWidth / 2;
                int entryZ = 0;
                // The entrance row z = 0 never holds a shaft cell, since shafts are clamped to z
                // >= 1; the mask keeps z from sign-extending over the x half.
                long entryKey = ((long) entryX << 32) | (entryZ & 0xFFFFFFFFL);
                anchors.put(entryKey, new RotatedComponent(MilitaryLabCatalog.getEntranceComponent(), DungeonRotation.NONE));

                int downX = shaftPositions[0][0];
                int downZ = shaftPositions[0][1];
                long downKey = ((long) downX << 32) | (downZ & 0xFFFFFFFFL);
                anchors.put(downKey, new RotatedComponent(MilitaryLabCatalog.getStairwellDownComponent(), DungeonRotation.NONE));
            } else if (floor == clampedFloors - 1) {
                int upX = shaftPositions[floor - 1][0];
                int upZ = shaftPositions[floor - 1][1];
                long upKey = ((long) upX << 32) | (upZ & 0xFFFFFFFFL);
                anchors.put(upKey, new RotatedComponent(MilitaryLabCatalog.getStairwellUpComponent(), DungeonRotation.NONE));

                // The vault takes the far column and row from the up stairwell. If that cell is
                // the up stairwell's own, the vault moves to the last column.
                int vaultX = upX <= clampedWidth / 2 ? Math.max(1, clampedWidth - 2) : 1;
                int vaultZ = upZ <= clampedDepth / 2 ? Math.max(1, clampedDepth - 2) : 1;
                // On a 3x3 grid the up shaft is (1, 1): 1 <= 1 gives vaultX = max(1, 1) = 1 and
                // vaultZ = 1, the same cell, so the vault moves to (2, 1).
                if (vaultX == upX && vaultZ == upZ) {
                    vaultX = clampedWidth - 1;
                }
                long vaultKey = ((long) vaultX << 32) | (vaultZ & 0xFFFFFFFFL);
                anchors.put(vaultKey, new RotatedComponent(MilitaryLabCatalog.getClassifiedVaultComponent(), DungeonRotation.NONE));
            } else {
                int upX = shaftPositions[floor - 1][0];
                int upZ = shaftPositions[floor - 1][1];
                long upKey = ((long) upX << 32) | (upZ & 0xFFFFFFFFL);
                anchors.put(upKey, new RotatedComponent(MilitaryLabCatalog.getStairwellUpComponent(), DungeonRotation.NONE));

                int downX = shaftPositions[floor][0];
                int downZ = shaftPositions[floor][1];
                long downKey = ((long) downX << 32) | (downZ & 0xFFFFFFFFL);
                anchors.put(downKey, new RotatedComponent(MilitaryLabCatalog.getStairwellDownComponent(), DungeonRotation.NONE));
            }

            // Middle floors keep the full list; floor 0 drops only the up stairwell, and the last
            // floor drops only the down stairwell.
            List<DungeonComponent> floorComponents = components;
            if (floor == 0) {
                floorComponents = components.stream().filter(c -> !c.id().equals("military_lab_stairwell_up")).toList();
            } else if (floor == clampedFloors - 1) {
                floorComponents = components.stream().filter(c -> !c.id().equals("military_lab_stairwell_down")).toList();
            }

            // Every floor gets its own anchors map and shares one RandomSource and clutter pass.
            int roomsOnFloor = ModularDungeonBuilder.build(
                level, floorOrigin, clampedWidth, clampedDepth, ROOM_SIZE,
                floorComponents, anchors, clutterPass, random
            );
            totalRoomsBuilt += roomsOnFloor;
        }

        // Runs after the floor loop, so the shaft work is written over rooms already placed on
        // both floors of each transition.
        connectAllVerticalShafts(level, origin, clampedFloors, shaftPositions, ROOM_SIZE, FLOOR_HEIGHT);

        return totalRoomsBuilt;
    }

    /**
     * Cycles five candidates: centre, (maxX, maxZ), (minX, minZ), (maxX, minZ), (minX, maxZ), each
     * clamped to interior cells. A 5x5 grid with five transitions gives (2, 2), (3, 3), (1, 1),
     * (3, 1), (1, 3).
     */
    private static int[][] calculateShaftPositions(int width, int depth, int count) {
        int[][] result = new int[count][2];
        int midX = width / 2;
        int midZ = depth / 2;

        int minX = 1;
        int maxX = Math.max(1, width - 2);
        int minZ = 1;
        int maxZ = Math.max(1, depth - 2);

        int[][] candidates = {
            {midX, midZ},
            {maxX, maxZ},
            {minX, minZ},
            {maxX, minZ},
            {minX, maxZ}
        };

        for (int i = 0; i < count; i++) {
            int[] cand = candidates[i % candidates.length];
            result[i][0] = Math.clamp(cand[0], 1, width - 2);
            result[i][1] = Math.clamp(cand[1], 1, depth - 2);
        }
        return result;
    }

    /**
     * Works in the upper floor's shaft cell: local y 0 is that floor's origin level and y
     * -floorHeight the lower floor's.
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
                    // With floorHeight 8, y spans -7 to 4 between the two floors.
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

            for (int ly = -floorHeight; ly <= 5; ly++) {
                BlockPos pillarPos = roomOrigin.offset(2, ly, 2);
                // Each pillar block draws its own rust level from the level's random source, so
                // one pillar can mix rust states.
                level.setBlock(pillarPos, SandStormBlocks.MILITARY_ARMOR_PLATE.defaultBlockState()
                        .setValue(RustingBlock.RUST, RustingBlock.selectRuinRust(level.getRandom())), 2);
            }
            
            for (int ly = -floorHeight + 1; ly <= 2; ly++) {
                BlockPos ladderPos = roomOrigin.offset(2, ly, 3);
                // Facing south, the ladder hangs on the pillar block to its north at z = 2.
                level.setBlock(ladderPos, Blocks.LADDER.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.SOUTH), 2);
            }

            // Sets to air the two cells on the ladder's south side at the upper level (y 1, 2) and
            // at the lower level (y -7, -6).
            level.setBlock(roomOrigin.offset(2, 1, 4), Blocks.AIR.defaultBlockState(), 2);
            level.setBlock(roomOrigin.offset(2, 2, 4), Blocks.AIR.defaultBlockState(), 2);
            level.setBlock(roomOrigin.offset(2, -floorHeight + 1, 4), Blocks.AIR.defaultBlockState(), 2);
            level.setBlock(roomOrigin.offset(2, -floorHeight + 2, 4), Blocks.AIR.defaultBlockState(), 2);

            // Six bars at y 1 across x 3..4 form a U open to the west, toward the pillar. They are
            // placed after the carve so it cannot clear them, and the doorway pass that follows
            // touches only faces at x or z of 0 or 6, so the bars remain.
            level.setBlock(roomOrigin.offset(3, 1, 1), Blocks.IRON_BARS.defaultBlockState(), 2);
            level.setBlock(roomOrigin.offset(4, 1, 1), Blocks.IRON_BARS.defaultBlockState(), 2);
            level.setBlock(roomOrigin.offset(4, 1, 2), Blocks.IRON_BARS.defaultBlockState(), 2);
            level.setBlock(roomOrigin.offset(4, 1, 3), Blocks.IRON_BARS.defaultBlockState(), 2);
            level.setBlock(roomOrigin.offset(4, 1, 4), Blocks.IRON_BARS.defaultBlockState(), 2);
            level.setBlock(roomOrigin.offset(3, 1, 4), Blocks.IRON_BARS.defaultBlockState(), 2);

            // Reopens the wall doorways of the shaft cell on the upper floor and of the same cell
            // one floor down.
            ensureDoorwaysOpen(level, roomOrigin, roomSize);
            ensureDoorwaysOpen(level, roomOrigin.offset(0, -floorHeight, 0), roomSize);
        }
    }

    /**
     * With roomSize 7, midMin is 2 and midMax 4, giving a 3-wide, 3-high opening at y 1..3 in the
     * middle of each face.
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
