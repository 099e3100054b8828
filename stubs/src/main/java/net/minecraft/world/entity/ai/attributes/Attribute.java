// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.entity.ai.attributes;

/**
 * Has no min/max clamping, unlike Minecraft's RangedAttribute.
 */
public class Attribute {
    private final String name;
    private final double defaultValue;

    public Attribute(String name, double defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public double getDefaultValue() {
        return defaultValue;
    }

    @Override
    public String toString() {
        return name;
    }
}
