// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level;

public interface WorldGenLevel extends LevelAccessor {
}
