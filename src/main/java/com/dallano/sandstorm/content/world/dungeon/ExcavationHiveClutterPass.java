/*
 * Weathers and decorates a generated hive in one pass over a box of columns, starting at the
 * origin and covering six layers. Each position's state is read once, and only the first matching
 * branch of the if/else chain can change it. Blocks are written straight into the level as the
 * scan goes, so later neighbour checks see blocks placed earlier.
 */
package com.dallano.sandstorm.content.world.dungeon;

import com.dallano.sandstorm.content.block.SandStormBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * Clutter pass for Forgotten Excavation Hives.
 * Applies structural rot (weathered reinforced concrete, cracked deepslate), suspicious sand,
 * hanging chains and cobwebs, floor scaffolding and gravel, and glow lichen to the hive room cells.
 */
public class ExcavationHiveClutterPass implements DungeonClutterPass {

    @Override
    public void apply(ServerLevel level,
                      BlockPos origin,
                      int gridWidth,
                      int gridDepth,
                      int roomSize,
                      RandomSource random) {
        // The footprint spans every room of the grid; a 4x4 grid of 7-block rooms gives 28x28
        // columns.
        int totalX = gridWidth * roomSize;
        int totalZ = gridDepth * roomSize;

        for (int x = 0; x < totalX; x++) {
            for (int z = 0; z < totalZ; z++) {
                // Only layers 0 to 5 above the origin are touched, whatever the room height.
                for (int y = 0; y <= 5; y++) {
                    BlockPos pos = origin.offset(x, y, z);
                    BlockState state = level.getBlockState(pos);

                    if (state.is(SandStormBlocks.REINFORCED_CONCRETE)) {
                        // The second draw runs only when the first fails: 30% become weathered,
                        // then 10% of the remaining 70% (7% overall) become cracked deepslate
                        // bricks, and 63% stay as they are.
                        if (random.nextInt(10) < 3) {
                            // Flag 2 sends the change to clients without neighbour updates, as in
                            // every placement here.
                            level.setBlock(pos, SandStormBlocks.WEATHERED_REINFORCED_CONCRETE.defaultBlockState(), 2);
                        } else if (random.nextInt(10) == 3) {
                            level.setBlock(pos, Blocks.CRACKED_DEEPSLATE_BRICKS.defaultBlockState(), 2);
                        }
                    } else if (state.is(Blocks.SANDSTONE) && random.nextInt(8) == 0) {
                        level.setBlock(pos, Blocks.SUSPICIOUS_SAND.defaultBlockState(), 2);
                    } else if (state.is(Blocks.DEEPSLATE_BRICKS) && random.nextInt(6) == 0) {
                        level.setBlock(pos, Blocks.CRACKED_DEEPSLATE_BRICKS.defaultBlockState(), 2);
                    } else if (state.isAir() && y == 4 && random.nextInt(20) == 0) {
                        BlockPos above = pos.above();
                        if (level.getBlockState(above).isSolid()) {
                            if (random.nextBoolean()) {
                                level.setBlock(pos, Blocks.IRON_CHAIN.defaultBlockState(), 2);
                            } else {
                                level.setBlock(pos, Blocks.COBWEB.defaultBlockState(), 2);
                            }
                        }
                    } else if (state.isAir() && y == 1 && random.nextInt(40) == 0) {
                        BlockPos below = pos.below();
                        if (level.getBlockState(below).isSolid()) {
                            boolean hasAdjacentSolid =
                                    level.getBlockState(pos.north()).isSolid() ||
                                    level.getBlockState(pos.south()).isSolid() ||
                                    level.getBlockState(pos.east()).isSolid() ||
                                    level.getBlockState(pos.west()).isSolid();
                            if (hasAdjacentSolid) {
                                if (random.nextBoolean()) {
                                    level.setBlock(pos, Blocks.SCAFFOLDING.defaultBlockState(), 2);
                                } else {
                                    level.setBlock(pos, Blocks.GRAVEL.defaultBlockState(), 2);
                                }
                            }
                        }
                    } else if (state.isAir() && random.nextInt(20) == 0) {
                        boolean downSolid = level.getBlockState(pos.below()).isSolid();
                        boolean upSolid = level.getBlockState(pos.above()).isSolid();
                        boolean northSolid = level.getBlockState(pos.north()).isSolid();
                        boolean southSolid = level.getBlockState(pos.south()).isSolid();
                        boolean eastSolid = level.getBlockState(pos.east()).isSolid();
                        boolean westSolid = level.getBlockState(pos.west()).isSolid();

                        if (downSolid || upSolid || northSolid || southSolid || eastSolid || westSolid) {
                            // Each face flag mirrors whether that neighbour is solid. The check
                            // above guarantees at least one face is set before the lichen is
                            // placed.
                            BlockState lichenState = Blocks.GLOW_LICHEN.defaultBlockState()
                                    .setValue(BlockStateProperties.DOWN, downSolid)
                                    .setValue(BlockStateProperties.UP, upSolid)
                                    .setValue(BlockStateProperties.NORTH, northSolid)
                                    .setValue(BlockStateProperties.SOUTH, southSolid)
                                    .setValue(BlockStateProperties.EAST, eastSolid)
                                    .setValue(BlockStateProperties.WEST, westSolid);
                            level.setBlock(pos, lichenState, 2);
                        }
                    }
                }
            }
        }
    }
}
