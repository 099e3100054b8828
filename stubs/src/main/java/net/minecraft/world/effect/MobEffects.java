// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.effect;

/**
 * Plain objects holding only a name, unlike Minecraft's registered effects with a category and
 * colour.
 */
public final class MobEffects {
    public static final MobEffect BLINDNESS = new MobEffect("blindness");
    public static final MobEffect DARKNESS = new MobEffect("darkness");
    public static final MobEffect FIRE_RESISTANCE = new MobEffect("fire_resistance");
    public static final MobEffect GLOWING = new MobEffect("glowing");
    public static final MobEffect NAUSEA = new MobEffect("nausea");
    public static final MobEffect NIGHT_VISION = new MobEffect("night_vision");
    public static final MobEffect POISON = new MobEffect("poison");
    public static final MobEffect REGENERATION = new MobEffect("regeneration");
    public static final MobEffect RESISTANCE = new MobEffect("resistance");
    public static final MobEffect SLOWNESS = new MobEffect("slowness");
    public static final MobEffect WEAKNESS = new MobEffect("weakness");
    public static final MobEffect WITHER = new MobEffect("wither");

    private MobEffects() {
    }
}
