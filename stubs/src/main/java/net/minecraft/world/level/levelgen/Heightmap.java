// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level.levelgen;

public final class Heightmap {
    private Heightmap() {
    }

    public enum Types {
        WORLD_SURFACE
    }
}
