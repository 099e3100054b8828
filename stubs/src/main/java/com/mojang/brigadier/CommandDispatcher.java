// Stand-in for Brigadier: only what this mod calls.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Root of the command tree; input words walk down the nodes whose requirement the source meets. */
public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        List<ArgumentBuilder<S, ?>> candidates = roots;
        ArgumentBuilder<S, ?> node = null;
        java.util.Map<String, Object> arguments = new java.util.HashMap<>();
        for (String word : input.trim().split(" +")) {
            ArgumentBuilder<S, ?> next = null;
            for (ArgumentBuilder<S, ?> candidate : candidates) {
                // This takes the first child that accepts the word and whose requirement the
                // source meets. Brigadier instead parses each relevant child and keeps the best
                // result, so sibling order decides more here.
                if (candidate.accepts(word) && candidate.getRequirement().test(source)) {
                    next = candidate;
                    break;
                }
            }
            if (next == null) {
                throw new CommandSyntaxException("Unknown or incomplete command: " + input);
            }
            if (next instanceof com.mojang.brigadier.builder.RequiredArgumentBuilder<?, ?> argument) {
                arguments.put(argument.getName(), argument.parse(word));
            }
            node = next;
            candidates = next.getArguments();
        }
        if (node == null || node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, input, arguments));
    }
}
