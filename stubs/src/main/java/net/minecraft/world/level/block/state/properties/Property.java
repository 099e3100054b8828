// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

/**
 * Identity equality; Minecraft compares name and value class.
 */
public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> valueClass;

    protected Property(String name, Class<T> valueClass) {
        this.name = name;
        this.valueClass = valueClass;
    }

    public Class<T> getValueClass() {
        return valueClass;
    }

    public abstract List<T> getPossibleValues();

    @Override
    public String toString() {
        return name;
    }
}
