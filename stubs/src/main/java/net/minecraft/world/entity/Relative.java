// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.entity;

/** Which teleport values count relative to the current ones; the mod passes none. */
public enum Relative {
}
