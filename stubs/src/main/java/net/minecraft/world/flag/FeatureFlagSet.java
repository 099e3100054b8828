// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.flag;

public final class FeatureFlagSet {
}
