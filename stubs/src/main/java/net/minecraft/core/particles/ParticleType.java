// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
}
