package com.dallano.sandstorm.content.world.dungeon;

import com.dallano.sandstorm.content.block.SandStormBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Clutter pass for the deepslate and concrete bunkers: weathers the shell, hangs cobwebs under
 * the ceiling and drops debris along the walls. It scans origin Y to Y+5 only, so the lamp rigs
 * above the ceiling stay as built.
 */
public class AncientBunkerClutterPass implements DungeonClutterPass {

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
                for (int y = 0; y <= 5; y++) {
                    BlockPos pos = origin.offset(x, y, z);
                    BlockState state = level.getBlockState(pos);

                    if (state.is(SandStormBlocks.REINFORCED_CONCRETE)) {
                        if (random.nextInt(10) < 3) {
                            level.setBlock(pos, SandStormBlocks.WEATHERED_REINFORCED_CONCRETE.defaultBlockState(), 2);
                        } else if (random.nextInt(10) == 3) {
                            level.setBlock(pos, Blocks.CRACKED_DEEPSLATE_BRICKS.defaultBlockState(), 2);
                        }
                    } else if (state.is(Blocks.DEEPSLATE_BRICKS) && random.nextInt(6) == 0) {
                        level.setBlock(pos, Blocks.CRACKED_DEEPSLATE_BRICKS.defaultBlockState(), 2);
                    } else if (state.isAir() && y == 4 && random.nextInt(20) == 0) {
                        // Cobwebs hang only beneath a solid ceiling block.
                        if (level.getBlockState(pos.above()).isSolid()) {
                            level.setBlock(pos, Blocks.COBWEB.defaultBlockState(), 2);
                        }
                    } else if (state.isAir() && y == 1 && random.nextInt(40) == 0) {
                        // Debris lies on a solid floor against a wall.
                        boolean againstWall = level.getBlockState(pos.north()).isSolid()
                                || level.getBlockState(pos.south()).isSolid()
                                || level.getBlockState(pos.east()).isSolid()
                                || level.getBlockState(pos.west()).isSolid();
                        if (level.getBlockState(pos.below()).isSolid() && againstWall) {
                            level.setBlock(pos, Blocks.GRAVEL.defaultBlockState(), 2);
                        }
                    }
                }
            }
        }
    }
}
