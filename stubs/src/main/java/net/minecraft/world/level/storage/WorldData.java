// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level.storage;

public interface WorldData {
    String getLevelName();
}
