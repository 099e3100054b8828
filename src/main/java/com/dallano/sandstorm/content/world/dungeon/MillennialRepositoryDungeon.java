package com.dallano.sandstorm.content.world.dungeon;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;

/**
 * Orchestrates the procedural generation of a single, connected Millennial Repository mega-dungeon.
 * Assembles 7x7 sized rooms and corridors into stacked subterranean floors connected by stairwells
 * and cargo hoist shafts.
 */
public class MillennialRepositoryDungeon {
    public static final int ROOM_SIZE = 7;
    public static final int FLOOR_HEIGHT = 8;
    public static final int DEFAULT_FLOORS = 3;
    public static final int DEFAULT_GRID_WIDTH = 4;
    public static final int DEFAULT_GRID_DEPTH = 4;

    public static int generate(ServerLevel level, BlockPos origin) {
        return generate(level, origin, DEFAULT_FLOORS, DEFAULT_GRID_WIDTH, DEFAULT_GRID_DEPTH);
    }

    public static int generate(ServerLevel level, BlockPos origin, int totalFloors, int gridWidth, int gridDepth) {
        RandomSource random = level.getRandom();
        // Floors are clamped to 2..6 and the grid to 3..9 per side, so floor 0 is never also the
        // last floor.
        int clampedFloors = Math.clamp(totalFloors, 2, 6);
        int clampedWidth = Math.clamp(gridWidth, 3, 9);
        int clampedDepth = Math.clamp(gridDepth, 3, 9);

        List<DungeonComponent> components = MillennialRepositoryCatalog.getComponents();
        DungeonClutterPass clutterPass = new AncientBunkerClutterPass();

        int totalRoomsBuilt = 0;
        int prevTransX = -1;
        int prevTransZ = -1;

        for (int floor = 0; floor < clampedFloors; floor++) {
            // Each floor sits FLOOR_HEIGHT blocks below the previous one: with 3 floors, at origin
            // Y, Y-8 and Y-16.
            BlockPos floorOrigin = origin.offset(0, -floor * FLOOR_HEIGHT, 0);
            Map<Long, RotatedComponent> anchors = new HashMap<>();

            int currDownX = -1;
            int currDownZ = -1;

            if (floor == 0) {
                int entryX = clampedWidth / 2;
                int entryZ = 0;
                // Cell key: X goes in the high 32 bits and Z in the low 32. ModularDungeonBuilder
                // unpacks it the same way.
                long entryKey = (long) entryX << 32 | (entryZ & 0xFFFFFFFFL);
                anchors.put(entryKey, new RotatedComponent(MillennialRepositoryCatalog.getEntranceComponent(), DungeonRotation.NONE));

                // entryX equals clampedWidth / 2, so the down stairwell always goes to the last
                // column of the back row. On a 4x4 grid the entrance is (2,0) and the stairwell
                // (3,3), turned half round so that its opening faces north, into the grid.
                currDownX = entryX <= clampedWidth / 2 ? clampedWidth - 1 : 0;
                currDownZ = clampedDepth - 1;
                
                long downKey = (long) currDownX << 32 | (currDownZ & 0xFFFFFFFFL);
                anchors.put(downKey, new RotatedComponent(MillennialRepositoryCatalog.getStairwellDownComponent(), DungeonRotation.CLOCKWISE_180));
                
                // The up stairwell on the next floor is pinned to this same cell, so the two line
                // up vertically.
                prevTransX = currDownX;
                prevTransZ = currDownZ;
            } else if (floor == clampedFloors - 1) {
                // The up stairwell opens north; on the front row it is turned to open south, into
                // the grid.
                long upKey = (long) prevTransX << 32 | (prevTransZ & 0xFFFFFFFFL);
                anchors.put(upKey, new RotatedComponent(MillennialRepositoryCatalog.getStairwellUpComponent(),
                        prevTransZ == 0 ? DungeonRotation.CLOCKWISE_180 : DungeonRotation.NONE));

                // The vault goes to the corner opposite the arrival point on both axes. It opens
                // north; on the front row it is turned to open south, into the grid.
                int vaultX = prevTransX == 0 ? clampedWidth - 1 : 0;
                int vaultZ = prevTransZ == 0 ? clampedDepth - 1 : 0;
                long vaultKey = (long) vaultX << 32 | (vaultZ & 0xFFFFFFFFL);
                anchors.put(vaultKey, new RotatedComponent(MillennialRepositoryCatalog.getSpentFuelPoolVaultComponent(),
                        vaultZ == 0 ? DungeonRotation.CLOCKWISE_180 : DungeonRotation.NONE));
            } else {
                long upKey = (long) prevTransX << 32 | (prevTransZ & 0xFFFFFFFFL);
                anchors.put(upKey, new RotatedComponent(MillennialRepositoryCatalog.getStairwellUpComponent(),
                        prevTransZ == 0 ? DungeonRotation.CLOCKWISE_180 : DungeonRotation.NONE));

                // Each middle floor moves its exit to the opposite corner, e.g. (3,3) then (0,0).
                // Odd floors use a stairwell and even floors a cargo hoist shaft.
                currDownX = prevTransX == 0 ? clampedWidth - 1 : 0;
                currDownZ = prevTransZ == 0 ? clampedDepth - 1 : 0;

                long downKey = (long) currDownX << 32 | (currDownZ & 0xFFFFFFFFL);
                DungeonComponent downComponent = (floor % 2 == 1) ? MillennialRepositoryCatalog.getStairwellDownComponent() : MillennialRepositoryCatalog.getCargoHoistShaftComponent();
                anchors.put(downKey, new RotatedComponent(downComponent, DungeonRotation.NONE));

                prevTransX = currDownX;
                prevTransZ = currDownZ;
            }

            List<DungeonComponent> floorComponents = components;
            // Floor 0 has no up stairwell and the last floor no down stairwell in the random pool.
            // Middle floors keep both.
            if (floor == 0) {
                floorComponents = components.stream().filter(c -> !c.id().equals("repository_stairwell_up")).toList();
            } else if (floor == clampedFloors - 1) {
                floorComponents = components.stream().filter(c -> !c.id().equals("repository_stairwell_down")).toList();
            }

            int roomsOnFloor = ModularDungeonBuilder.build(level, floorOrigin, clampedWidth, clampedDepth, ROOM_SIZE, floorComponents, anchors, clutterPass, random);
            totalRoomsBuilt += roomsOnFloor;
        }

        return totalRoomsBuilt;
    }
}
