// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.level.block.state.properties.Property;

public final class StateDefinition<O, S> {
    private final List<Property<?>> properties;

    private StateDefinition(List<Property<?>> properties) {
        this.properties = Collections.unmodifiableList(properties);
    }

    public List<Property<?>> getProperties() {
        return properties;
    }

    public static final class Builder<O, S> {
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder<O, S> add(Property<?>... added) {
            for (Property<?> p : added) {
                if (!properties.contains(p)) properties.add(p);
            }
            return this;
        }

        public StateDefinition<O, S> create() {
            return new StateDefinition<>(new ArrayList<>(properties));
        }
    }
}
