// Stand-in for Brigadier: only what this mod calls.
package com.mojang.brigadier.context;

public class CommandContext<S> {
    private final S source;
    private final java.util.Map<String, Object> arguments;

    public CommandContext(S source, String input, java.util.Map<String, Object> arguments) {
        this.source = source;
        this.arguments = arguments;
    }

    /** The value an argument node read from the input. */
    public <V> V getArgument(String name, Class<V> type) {
        Object value = arguments.get(name);
        if (value == null) {
            throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        }
        return type.cast(value);
    }

    public S getSource() {
        return source;
    }
}
