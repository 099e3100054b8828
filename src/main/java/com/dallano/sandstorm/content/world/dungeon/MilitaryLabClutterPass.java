/*
 * Ages a laboratory in a single pass over a box of columns covering every room of the grid and
 * layers 0 to 6 above the origin. At each position, at most one branch of the if/else chain
 * changes the block. Rust blocks are normalised first, then crates and consoles get their damage
 * rolls, and air gets ceiling or floor clutter.
 */
package com.dallano.sandstorm.content.world.dungeon;

import com.dallano.sandstorm.content.block.RustingBlock;
import com.dallano.sandstorm.content.block.SandStormBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Clutter pass for Militarized Frontline Laboratories.
 * Randomizes rusting block levels, damages munitions crates and radar consoles,
 * hangs cobwebs from ceilings, and scatters crates and redstone on the laboratory floor.
 */
public class MilitaryLabClutterPass implements DungeonClutterPass {

    @Override
    public void apply(ServerLevel level,
                      BlockPos origin,
                      int gridWidth,
                      int gridDepth,
                      int roomSize,
                      RandomSource random) {
        int totalX = gridWidth * roomSize;
        int totalZ = gridDepth * roomSize;

        for (int x = 0; x < totalX; x++) {
            for (int z = 0; z < totalZ; z++) {
                // Seven layers, 0 to 6, are scanned above the origin.
                for (int y = 0; y <= 6; y++) {
                    BlockPos pos = origin.offset(x, y, z);
                    BlockState state = level.getBlockState(pos);

                    // The rust check comes before the type-specific ones. Any state whose
                    // converted form is a RustingBlock is written back in that converted form,
                    // with its rust value drawn from selectRuinRust.
                    BlockState canonical = RustingBlock.convertLegacy(state);
                    if (canonical.getBlock() instanceof RustingBlock) {
                        level.setBlock(pos, canonical.setValue(RustingBlock.RUST,
                                RustingBlock.selectRuinRust(random)), 2);
                    } else if (state.is(SandStormBlocks.MILITARY_MUNITIONS_CRATE)) {
                        // Each crate or console has a 1-in-3 chance of being swapped for its
                        // damaged counterpart.
                        if (random.nextInt(3) == 0) {
                            level.setBlock(pos, SandStormBlocks.DAMAGED_MUNITIONS_CRATE.defaultBlockState(), 2);
                        }
                    } else if (state.is(SandStormBlocks.TACTICAL_RADAR_CONSOLE)) {
                        if (random.nextInt(3) == 0) {
                            level.setBlock(pos, SandStormBlocks.BROKEN_RADAR_CONSOLE.defaultBlockState(), 2);
                        }
                    } else if (state.isAir() && y == 4 && random.nextInt(25) == 0) {
                        BlockPos above = pos.above();
                        if (level.getBlockState(above).isSolid()) {
                            level.setBlock(pos, Blocks.COBWEB.defaultBlockState(), 2);
                        }
                    } else if (state.isAir() && y == 1 && random.nextInt(35) == 0) {
                        BlockPos below = pos.below();
                        if (level.getBlockState(below).isSolid()) {
                            boolean nextToWall =
                                    level.getBlockState(pos.north()).isSolid() ||
                                    level.getBlockState(pos.south()).isSolid() ||
                                    level.getBlockState(pos.east()).isSolid() ||
                                    level.getBlockState(pos.west()).isSolid();
                            // Beside a wall, half of the placements are crates, each kind at 25%
                            // overall, and the rest are redstone. Away from walls it is always
                            // redstone. A crate placed here is never revisited by the scan, so it
                            // skips the 1-in-3 damage roll.
                            if (nextToWall && random.nextBoolean()) {
                                BlockState crateState = random.nextBoolean()
                                        ? SandStormBlocks.MILITARY_MUNITIONS_CRATE.defaultBlockState()
                                        : SandStormBlocks.DAMAGED_MUNITIONS_CRATE.defaultBlockState();
                                level.setBlock(pos, crateState, 2);
                            } else {
                                // Flag 3 also notifies neighbours, unlike the flag-2 writes
                                // elsewhere in this pass.
                                level.setBlock(pos, Blocks.REDSTONE_WIRE.defaultBlockState(), 3);
                            }
                        }
                    }
                }
            }
        }
    }
}
