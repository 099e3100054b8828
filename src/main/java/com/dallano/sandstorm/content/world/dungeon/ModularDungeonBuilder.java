/*
 * Assembles one grid of rooms by pinning any fixed anchors into a wave function collapse solver,
 * solving the layout and building each cell's component at its grid offset. After that it runs the
 * optional clutter pass over the whole footprint, then extends and reconnects pipes. The steps
 * share only the level, and their order matters: clutter sees finished rooms, and pipe extension
 * sees any clutter already placed. connectDungeonPipes works in two phases, filling air below
 * pipes first and then recomputing every pipe's connection flags in one sweep.
 */
package com.dallano.sandstorm.content.world.dungeon;

import com.dallano.sandstorm.content.block.FiberglassChemicalPipeBlock;
import com.dallano.sandstorm.content.block.SmartFluidPipeBlock;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * Orchestrator assembling dungeon components into a grid of rooms.
 * Solves the layout with wave function collapse, builds each cell, runs the clutter pass
 * and then extends and connects pipelines.
 */
public class ModularDungeonBuilder {

    public static int build(ServerLevel level,
                            BlockPos origin,
                            int gridWidth,
                            int gridDepth,
                            int roomSize,
                            List<DungeonComponent> components,
                            Map<Long, RotatedComponent> anchors,
                            DungeonClutterPass clutterPass,
                            RandomSource random) {
        WaveFunctionCollapseSolver solver = new WaveFunctionCollapseSolver(gridWidth, gridDepth, components);
        if (anchors != null) {
            for (Map.Entry<Long, RotatedComponent> entry : anchors.entrySet()) {
                // The key packs x into the high 32 bits and z into the low 32 bits. The casts undo
                // this: the key for (3,3), 3<<32 | 3, gives ax=3 and az=3.
                int ax = (int) (entry.getKey() >> 32);
                int az = (int) (long) entry.getKey();
                solver.pinAnchor(ax, az, entry.getValue().component(), entry.getValue().rotation());
            }
        }

        // The solution is indexed [x][z], and every cell is dereferenced below, so build relies on
        // solve returning a fully filled grid.
        RotatedComponent[][] solution = solver.solve(random, 40);
        int roomCount = 0;

        for (int gx = 0; gx < gridWidth; gx++) {
            for (int gz = 0; gz < gridDepth; gz++) {
                RotatedComponent cell = solution[gx][gz];
                // Cells are laid edge to edge at the same Y. With roomSize 7, cell (2,1) starts 14
                // blocks along x and 7 along z from the origin.
                BlockPos cellOrigin = origin.offset(gx * roomSize, 0, gz * roomSize);
                cell.component().build(level, cellOrigin, cell.rotation(), random, roomSize);
                // Every cell is built, so the count ends at gridWidth * gridDepth.
                roomCount++;
            }
        }

        // Clutter runs after all rooms exist, so its scans and neighbour checks see the finished
        // grid, including across room borders.
        if (clutterPass != null) {
            clutterPass.apply(level, origin, gridWidth, gridDepth, roomSize, random);
        }

        // Running last means pipe extension stops at any block the clutter pass left below a pipe.
        connectDungeonPipes(level, origin, gridWidth, gridDepth, roomSize);

        return roomCount;
    }

    public static void connectDungeonPipes(LevelAccessor level, BlockPos origin, int gridWidth, int gridDepth, int roomSize) {
        int maxX = gridWidth * roomSize;
        int maxZ = gridDepth * roomSize;

        // 1. Extend pipes downward through air until a non-air block is reached
        for (int x = 0; x < maxX; x++) {
            for (int z = 0; z < maxZ; z++) {
                // The column is scanned from the top down, so pipes added below are visited later.
                // Those added pipes find their own fill already done, because the block below is
                // pipe or the stopping block.
                for (int y = roomSize; y >= 1; y--) {
                    BlockPos worldPos = origin.offset(x, y, z);
                    BlockState state = level.getBlockState(worldPos);

                    if (state.getBlock() instanceof FiberglassChemicalPipeBlock || state.getBlock() instanceof SmartFluidPipeBlock) {
                        BlockPos checkPos = worldPos.below();
                        // The fill never goes below origin Y + 1, so layer 0 is never filled. A
                        // pipe at y=5 with air at y=4..2 and a solid block at y=1 gains pipes at
                        // 4, 3 and 2.
                        while (checkPos.getY() >= origin.getY() + 1) {
                            BlockState checkState = level.getBlockState(checkPos);
                            if (checkState.isAir()) {
                                // The fill uses the default state, so its connection flags are not
                                // yet right; phase 2 recomputes them for every pipe in the
                                // footprint.
                                level.setBlock(checkPos, state.getBlock().defaultBlockState(), 2);
                                checkPos = checkPos.below();
                            } else {
                                break;
                            }
                        }
                    }
                }
            }
        }

        // 2. Recompute Pipe connection flags
        for (int x = 0; x < maxX; x++) {
            for (int z = 0; z < maxZ; z++) {
                for (int y = 1; y <= roomSize; y++) {
                    BlockPos worldPos = origin.offset(x, y, z);
                    BlockState state = level.getBlockState(worldPos);

                    if (state.getBlock() instanceof FiberglassChemicalPipeBlock) {
                        BlockState updated = state;
                        for (Map.Entry<Direction, BooleanProperty> entry : FiberglassChemicalPipeBlock.PROPERTY_BY_DIRECTION.entrySet()) {
                            Direction dir = entry.getKey();
                            BooleanProperty prop = entry.getValue();
                            BlockPos neighborPos = worldPos.relative(dir);
                            BlockState neighborState = level.getBlockState(neighborPos);

                            // A face connects to another fiberglass pipe, wherever canConnect
                            // allows, or downward onto any solid block. Every face in
                            // PROPERTY_BY_DIRECTION is overwritten, so stale flags are cleared
                            // too.
                            boolean connect = neighborState.getBlock() instanceof FiberglassChemicalPipeBlock ||
                                    FiberglassChemicalPipeBlock.canConnect(level, worldPos, dir) ||
                                    (dir == Direction.DOWN && neighborState.isSolid());

                            updated = updated.setValue(prop, connect);
                        }

                        // Identity comparison is enough, because setValue returns the shared
                        // BlockState for each property combination. Pipes whose flags did not
                        // change are not rewritten.
                        if (updated != state) {
                            level.setBlock(worldPos, updated, 2);
                        }
                    } else if (state.getBlock() instanceof SmartFluidPipeBlock) {
                        BlockState updated = state;
                        for (Map.Entry<Direction, BooleanProperty> entry : SmartFluidPipeBlock.PROPERTY_BY_DIRECTION.entrySet()) {
                            Direction dir = entry.getKey();
                            BooleanProperty prop = entry.getValue();
                            BlockPos neighborPos = worldPos.relative(dir);
                            BlockState neighborState = level.getBlockState(neighborPos);

                            // Smart fluid pipes connect only to their own type, or downward onto a
                            // solid block.
                            boolean connect = neighborState.getBlock() instanceof SmartFluidPipeBlock ||
                                    (dir == Direction.DOWN && neighborState.isSolid());

                            updated = updated.setValue(prop, connect);
                        }

                        if (updated != state) {
                            level.setBlock(worldPos, updated, 2);
                        }
                    }
                }
            }
        }
    }
}
