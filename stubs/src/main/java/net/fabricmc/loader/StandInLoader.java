// Stand-in for Fabric Loader: only what this mod calls.
package net.fabricmc.loader;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * The host's part of the start: reads fabric.mod.json from the class path, creates and calls each
 * entrypoint (main, then client, then the JEI plugins' registration methods), starts a server
 * with an overworld and lets one player join.
 * Mixins are not applied: there is no Mixin runtime here.
 */
public final class StandInLoader {
    private static MinecraftServer server;
    private static String modId;

    private StandInLoader() {
    }

    public static void main(String[] args) {
        MinecraftServer started = boot();
        for (int i = 0; i < 100; i++) {
            started.tickServer();
        }
        System.out.println("Ran " + started.getTickCount() + " ticks with "
                + started.getPlayerList().getPlayers().size() + " player(s)");
        printRegistered();
    }

    /** Starts the mod and the server once; later calls return the same server. */
    public static synchronized MinecraftServer boot() {
        if (server != null) {
            return server;
        }
        JsonObject modJson = readModJson();
        modId = modJson.get("id").getAsString();
        JsonObject entrypoints = modJson.getAsJsonObject("entrypoints");
        for (ModInitializer init : create(entrypoints, "main", ModInitializer.class)) {
            init.onInitialize();
        }
        for (ClientModInitializer init : create(entrypoints, "client", ClientModInitializer.class)) {
            init.onInitializeClient();
        }
        for (mezz.jei.api.IModPlugin plugin : create(entrypoints, "jei_mod_plugin", mezz.jei.api.IModPlugin.class)) {
            mezz.jei.library.StandInJei.load(plugin);
        }
        server = new MinecraftServer();
        // The server's command tree is built once the server exists; the mod adds its commands.
        net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback.EVENT.invoker().register(
                server.getCommands().getDispatcher(), new net.minecraft.commands.CommandBuildContext() { }, net.minecraft.commands.Commands.CommandSelection.INTEGRATED);
        ServerPlayer player = new ServerPlayer(server, server.overworld(), "Player");
        player.setPos(0.5, 64, 0.5);
        // The client is connected when the player's join event fires, as in the game.
        net.minecraft.client.Minecraft.getInstance().joinLocalServer(server, player);
        server.getPlayerList().placeNewPlayer(player);
        return server;
    }

    private static JsonObject readModJson() {
        try (InputStream in = StandInLoader.class.getClassLoader().getResourceAsStream("fabric.mod.json")) {
            if (in == null) {
                throw new IllegalStateException("fabric.mod.json is not on the class path");
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Cannot read fabric.mod.json", e);
        }
    }

    private static <T> List<T> create(JsonObject entrypoints, String name, Class<T> type) {
        List<T> result = new ArrayList<>();
        JsonArray classes = entrypoints != null ? entrypoints.getAsJsonArray(name) : null;
        if (classes == null) {
            return result;
        }
        for (JsonElement element : classes) {
            try {
                Class<?> cls = Class.forName(element.getAsString());
                result.add(type.cast(cls.getDeclaredConstructor().newInstance()));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create entrypoint " + element.getAsString(), e);
            }
        }
        return result;
    }

    private static void printRegistered() {
        for (Field field : BuiltInRegistries.class.getFields()) {
            try {
                Registry<?> registry = (Registry<?>) field.get(null);
                List<Identifier> own = registry.keySet().stream().filter(id -> id.getNamespace().equals(modId)).toList();
                System.out.println(field.getName() + ": " + own.size() + " " + own);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        System.out.println("payloads (clientbound): " + PayloadTypeRegistry.playS2C().registered().keySet());
        System.out.println("payloads (serverbound): " + PayloadTypeRegistry.playC2S().registered().keySet());
    }
}
