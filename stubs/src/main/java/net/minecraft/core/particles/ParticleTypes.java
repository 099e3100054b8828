// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final SimpleParticleType SNOWFLAKE = new SimpleParticleType();
    public static final SimpleParticleType ELECTRIC_SPARK = new SimpleParticleType();
    public static final SimpleParticleType CLOUD = new SimpleParticleType();
    public static final SimpleParticleType HAPPY_VILLAGER = new SimpleParticleType();
    public static final SimpleParticleType CRIT = new SimpleParticleType();
    public static final SimpleParticleType PORTAL = new SimpleParticleType();
    public static final SimpleParticleType POOF = new SimpleParticleType();
    public static final SimpleParticleType WAX_OFF = new SimpleParticleType();

    private ParticleTypes() {
    }
}
