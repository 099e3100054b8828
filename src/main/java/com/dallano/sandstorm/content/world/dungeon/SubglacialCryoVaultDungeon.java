/*
 * Builds a vault of several stacked floors. It clamps the requested size and picks one shaft cell
 * for each pair of adjacent floors. Each floor is built by ModularDungeonBuilder from the catalog,
 * with fixed anchors for the entrance, the stairwells and the seed vault. Once every floor exists,
 * the shafts are carved straight through them. Each floor sits FLOOR_HEIGHT blocks below the one
 * above, and the return value is the sum of the room counts the builder reports.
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
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class SubglacialCryoVaultDungeon {
    /**
     * The shaft carving below uses fixed local offsets 2 to 4. These are the central three columns
     * only while rooms stay 7 blocks wide.
     */
    public static final int ROOM_SIZE = 7;
    /**
     * This is also the vertical distance each shaft spans, from the lower room at local y
     * -FLOOR_HEIGHT up to the upper room.
     */
    public static final int FLOOR_HEIGHT = 8;
    public static final int DEFAULT_FLOORS = 3;
    public static final int DEFAULT_GRID_WIDTH = 5;
    public static final int DEFAULT_GRID_DEPTH = 5;

    public static int generate(ServerLevel level, BlockPos origin) {
        return generate(level, origin, DEFAULT_FLOORS, DEFAULT_GRID_WIDTH, DEFAULT_GRID_DEPTH);
    }

    /**
     * The inputs are clamped before use, so a call with 10, 3, 5 builds 6 floors on a 4 by 5 grid.
     * There are never fewer than 2 floors, so the top floor and the bottom floor are always
     * different floors.
     */
    public static int generate(ServerLevel level, BlockPos origin, int totalFloors, int gridWidth, int gridDepth) {
        RandomSource random = level.getRandom();
        int clampedFloors = Math.clamp(totalFloors, 2, 6);
        int clampedWidth = Math.clamp(gridWidth, 4, 8);
        int clampedDepth = Math.clamp(gridDepth, 4, 8);

        List<DungeonComponent> components = CryoVaultCatalog.getComponents();
        DungeonClutterPass clutterPass = new CryoVaultClutterPass();
        int totalRoomsBuilt = 0;

        // shaftPositions[i] is the grid cell where floor i holds its down stairwell and floor i+1
        // holds its up stairwell.
        int numTransitions = clampedFloors - 1;
        int[][] shaftPositions = calculateShaftPositions(clampedWidth, clampedDepth, numTransitions);

        for (int floor = 0; floor < clampedFloors; floor++) {
            BlockPos floorOrigin = origin.offset(0, -floor * FLOOR_HEIGHT, 0);
            Map<Long, RotatedComponent> anchors = new HashMap<>();

            // Configura âncoras fixas para as conexões verticais e pontos de interesse únicos
            if (floor == 0) {
                // Superfície: Entrada
                int entryX = clampedWidth / 2;
                int entryZ = 0;
                // The grid x goes in the high 32 bits and the z in the low 32 bits. For example,
                // x=2, z=0 gives 8589934592. The entrance takes the middle column of row 0, and
                // shaft cells are clamped to rows 1 and up, so the down anchor can never replace
                // the entrance.
                long entryKey = ((long) entryX << 32) | (entryZ & 0xFFFFFFFFL);
                anchors.put(entryKey, new RotatedComponent(CryoVaultCatalog.getEntranceComponent(), DungeonRotation.NONE));

                // Descida no primeiro andar
                int downX = shaftPositions[0][0];
                int downZ = shaftPositions[0][1];
                long downKey = ((long) downX << 32) | (downZ & 0xFFFFFFFFL);
                anchors.put(downKey, new RotatedComponent(CryoVaultCatalog.getStairwellDownComponent(), DungeonRotation.NONE));
            } else if (floor == clampedFloors - 1) {
                // Fundo: Câmara de Sementes Sub-zero
                int upX = shaftPositions[floor - 1][0];
                int upZ = shaftPositions[floor - 1][1];
                long upKey = ((long) upX << 32) | (upZ & 0xFFFFFFFFL);
                anchors.put(upKey, new RotatedComponent(CryoVaultCatalog.getStairwellUpComponent(), DungeonRotation.NONE));

                // Forçar a câmara terminal para o lado oposto ao da escada de chegada
                int vaultX = (upX < Math.max(1, clampedWidth - 2)) ? Math.max(1, clampedWidth - 2) : 1;
                int vaultZ = (upZ < Math.max(1, clampedDepth - 2)) ? Math.max(1, clampedDepth - 2) : 1;
                long vaultKey = ((long) vaultX << 32) | (vaultZ & 0xFFFFFFFFL);
                anchors.put(vaultKey, new RotatedComponent(CryoVaultCatalog.getSubZeroSeedVaultComponent(), DungeonRotation.NONE));
            } else {
                // Andares intermediários
                // Posicionar as conexões em coordenadas pré-determinadas
                int upX = shaftPositions[floor - 1][0];
                int upZ = shaftPositions[floor - 1][1];
                long upKey = ((long) upX << 32) | (upZ & 0xFFFFFFFFL);
                anchors.put(upKey, new RotatedComponent(CryoVaultCatalog.getStairwellUpComponent(), DungeonRotation.NONE));

                int downX = shaftPositions[floor][0];
                int downZ = shaftPositions[floor][1];
                long downKey = ((long) downX << 32) | (downZ & 0xFFFFFFFFL);
                anchors.put(downKey, new RotatedComponent(CryoVaultCatalog.getStairwellDownComponent(), DungeonRotation.NONE));
            }

            // Remove do sorteio os componentes que não pertencem a este andar
            List<DungeonComponent> floorComponents = components;
            if (floor == 0) {
                floorComponents = components.stream()
                    .filter(c -> !c.id().equals("cryo_vault_stairwell_up") && !c.id().equals("cryo_vault_subzero_seed_vault"))
                    .toList();
            } else if (floor == clampedFloors - 1) {
                floorComponents = components.stream()
                    .filter(c -> !c.id().equals("cryo_vault_stairwell_down") && !c.id().equals("cryo_vault_entrance"))
                    .toList();
            } else {
                floorComponents = components.stream()
                    .filter(c -> !c.id().equals("cryo_vault_entrance") && !c.id().equals("cryo_vault_subzero_seed_vault"))
                    .toList();
            }

            // Every floor draws from the same RandomSource, so each floor gets a different layout.
            int roomsOnFloor = ModularDungeonBuilder.build(
                    level, floorOrigin, clampedWidth, clampedDepth, ROOM_SIZE,
                    floorComponents, anchors, clutterPass, random
            );
            totalRoomsBuilt += roomsOnFloor;
        }

        // Cavar e conectar todas as colunas centrais de forma definitiva para garantir travessia
        connectAllVerticalShafts(level, origin, clampedFloors, shaftPositions, ROOM_SIZE, FLOOR_HEIGHT);

        return totalRoomsBuilt;
    }

    /**
     * The candidates cycle every five entries. With at most 6 floors there are at most 5
     * transitions, so no cell repeats by cycling. On a 5 by 5 grid the result is (2,2), (3,3),
     * (1,1), (3,1), (1,3). Clamping to 1 through size-2 keeps shafts off the outer ring of rooms.
     */
    private static int[][] calculateShaftPositions(int width, int depth, int count) {
        int[][] result = new int[count][2];
        int midX = width / 2;
        int midZ = depth / 2;
        
        // Spread them across key corners/center to foster exploration
        int minX = 1;
        int maxX = Math.max(1, width - 2);
        int minZ = 1;
        int maxZ = Math.max(1, depth - 2);

        int[][] candidates = {
            {midX, midZ}, // Center
            {maxX, maxZ}, // Far corner
            {minX, minZ}, // Opposite corner
            {maxX, minZ}, // Far corner
            {minX, maxZ}  // Opposite corner
        };

        for (int i = 0; i < count; i++) {
            int[] cand = candidates[i % candidates.length];
            result[i][0] = Math.clamp(cand[0], 1, width - 2);
            result[i][1] = Math.clamp(cand[1], 1, depth - 2);
        }
        return result;
    }

    private static void connectAllVerticalShafts(ServerLevel level, BlockPos origin, int clampedFloors, int[][] shaftPositions, int roomSize, int floorHeight) {
        for (int floor = 0; floor < clampedFloors - 1; floor++) {
            int tx = shaftPositions[floor][0];
            int tz = shaftPositions[floor][1];

            // The upper floor origin steps down FLOOR_HEIGHT per floor, which matches the
            // floorOrigin used when the floors were built.
            BlockPos upperFloorOrigin = origin.offset(0, -floor * floorHeight, 0);
            BlockPos roomOrigin = upperFloorOrigin.offset(tx * roomSize, 0, tz * roomSize);

            // Clear a 3x3 shaft down into the floor below
            for (int lx = 2; lx <= 4; lx++) {
                for (int lz = 2; lz <= 4; lz++) {
                    // The span runs from local y 1 of the room below up to y 4 of this room, so it
                    // cuts through this room's floor and everything between. Block flag 2 sends
                    // each change to clients without neighbour updates.
                    for (int ly = -floorHeight + 1; ly <= 4; ly++) {
                        // Respect room boundaries (do not carve over roof or under floor)
                        if (lx == 2 && lz == 2) continue; // Keep central column for pillar
                        if (lx == 2 && lz == 3 && ly <= 2) continue; // Ladder column is placed below
                        BlockPos p = roomOrigin.offset(lx, ly, lz);
                        level.setBlock(p, Blocks.AIR.defaultBlockState(), 2);
                    }
                }
            }

            // Add supportive central glacial insulation pillar
            for (int ly = -floorHeight; ly <= 5; ly++) {
                BlockPos pillarPos = roomOrigin.offset(2, ly, 2);
                level.setBlock(pillarPos, SandStormBlocks.CRYO_INSULATION.defaultBlockState(), 2);
            }

            // Lay down ladder along (2, ly, 3)
            for (int ly = -floorHeight + 1; ly <= 2; ly++) {
                BlockPos ladderPos = roomOrigin.offset(2, ly, 3);
                level.setBlock(ladderPos, Blocks.LADDER.defaultBlockState()
                    .setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.SOUTH), 2);
            }

            // Keep an air gap to step in and out at the top of the shaft
            level.setBlock(roomOrigin.offset(2, 1, 4), Blocks.AIR.defaultBlockState(), 2);
            level.setBlock(roomOrigin.offset(2, 2, 4), Blocks.AIR.defaultBlockState(), 2);
            // Also grant access at bottom in the floor below
            level.setBlock(roomOrigin.offset(2, -floorHeight + 1, 4), Blocks.AIR.defaultBlockState(), 2);
            level.setBlock(roomOrigin.offset(2, -floorHeight + 2, 4), Blocks.AIR.defaultBlockState(), 2);

            // Add protective Iron Bars cage around the passage
            level.setBlock(roomOrigin.offset(3, 1, 1), Blocks.IRON_BARS.defaultBlockState(), 2);
            level.setBlock(roomOrigin.offset(4, 1, 1), Blocks.IRON_BARS.defaultBlockState(), 2);
            level.setBlock(roomOrigin.offset(4, 1, 2), Blocks.IRON_BARS.defaultBlockState(), 2);
            level.setBlock(roomOrigin.offset(4, 1, 3), Blocks.IRON_BARS.defaultBlockState(), 2);
            level.setBlock(roomOrigin.offset(4, 1, 4), Blocks.IRON_BARS.defaultBlockState(), 2);
            level.setBlock(roomOrigin.offset(3, 1, 4), Blocks.IRON_BARS.defaultBlockState(), 2);

            // Carve open doors/openings for the node itself and one below
            ensureDoorwaysOpen(level, roomOrigin, roomSize);
            ensureDoorwaysOpen(level, roomOrigin.offset(0, -floorHeight, 0), roomSize);
        }
    }

    /**
     * Clears a 3-wide, 3-tall gap at the middle of each of the four walls. With roomSize 7, this
     * is columns 2 to 4 at heights 1 to 3, on the walls at local 0 and 6.
     */
    private static void ensureDoorwaysOpen(ServerLevel level, BlockPos roomOrigin, int roomSize) {
        int midMin = (roomSize / 2) - 1;
        int midMax = (roomSize / 2) + 1;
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
