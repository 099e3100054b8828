// Stand-in for Brigadier: only what this mod calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

/** A single word, taken as it is. */
public final class StringArgumentType implements ArgumentType<String> {
    private StringArgumentType() {
    }

    public static StringArgumentType word() {
        return new StringArgumentType();
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(String word) {
        return word;
    }
}
