package com.dallano.sandstorm.content.world;

import com.mojang.brigadier.arguments.StringArgumentType;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.commands.Commands;

/**
 * The operator command of the camera tours: {@code /sandstorm_showcase_cinematic [route]} starts a
 * tour (no route means the dungeon route), {@code /sandstorm_showcase_cinematic stop} ends it.
 * Joining players are checked for the auto-record flag.
 */
public final class ShowcaseCinematicCommand {
    private ShowcaseCinematicCommand() {
    }

    public static void initialize() {
        ShowcaseCinematicManager.initialize();
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
                Commands.literal("sandstorm_showcase_cinematic")
                        .requires(source -> source.hasPermission(2))
                        .executes(context -> ShowcaseCinematicManager.startCinematic(context.getSource(), null))
                        .then(Commands.literal("stop")
                                .executes(context -> ShowcaseCinematicManager.stopCinematic(context.getSource())))
                        .then(Commands.argument("route", StringArgumentType.word())
                                .executes(context -> ShowcaseCinematicManager.startCinematic(context.getSource(),
                                        StringArgumentType.getString(context, "route"))))));
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
                ShowcaseCinematicManager.scheduleAutoTourIfRequested(handler.getPlayer()));
    }
}
