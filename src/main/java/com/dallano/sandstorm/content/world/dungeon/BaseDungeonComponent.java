/*
 * Builds dungeon rooms in local coordinates inside a size-by-size footprint and places them in the
 * world through a DungeonRotation. Every local write goes through setLocalBlock, which maps the
 * offset, turns facing properties and writes the block. buildBaseShell uses it to lay a deepslate
 * and concrete room with the floor at local y 0, the ceiling at y 5, and walls opened where a
 * side's socket is CORRIDOR. postProcessPipes is a separate static pass that only acts on pipe
 * blocks already in the footprint: it hangs them down to the nearest obstacle and then recomputes
 * their connections.
 */
package com.dallano.sandstorm.content.world.dungeon;

import com.dallano.sandstorm.content.block.SandStormBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public abstract class BaseDungeonComponent implements DungeonComponent {

    /**
     * Uses Block.UPDATE_CLIENTS alone, so neighbours get no update; use the flags overload to
     * change that.
     */
    protected void setLocalBlock(ServerLevel level, BlockPos origin, DungeonRotation rotation, int lx, int ly, int lz, int size, BlockState state) {
        setLocalBlock(level, origin, rotation, lx, ly, lz, size, state, net.minecraft.world.level.block.Block.UPDATE_CLIENTS);
    }

    protected void setLocalBlock(ServerLevel level, BlockPos origin, DungeonRotation rotation, int lx, int ly, int lz, int size, BlockState state, int flags) {
        // rotateOffset keeps in-range offsets inside 0..size-1 on X and Z, so origin is the
        // footprint's minimum world corner.
        BlockPos rotated = rotation.rotateOffset(lx, ly, lz, size);
        BlockPos worldPos = origin.offset(rotated);
        
        BlockState finalState = state;
        // A horizontal facing is first turned with the room, then may be redirected by
        // determineOpenFacing, which reads the blocks already around worldPos; the order in which
        // a room places its blocks therefore changes which way such a block ends up facing.
        if (state.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) {
            Direction localFacing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
            Direction rotatedFacing = rotation.rotateDirection(localFacing);
            Direction openFacing = determineOpenFacing(level, worldPos, rotatedFacing);
            finalState = state.setValue(BlockStateProperties.HORIZONTAL_FACING, openFacing);
        } else if (state.hasProperty(BlockStateProperties.FACING)) {
            Direction localFacing = state.getValue(BlockStateProperties.FACING);
            Direction rotatedFacing = rotation.rotateDirection(localFacing);
            finalState = state.setValue(BlockStateProperties.FACING, rotatedFacing);
        }
        
        level.setBlock(worldPos, finalState, flags);
    }

    /**
     * Returns preferredFacing if the block in front is not solid. Otherwise it returns the first
     * non-solid side in Direction.Plane.HORIZONTAL order, and preferredFacing again if all four
     * sides are solid. For example, with east blocked and only south open, a block preferring east
     * gets SOUTH.
     */
    protected Direction determineOpenFacing(ServerLevel level, BlockPos pos, Direction preferredFacing) {
        if (!level.getBlockState(pos.relative(preferredFacing)).isSolid()) {
            return preferredFacing;
        }
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            if (!level.getBlockState(pos.relative(dir)).isSolid()) {
                return dir;
            }
        }
        return preferredFacing;
    }

    protected void buildBaseShell(ServerLevel level, BlockPos origin, DungeonRotation rotation, int size, 
                                  DungeonSocket north, DungeonSocket east, DungeonSocket south, DungeonSocket west) {
        // These bound a three-block opening: size 9 gives 3 and 5, so columns 3, 4 and 5. Size 8
        // gives 3..5, one block off centre.
        int midMin = (size / 2) - 1;
        int midMax = (size / 2) + 1;

        for (int lx = 0; lx < size; lx++) {
            for (int lz = 0; lz < size; lz++) {
                // The floor alternates on the parity of lx+lz, so (0,0) is polished deepslate and
                // (1,0) deepslate bricks.
                BlockState floorState = ((lx + lz) % 2 == 0)
                        ? Blocks.POLISHED_DEEPSLATE.defaultBlockState()
                        : Blocks.DEEPSLATE_BRICKS.defaultBlockState();
                setLocalBlock(level, origin, rotation, lx, 0, lz, size, floorState);
                
                // The foundation goes under the rotated floor block in world coordinates. It fills
                // only air, so terrain and fluids within three blocks below stay as they are.
                BlockPos worldFloor = origin.offset(rotation.rotateOffset(lx, 0, lz, size));
                for (int fy = 1; fy <= 3; fy++) {
                    BlockPos foundationPos = worldFloor.below(fy);
                    if (level.getBlockState(foundationPos).isAir()) {
                        level.setBlock(foundationPos, Blocks.DEEPSLATE.defaultBlockState(), net.minecraft.world.level.block.Block.UPDATE_CLIENTS);
                    }
                }

                BlockState ceilingState = ((lx + lz) % 2 == 0)
                        ? Blocks.POLISHED_DEEPSLATE.defaultBlockState()
                        : SandStormBlocks.REINFORCED_CONCRETE.defaultBlockState();
                setLocalBlock(level, origin, rotation, lx, 5, lz, size, ceilingState);

                // Heights 1 to 4 lie between floor and ceiling. Edge cells become wall or doorway,
                // and inner cells are set to air, carving out whatever was there.
                for (int ly = 1; ly <= 4; ly++) {
                    boolean isNorthWall = lz == 0;
                    boolean isSouthWall = lz == size - 1;
                    boolean isWestWall = lx == 0;
                    boolean isEastWall = lx == size - 1;

                    if (isNorthWall || isSouthWall || isWestWall || isEastWall) {
                        boolean isDoorway = false;
                        // Sockets are in the local frame: north is the lz 0 edge and east the lx
                        // size-1 edge, and the rotation moves them afterwards. An opening is three
                        // tall (ly 1 to 3), leaving ly 4 as a lintel.
                        if (isNorthWall && north == DungeonSocket.CORRIDOR && lx >= midMin && lx <= midMax && ly <= 3) isDoorway = true;
                        else if (isSouthWall && south == DungeonSocket.CORRIDOR && lx >= midMin && lx <= midMax && ly <= 3) isDoorway = true;
                        else if (isEastWall && east == DungeonSocket.CORRIDOR && lz >= midMin && lz <= midMax && ly <= 3) isDoorway = true;
                        else if (isWestWall && west == DungeonSocket.CORRIDOR && lz >= midMin && lz <= midMax && ly <= 3) isDoorway = true;

                        if (isDoorway) {
                            setLocalBlock(level, origin, rotation, lx, ly, lz, size, Blocks.AIR.defaultBlockState());
                        } else {
                            // The material comes from a fixed position hash, so a room gets the
                            // same pattern under any rotation. Remainders 0, 1 and 2 give
                            // weathered concrete, concrete and cracked bricks, and 3 to 5 give
                            // plain bricks. For example, lx 2, lz 0, ly 1 gives (6+0+1)%6 = 1,
                            // which is reinforced concrete.
                            int pattern = (lx * 3 + lz * 7 + ly) % 6;
                            BlockState wallState;
                            if (pattern == 0) wallState = SandStormBlocks.WEATHERED_REINFORCED_CONCRETE.defaultBlockState();
                            else if (pattern == 1) wallState = SandStormBlocks.REINFORCED_CONCRETE.defaultBlockState();
                            else if (pattern == 2) wallState = Blocks.CRACKED_DEEPSLATE_BRICKS.defaultBlockState();
                            else wallState = Blocks.DEEPSLATE_BRICKS.defaultBlockState();
                            setLocalBlock(level, origin, rotation, lx, ly, lz, size, wallState);
                        }
                    } else {
                        setLocalBlock(level, origin, rotation, lx, ly, lz, size, Blocks.AIR.defaultBlockState());
                    }
                }
            }
        }
    }

    /**
     * Takes a LevelAccessor rather than a ServerLevel. The drop pass must come before the
     * connection pass so that the newly placed segments get their connections too.
     */
    public static void postProcessPipes(LevelAccessor level, BlockPos origin, DungeonRotation rotation, int size) {
        for (int lx = 0; lx < size; lx++) {
            for (int lz = 0; lz < size; lz++) {
                // Heights run from size-1 down to 1; local y 0, the floor, is never read or
                // replaced.
                for (int ly = size - 1; ly >= 1; ly--) {
                    BlockPos worldPos = origin.offset(rotation.rotateOffset(lx, ly, lz, size));
                    BlockState state = level.getBlockState(worldPos);
                    
                    if (state.getBlock() instanceof com.dallano.sandstorm.content.block.FiberglassChemicalPipeBlock ||
                        state.getBlock() instanceof com.dallano.sandstorm.content.block.SmartFluidPipeBlock) {
                        
                        // Fills air below with the pipe's default state until a non-air block or y
                        // 1. Because the scan is top-down, each new segment is visited next, finds
                        // a pipe beneath and stops. The default state drops the source's
                        // properties.
                        for (int curY = ly - 1; curY >= 1; curY--) {
                            BlockPos belowPos = origin.offset(rotation.rotateOffset(lx, curY, lz, size));
                            BlockState belowState = level.getBlockState(belowPos);
                            if (belowState.isAir()) {
                                level.setBlock(belowPos, state.getBlock().defaultBlockState(), net.minecraft.world.level.block.Block.UPDATE_CLIENTS);
                            } else {
                                break;
                            }
                        }
                    }
                }
            }
        }

        for (int lx = 0; lx < size; lx++) {
            for (int lz = 0; lz < size; lz++) {
                for (int ly = 1; ly < size; ly++) {
                    BlockPos worldPos = origin.offset(rotation.rotateOffset(lx, ly, lz, size));
                    BlockState state = level.getBlockState(worldPos);
                    
                    if (state.getBlock() instanceof com.dallano.sandstorm.content.block.FiberglassChemicalPipeBlock) {
                        BlockState updated = state;
                        for (java.util.Map.Entry<Direction, net.minecraft.world.level.block.state.properties.BooleanProperty> entry : 
                             com.dallano.sandstorm.content.block.FiberglassChemicalPipeBlock.PROPERTY_BY_DIRECTION.entrySet()) {
                            Direction dir = entry.getKey();
                            net.minecraft.world.level.block.state.properties.BooleanProperty prop = entry.getValue();
                            BlockPos neighborPos = worldPos.relative(dir);
                            BlockState neighborState = level.getBlockState(neighborPos);
                            
                            // Every side is overwritten. A side connects to a fibreglass pipe
                            // neighbour, or when canConnect accepts it, or, for DOWN only, when a
                            // solid block lies beneath.
                            boolean connect = neighborState.getBlock() instanceof com.dallano.sandstorm.content.block.FiberglassChemicalPipeBlock ||
                                              com.dallano.sandstorm.content.block.FiberglassChemicalPipeBlock.canConnect(level, worldPos, dir) ||
                                              (dir == Direction.DOWN && neighborState.isSolid());
                            updated = updated.setValue(prop, connect);
                        }
                        
                        // BlockStates are shared per property combination, so reference inequality
                        // means a side changed; unchanged pipes are not rewritten.
                        if (updated != state) {
                            level.setBlock(worldPos, updated, net.minecraft.world.level.block.Block.UPDATE_CLIENTS);
                        }
                    } else if (state.getBlock() instanceof com.dallano.sandstorm.content.block.SmartFluidPipeBlock) {
                        BlockState updated = state;
                        for (java.util.Map.Entry<Direction, net.minecraft.world.level.block.state.properties.BooleanProperty> entry : 
                             com.dallano.sandstorm.content.block.SmartFluidPipeBlock.PROPERTY_BY_DIRECTION.entrySet()) {
                            Direction dir = entry.getKey();
                            net.minecraft.world.level.block.state.properties.BooleanProperty prop = entry.getValue();
                            BlockPos neighborPos = worldPos.relative(dir);
                            BlockState neighborState = level.getBlockState(neighborPos);
                            
                            // Smart pipes link only to smart pipes and to a solid block below,
                            // with no canConnect check.
                            boolean connect = neighborState.getBlock() instanceof com.dallano.sandstorm.content.block.SmartFluidPipeBlock ||
                                              (dir == Direction.DOWN && neighborState.isSolid());
                            updated = updated.setValue(prop, connect);
                        }
                        
                        if (updated != state) {
                            level.setBlock(worldPos, updated, net.minecraft.world.level.block.Block.UPDATE_CLIENTS);
                        }
                    }
                }
            }
        }
    }
}
