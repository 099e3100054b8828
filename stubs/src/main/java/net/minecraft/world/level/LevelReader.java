// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockGetter {
    BlockState getBlockState(BlockPos pos);

    default boolean isEmptyBlock(BlockPos pos) {
        return getBlockState(pos).isAir();
    }

    int getHeight(Heightmap.Types type, int x, int z);

    boolean hasChunk(int chunkX, int chunkZ);
}
