// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level.levelgen.feature;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class BonusChestFeature {
    /** The vanilla bonus chest: a chest at the position. */
    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos pos) {
        return level.setBlock(pos, Blocks.CHEST.defaultBlockState(), 2);
    }
}
