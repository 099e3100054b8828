// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level.block;

public enum RenderShape {
    MODEL
}
