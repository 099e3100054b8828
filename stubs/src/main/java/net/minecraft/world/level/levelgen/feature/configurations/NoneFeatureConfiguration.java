// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level.levelgen.feature.configurations;

/** The settings of a feature that has none. */
public final class NoneFeatureConfiguration {
}
