/*
 * Gives a red sandstone variant of the room shell. buildPetraShell walks the same footprint as
 * buildBaseShell and writes through the inherited setLocalBlock, so rotation and foundation
 * filling behave the same. It differs in materials, in a ceiling with a cut-sandstone border ring,
 * and in opening doorways for DOOR sockets as well as CORRIDOR.
 */
package com.dallano.sandstorm.content.world.dungeon;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BasePetraDungeonComponent extends BaseDungeonComponent {

    /**
     * Components built on this class report false unless a subclass overrides it.
     */
    @Override
    public boolean isUnique() {
        return false;
    }

    protected void buildPetraShell(ServerLevel level, BlockPos origin, DungeonRotation rotation, int size, 
                                  DungeonSocket north, DungeonSocket east, DungeonSocket south, DungeonSocket west) {
        // This is the same three-wide opening as the base shell: size 7 gives midMin 2 and midMax
        // 4.
        int midMin = (size / 2) - 1;
        int midMax = (size / 2) + 1;

        for (int lx = 0; lx < size; lx++) {
            for (int lz = 0; lz < size; lz++) {
                BlockState floorState = ((lx + lz) % 2 == 0)
                        ? Blocks.CUT_RED_SANDSTONE.defaultBlockState()
                        : Blocks.SMOOTH_RED_SANDSTONE.defaultBlockState();
                setLocalBlock(level, origin, rotation, lx, 0, lz, size, floorState);
                
                BlockPos worldFloor = origin.offset(rotation.rotateOffset(lx, 0, lz, size));
                for (int fy = 1; fy <= 3; fy++) {
                    BlockPos foundationPos = worldFloor.below(fy);
                    if (level.getBlockState(foundationPos).isAir()) {
                        level.setBlock(foundationPos, Blocks.RED_SANDSTONE.defaultBlockState(), net.minecraft.world.level.block.Block.UPDATE_CLIENTS);
                    }
                }

                // The ceiling is a ring instead of a checkerboard: every edge cell is cut red
                // sandstone and every inner cell is smooth.
                BlockState ceilingState = (lx == 0 || lx == size - 1 || lz == 0 || lz == size - 1)
                        ? Blocks.CUT_RED_SANDSTONE.defaultBlockState()
                        : Blocks.SMOOTH_RED_SANDSTONE.defaultBlockState();
                setLocalBlock(level, origin, rotation, lx, 5, lz, size, ceilingState);

                for (int ly = 1; ly <= 4; ly++) {
                    boolean isNorthWall = lz == 0;
                    boolean isSouthWall = lz == size - 1;
                    boolean isWestWall = lx == 0;
                    boolean isEastWall = lx == size - 1;

                    if (isNorthWall || isSouthWall || isWestWall || isEastWall) {
                        boolean isDoorway = false;
                        // Both CORRIDOR and DOOR sockets open the wall here, so a DOOR side
                        // becomes a plain three-by-three gap with no door block placed.
                        if (isNorthWall && (north == DungeonSocket.CORRIDOR || north == DungeonSocket.DOOR) && lx >= midMin && lx <= midMax && ly <= 3) isDoorway = true;
                        else if (isSouthWall && (south == DungeonSocket.CORRIDOR || south == DungeonSocket.DOOR) && lx >= midMin && lx <= midMax && ly <= 3) isDoorway = true;
                        else if (isEastWall && (east == DungeonSocket.CORRIDOR || east == DungeonSocket.DOOR) && lz >= midMin && lz <= midMax && ly <= 3) isDoorway = true;
                        else if (isWestWall && (west == DungeonSocket.CORRIDOR || west == DungeonSocket.DOOR) && lz >= midMin && lz <= midMax && ly <= 3) isDoorway = true;

                        if (isDoorway) {
                            setLocalBlock(level, origin, rotation, lx, ly, lz, size, Blocks.AIR.defaultBlockState());
                        } else {
                            // Modulo 5: remainders 0, 1 and 2 give chiseled, cut and terracotta,
                            // and 3 and 4 give plain red sandstone. For example, lx 1, lz 0, ly 2
                            // gives (3+0+2)%5 = 0, which is chiseled.
                            int pattern = (lx * 3 + lz * 7 + ly) % 5;
                            BlockState wallState;
                            if (pattern == 0) wallState = Blocks.CHISELED_RED_SANDSTONE.defaultBlockState();
                            else if (pattern == 1) wallState = Blocks.CUT_RED_SANDSTONE.defaultBlockState();
                            else if (pattern == 2) wallState = Blocks.TERRACOTTA.defaultBlockState();
                            else wallState = Blocks.RED_SANDSTONE.defaultBlockState();
                            setLocalBlock(level, origin, rotation, lx, ly, lz, size, wallState);
                        }
                    } else {
                        setLocalBlock(level, origin, rotation, lx, ly, lz, size, Blocks.AIR.defaultBlockState());
                    }
                }
            }
        }
    }
}
