// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level.pathfinder;

public enum PathComputationType {
    LAND,
    WATER,
    AIR
}
