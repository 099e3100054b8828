// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.world.level.block.state.properties.Property;

public final class StateDefinition<O, S> {
    private final List<Property<?>> properties;
    private final Function<Map<Property<?>, Comparable<?>>, S> factory;

    private StateDefinition(List<Property<?>> properties, Function<Map<Property<?>, Comparable<?>>, S> factory) {
        this.properties = Collections.unmodifiableList(properties);
        this.factory = factory;
    }

    /** The state with the first value of every property. */
    public S any() {
        Map<Property<?>, Comparable<?>> first = new LinkedHashMap<>();
        for (Property<?> p : properties) {
            first.put(p, p.getPossibleValues().getFirst());
        }
        // Calls the factory each time; Minecraft returns a prebuilt state.
        return factory.apply(first);
    }

    public static final class Builder<O, S> {
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder<O, S> add(Property<?>... added) {
            for (Property<?> p : added) {
                // Repeats are skipped; Minecraft's builder throws for a duplicate property name.
                if (!properties.contains(p)) properties.add(p);
            }
            return this;
        }

        public StateDefinition<O, S> create(Function<Map<Property<?>, Comparable<?>>, S> factory) {
            return new StateDefinition<>(new ArrayList<>(properties), factory);
        }
    }
}
