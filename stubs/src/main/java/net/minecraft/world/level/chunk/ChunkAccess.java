// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;

public class ChunkAccess {
    private final Level level;
    private final ChunkPos pos;

    public ChunkAccess(Level level, ChunkPos pos) {
        this.level = level;
        this.pos = pos;
    }

    public ChunkPos getPos() {
        return pos;
    }

    public int getHeight(Heightmap.Types type, int localX, int localZ) {
        // Asks the level; Minecraft returns the chunk heightmap minus one.
        return level.getHeight(type, (pos.x() << 4) + (localX & 15), (pos.z() << 4) + (localZ & 15));
    }
}
