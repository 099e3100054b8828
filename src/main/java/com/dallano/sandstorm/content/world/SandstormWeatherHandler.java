package com.dallano.sandstorm.content.world;

import com.dallano.sandstorm.component.SandstormWeatherComponent;
import com.dallano.sandstorm.content.network.SandstormWeatherPayload;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;

/**
 * The sandstorm weather. The server runs the cycle: clear for one to two in-game days, then a
 * storm of 2 to 5 minutes at an intensity of 0.3 to 1.0, each drawn anew; its turbines read that
 * state. Each player gets it through SandstormWeatherPayload when a storm begins or ends and on
 * joining, which updates the client's getWeather().
 */
public final class SandstormWeatherHandler {
    private static final int CLEAR_TICKS = 24_000;
    private static final int STORM_TICKS = 2_400;
    private static final RandomSource RANDOM = RandomSource.create();
    private static final SandstormWeatherComponent WEATHER = new SandstormWeatherComponent();
    private static int ticksLeft = CLEAR_TICKS + RANDOM.nextInt(CLEAR_TICKS);

    private SandstormWeatherHandler() {
    }

    public static void initialize() {
        ServerTickEvents.END_SERVER_TICK.register(SandstormWeatherHandler::tick);
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> send(handler.getPlayer()));
    }

    private static void tick(MinecraftServer server) {
        if (--ticksLeft > 0) {
            return;
        }
        boolean raging = !WEATHER.isActive();
        WEATHER.update(raging, raging ? 0.3 + 0.7 * RANDOM.nextDouble() : 0.0);
        ticksLeft = raging ? STORM_TICKS + RANDOM.nextInt(STORM_TICKS * 3 / 2) : CLEAR_TICKS + RANDOM.nextInt(CLEAR_TICKS);
        server.getPlayerList().getPlayers().forEach(SandstormWeatherHandler::send);
    }

    private static void send(ServerPlayer player) {
        ServerPlayNetworking.send(player, new SandstormWeatherPayload(WEATHER.isActive(), WEATHER.getIntensity()));
    }

    /** The server's storm, which the cycle sets; on a client, as the last payload gave it. Never null. */
    public static SandstormWeatherComponent getWeather() {
        return WEATHER;
    }

    /** Server ticks until the cycle turns: until the storm ends while one rages, else until one begins. */
    public static int getTicksLeft() {
        return ticksLeft;
    }
}
