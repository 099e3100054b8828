// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public record ChunkPos(int x, int z) {
    public ChunkPos(BlockPos pos) {
        this(pos.getX() >> 4, pos.getZ() >> 4);
    }

    public BlockPos getBlockAt(int localX, int y, int localZ) {
        return new BlockPos((x << 4) + localX, y, (z << 4) + localZ);
    }


}
