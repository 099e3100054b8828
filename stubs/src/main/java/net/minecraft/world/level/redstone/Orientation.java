// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level.redstone;

public final class Orientation {
}
