// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.core.particles;

public final class ParticleTypes {
    /**
     * Each type is a bare object with no registry entry behind it, so types differ only by
     * identity; Minecraft's particle types are registered entries.
     */
    public static final SimpleParticleType EXPLOSION = new SimpleParticleType();
    public static final SimpleParticleType EXPLOSION_EMITTER = new SimpleParticleType();
    public static final SimpleParticleType FLAME = new SimpleParticleType();
    public static final SimpleParticleType LARGE_SMOKE = new SimpleParticleType();
    public static final SimpleParticleType REVERSE_PORTAL = new SimpleParticleType();
    public static final SimpleParticleType SCRAPE = new SimpleParticleType();
    public static final SimpleParticleType WITCH = new SimpleParticleType();
    public static final SimpleParticleType SNOWFLAKE = new SimpleParticleType();
    public static final SimpleParticleType ELECTRIC_SPARK = new SimpleParticleType();
    public static final SimpleParticleType CLOUD = new SimpleParticleType();
    public static final SimpleParticleType HAPPY_VILLAGER = new SimpleParticleType();
    public static final SimpleParticleType CRIT = new SimpleParticleType();
    public static final SimpleParticleType PORTAL = new SimpleParticleType();
    public static final SimpleParticleType POOF = new SimpleParticleType();
    public static final SimpleParticleType WAX_OFF = new SimpleParticleType();
    public static final SimpleParticleType END_ROD = new SimpleParticleType();

    public static final SimpleParticleType GLOW = new SimpleParticleType();
    public static final SimpleParticleType SPLASH = new SimpleParticleType();
    public static final SimpleParticleType WARPED_SPORE = new SimpleParticleType();

    public static final SimpleParticleType SOUL_FIRE_FLAME = new SimpleParticleType();
    public static final SimpleParticleType SONIC_BOOM = new SimpleParticleType();
    public static final SimpleParticleType CAMPFIRE_COSY_SMOKE = new SimpleParticleType();
    public static final SimpleParticleType ITEM_SNOWBALL = new SimpleParticleType();
    public static final SimpleParticleType LAVA = new SimpleParticleType();
    public static final ParticleType<BlockParticleOption> BLOCK = new ParticleType<>();
    public static final ParticleType<BlockParticleOption> FALLING_DUST = new ParticleType<>();

    private ParticleTypes() {
    }
}
