// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.core.particles;

public class DustParticleOptions implements ParticleOptions {
    private final int color;
    private final float scale;

    public DustParticleOptions(int color, float scale) {
        this.color = color;
        this.scale = scale;
    }
}
