// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level.levelgen.feature;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;

/** Where and in which level a feature is placed. */
public record FeaturePlaceContext<FC>(WorldGenLevel level, ChunkGenerator chunkGenerator, RandomSource random, BlockPos origin) {
}
