// Stand-in for Brigadier: only what this mod calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Reads one word of the input as a value. */
public interface ArgumentType<T> {
    T parse(String word) throws CommandSyntaxException;
}
