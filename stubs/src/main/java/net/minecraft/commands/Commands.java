// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** The server's command tree. */
public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /** The game's own commands: /tag <targets> add|remove <name> for operators, a target being a player's name. */
    public Commands() {
        // Targets are one word matched against player names, not entity selectors as in Minecraft.
        dispatcher.register(literal("tag").requires(source -> source.hasPermission(2))
                .then(argument("targets", StringArgumentType.word())
                        .then(literal("add").then(argument("name", StringArgumentType.word()).executes(context -> tag(context, true))))
                        .then(literal("remove").then(argument("name", StringArgumentType.word()).executes(context -> tag(context, false))))));
    }

    private static int tag(CommandContext<CommandSourceStack> context, boolean add) {
        CommandSourceStack source = context.getSource();
        String targets = StringArgumentType.getString(context, "targets");
        String name = StringArgumentType.getString(context, "name");
        int changed = 0;
        for (ServerPlayer player : source.getLevel().getServer().getPlayerList().getPlayers()) {
            if (player.getScoreboardName().equals(targets) && (add ? player.addTag(name) : player.removeTag(name))) {
                changed++;
            }
        }
        String key = "commands.tag." + (add ? "add" : "remove");
        // A failure is sent as a message and 0 is returned, where Minecraft's tag command throws a
        // command exception instead.
        if (changed == 0) {
            source.sendFailure(Component.translatable(key + ".failed"));
        } else {
            source.sendSuccess(() -> Component.translatable(key + ".success.single", name, targets), true);
        }
        return changed;
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> com.mojang.brigadier.builder.RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, com.mojang.brigadier.arguments.ArgumentType<T> type) {
        return com.mojang.brigadier.builder.RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    /** Runs a command typed with or without its leading slash; a syntax error is reported to the source. */
    public void performPrefixedCommand(CommandSourceStack source, String command) {
        String input = command.startsWith("/") ? command.substring(1) : command;
        try {
            dispatcher.execute(input, source);
        } catch (CommandSyntaxException e) {
            // Only syntax errors are caught here, so any other exception from a command
            // propagates, while Minecraft reports it to the source.
            source.sendFailure(Component.literal(e.getMessage()));
        }
    }

    public enum CommandSelection {
        INTEGRATED
    }
}
