// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level.pathfinder;

public enum PathType {
    BLOCKED,
    OPEN,
    WALKABLE,
    DAMAGING,
    DAMAGING_IN_NEIGHBOR,
    DAMAGE_CAUTIOUS
}
