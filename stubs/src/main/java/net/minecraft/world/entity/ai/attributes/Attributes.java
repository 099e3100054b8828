// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.entity.ai.attributes;

/**
 * Defaults match Minecraft's, but unlike Minecraft's ranged attributes these have no minimum or
 * maximum to clamp values.
 */
public final class Attributes {
    public static final Attribute ARMOR = new Attribute("armor", 0.0D);
    public static final Attribute ARMOR_TOUGHNESS = new Attribute("armor_toughness", 0.0D);
    public static final Attribute ATTACK_DAMAGE = new Attribute("attack_damage", 2.0D);
    public static final Attribute FALL_DAMAGE_MULTIPLIER = new Attribute("fall_damage_multiplier", 1.0D);
    public static final Attribute FLYING_SPEED = new Attribute("flying_speed", 0.4D);
    public static final Attribute FOLLOW_RANGE = new Attribute("follow_range", 32.0D);
    public static final Attribute KNOCKBACK_RESISTANCE = new Attribute("knockback_resistance", 0.0D);
    public static final Attribute MAX_HEALTH = new Attribute("max_health", 20.0D);
    public static final Attribute MOVEMENT_SPEED = new Attribute("movement_speed", 0.7D);
    public static final Attribute SAFE_FALL_DISTANCE = new Attribute("safe_fall_distance", 3.0D);
    public static final Attribute STEP_HEIGHT = new Attribute("step_height", 0.6D);

    private Attributes() {
    }
}
