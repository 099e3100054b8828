/*
 * Randomly varies blocks across a generated layout by scanning a box gridWidth×roomSize by
 * gridDepth×roomSize wide and heights 0 to 5 above origin, in world axes with no rotation. Each
 * block enters at most one branch of a single if/else chain: cryo insulation may become a variant
 * or ice, polished deepslate may crack, and air may gain an ice spike, snow or glow lichen. The
 * world changes during the scan, so later solidity checks see blocks placed earlier in the same
 * pass.
 */
package com.dallano.sandstorm.content.world.dungeon;

import com.dallano.sandstorm.content.block.SandStormBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class CryoVaultClutterPass implements DungeonClutterPass {
    @Override
    public void apply(ServerLevel level, BlockPos origin, int gridWidth, int gridDepth, int roomSize, RandomSource random) {
        // For example, a 3 by 2 grid of 9-block rooms covers 27 by 18 columns.
        int totalX = gridWidth * roomSize;
        int totalZ = gridDepth * roomSize;
        
        for (int x = 0; x < totalX; x++) {
            for (int z = 0; z < totalZ; z++) {
                for (int y = 0; y <= 5; y++) {
                    BlockPos pos = origin.offset(x, y, z);
                    BlockState state = level.getBlockState(pos);
                    
                    if (state.is(SandStormBlocks.CRYO_INSULATION)) {
                        // One roll of 20: 0 to 2 (15%) gives chiseled insulation, 3 (5%) packed
                        // ice, 4 (5%) blue ice, and 5 to 19 (75%) leaves the block unchanged. Flag
                        // 2 updates clients only.
                        int roll = random.nextInt(20);
                        if (roll < 3) {
                            level.setBlock(pos, SandStormBlocks.CHISELED_CRYO_INSULATION.defaultBlockState(), 2);
                        } else if (roll == 3) {
                            level.setBlock(pos, Blocks.PACKED_ICE.defaultBlockState(), 2);
                        } else if (roll == 4) {
                            level.setBlock(pos, Blocks.BLUE_ICE.defaultBlockState(), 2);
                        }
                    } else if (state.is(Blocks.POLISHED_DEEPSLATE) && random.nextInt(8) == 0) {
                        level.setBlock(pos, Blocks.CRACKED_DEEPSLATE_TILES.defaultBlockState(), 2);
                    } else if (state.isAir() && y == 4 && random.nextInt(25) == 0) {
                        BlockPos above = pos.above();
                        if (level.getBlockState(above).isSolid()) {
                            level.setBlock(pos, SandStormBlocks.SUBGLACIAL_ICE_SPIKE.defaultBlockState(), 2);
                        }
                    } else if (state.isAir() && y == 1 && random.nextInt(35) == 0) {
                        BlockPos below = pos.below();
                        if (level.getBlockState(below).isSolid()) {
                            boolean hasAdjacentSolid = level.getBlockState(pos.north()).isSolid() ||
                                                       level.getBlockState(pos.south()).isSolid() ||
                                                       level.getBlockState(pos.east()).isSolid() ||
                                                       level.getBlockState(pos.west()).isSolid();
                            if (hasAdjacentSolid) {
                                if (random.nextBoolean()) {
                                    level.setBlock(pos, SandStormBlocks.SUBGLACIAL_ICE_SPIKE.defaultBlockState(), 2);
                                } else {
                                    level.setBlock(pos, Blocks.SNOW.defaultBlockState(), 2);
                                }
                            }
                        }
                    } else if (state.isAir() && random.nextInt(25) == 0) {
                        boolean downSolid = level.getBlockState(pos.below()).isSolid();
                        boolean upSolid = level.getBlockState(pos.above()).isSolid();
                        boolean northSolid = level.getBlockState(pos.north()).isSolid();
                        boolean southSolid = level.getBlockState(pos.south()).isSolid();
                        boolean eastSolid = level.getBlockState(pos.east()).isSolid();
                        boolean westSolid = level.getBlockState(pos.west()).isSolid();
                        
                        if (downSolid || upSolid || northSolid || southSolid || eastSolid || westSolid) {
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
