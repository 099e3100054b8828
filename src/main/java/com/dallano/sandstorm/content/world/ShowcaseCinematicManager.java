/*
 * Runs server-side camera tours: a player is switched to spectator, given night vision and
 * teleported every server tick along fixed waypoint routes. A tour starts from the command path in
 * startCinematic or from the flag files, which scheduleAutoTourIfRequested turns into a 60-tick
 * countdown that tick then counts down. Both paths go through startTour, which stores an
 * ActiveFlight in a static map keyed by player UUID. initialize must run once to hook tick to the
 * end of every server tick and to add a disconnect handler. tick moves each flight segment by
 * segment with cosine easing and pauses 20 ticks between routes. A flight ends on death,
 * disconnect, sneaking, the stop command or after its last route, and the player's earlier game
 * mode is then restored.
 */
package com.dallano.sandstorm.content.world;

import com.dallano.sandstorm.core.SandStormMod;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.GameType;

public class ShowcaseCinematicManager {
    /**
     * durationTicks is the time taken to fly from this waypoint to the next one, so the last
     * waypoint's value is never read; values below 1 count as 1.
     */
    public record CinematicWaypoint(double x, double y, double z, float yaw, float pitch, int durationTicks) {}
    /**
     * name only appears in log lines, and title is shown in chat only for the first route of a
     * tour.
     */
    public record CinematicRoute(String name, String title, List<CinematicWaypoint> waypoints) {}

    /**
     * Per-player tour state: the current route, the segment within it, the ticks spent in that
     * segment, and a countdown that is used only between routes. The constructor reads
     * ACTIVE_FLIGHTS, so it must run before the new flight is put into the map.
     */
    private static class ActiveFlight {
        private final ServerPlayer player;
        private final ServerLevel level;
        private final List<CinematicRoute> routes;
        private int currentRouteIndex;
        private int currentSegmentIndex;
        private int currentSegmentTick;
        private int transitionDelayTicks;
        private final GameType originalGameType;

        public ActiveFlight(ServerPlayer player, ServerLevel level, List<CinematicRoute> routes) {
            this.player = player;
            this.level = level;
            this.routes = routes;
            this.currentRouteIndex = 0;
            this.currentSegmentIndex = 0;
            this.currentSegmentTick = 0;
            this.transitionDelayTicks = 0;
            // Captured before startTour switches to spectator, or kept from the flight it replaces: the mode to restore.
            ActiveFlight replaced = ACTIVE_FLIGHTS.get(player.getUUID());
            this.originalGameType = replaced != null ? replaced.originalGameType : player.gameMode.getGameModeForPlayer();
        }
    }

    private static final Map<UUID, ActiveFlight> ACTIVE_FLIGHTS = new HashMap<>();
    /**
     * Maps a player UUID to the ticks left before that player's automatic tour starts.
     */
    private static final Map<UUID, Integer> PENDING_AUTO_TOURS = new HashMap<>();

    /**
     * Without this call, no flight ever advances and pending auto tours never start.
     */
    public static void initialize() {
        ServerTickEvents.END_SERVER_TICK.register(ShowcaseCinematicManager::tick);
        // Restored before the game saves the leaving player; the tick loop then ends the flight.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            ActiveFlight flight = ACTIVE_FLIGHTS.get(handler.player.getUUID());
            if (flight != null) {
                handler.player.removeEffect(MobEffects.NIGHT_VISION);
                handler.player.setGameMode(flight.originalGameType);
            }
        });
    }

    /** Whether a camera tour is flying for any player. */
    public static boolean isTourActive() {
        return !ACTIVE_FLIGHTS.isEmpty();
    }

    /**
     * Looks for the flag file in the working directory and in a "run" subdirectory. If either
     * exists, the tour starts 60 server ticks later, which is 3 seconds at 20 ticks per second. A
     * repeated call before the tour starts resets the countdown to 60.
     */
    public static void scheduleAutoTourIfRequested(ServerPlayer player) {
        if (Files.exists(Path.of("auto_record.flag")) || Files.exists(Path.of("run", "auto_record.flag"))) {
            PENDING_AUTO_TOURS.put(player.getUUID(), 60);
            SandStormMod.LOGGER.info("[SandStorm-Cinematic] AUTO_TOUR_SCHEDULED for player {}", player.getName().getString());
        }
    }

    public static int startCinematic(CommandSourceStack source, String routeName) {
        // Only a player can fly, so any other command source gets a failure and the result 0.
        if (!(source.getEntity() instanceof ServerPlayer player)) {
            source.sendFailure(Component.literal("§cComando exclusivo para jogadores."));
            return 0;
        }

        // A null name falls back to the dungeon route.
        String norm = routeName != null ? routeName.toLowerCase(Locale.ROOT) : "dungeon";
        List<CinematicRoute> routes = new ArrayList<>();

        if (norm.equals("all") || norm.equals("tour") || norm.equals("showcase")) {
            // Build all routes sequentially
            routes.add(buildDungeonRoute());
            routes.add(buildMilitaryLabRoute());
            routes.add(buildCryoVaultRoute());
            routes.add(buildFarmingRoute());
            routes.add(buildTerraformingRoute());
        } else {
            // Unknown names resolve to the dungeon route in buildRoute rather than failing.
            CinematicRoute r = buildRoute(norm);
            if (r == null || r.waypoints().size() < 2) {
                source.sendFailure(Component.literal("§cRota cinemática desconhecida."));
                return 0;
            }
            routes.add(r);
        }

        startTour(player, routes);

        // The first message is also broadcast to operators, while the exit hint goes only to the
        // caller.
        source.sendSuccess(() -> Component.literal("§6[Cinemática] §aIniciando voo: §f" + routes.getFirst().title()), true);
        source.sendSuccess(() -> Component.literal("§7Shift ou /sandstorm_showcase_cinematic stop para sair."), false);
        return 1;
    }

    /**
     * The flight is built before the switch to spectator, so it records the player's pre-tour
     * mode. put then replaces any running flight for that player.
     */
    private static void startTour(ServerPlayer player, List<CinematicRoute> routes) {
        ServerLevel level = player.level();
        ActiveFlight flight = new ActiveFlight(player, level, routes);
        ACTIVE_FLIGHTS.put(player.getUUID(), flight);

        // Grant camera comforts
        player.setGameMode(GameType.SPECTATOR);
        // Lasts 6000 ticks at amplifier 0 with no particles or icon; tick keeps renewing it, so
        // this covers only the start of the tour.
        player.addEffect(new MobEffectInstance(
                MobEffects.NIGHT_VISION,
                6000,
                0,
                false,
                false,
                false
        ));

        // Warp to start of first route
        CinematicWaypoint first = routes.getFirst().waypoints().getFirst();
        // An empty relative-flag set makes the coordinates and angles absolute.
        player.teleportTo(level, first.x(), first.y(), first.z(), Set.of(), first.yaw(), first.pitch(), true);

        SandStormMod.LOGGER.info("[SandStorm-Cinematic] ROUTE_STARTED: {}", routes.getFirst().name());
    }

    /**
     * Takes the flight out of the map right away, so tick never sees it again, and restores the
     * player here instead.
     */
    public static int stopCinematic(CommandSourceStack source) {
        if (!(source.getEntity() instanceof ServerPlayer player)) {
            source.sendFailure(Component.literal("§cComando exclusivo para jogadores."));
            return 0;
        }

        ActiveFlight flight = ACTIVE_FLIGHTS.remove(player.getUUID());
        if (flight != null) {
            player.removeEffect(MobEffects.NIGHT_VISION);
            player.setGameMode(flight.originalGameType);
            source.sendSuccess(() -> Component.literal("§6[Cinemática] §eGravação finalizada."), true);
            return 1;
        }

        source.sendFailure(Component.literal("§cNenhum voo cinemático ativo no momento."));
        return 0;
    }

    /**
     * Runs after every server tick: it first counts down the pending auto tours, then moves each
     * active flight one step.
     */
    private static void tick(MinecraftServer server) {
        if (!PENDING_AUTO_TOURS.isEmpty()) {
            // Starts are collected and applied after the loop, because removing entries from the
            // map while iterating over it would throw ConcurrentModificationException.
            List<UUID> toStart = new ArrayList<>();
            for (Map.Entry<UUID, Integer> entry : PENDING_AUTO_TOURS.entrySet()) {
                int delay = entry.getValue() - 1;
                if (delay <= 0) {
                    toStart.add(entry.getKey());
                } else {
                    entry.setValue(delay);
                }
            }
            for (UUID uuid : toStart) {
                PENDING_AUTO_TOURS.remove(uuid);
                ServerPlayer p = server.getPlayerList().getPlayer(uuid);
                // When the countdown ends, a player who has left or is dead gets no tour, but the
                // pending entry is dropped anyway.
                if (p != null && p.isAlive()) {
                    List<CinematicRoute> allRoutes = List.of(
                            buildDungeonRoute(),
                            buildMilitaryLabRoute(),
                            buildCryoVaultRoute(),
                            buildFarmingRoute(),
                            buildTerraformingRoute()
                    );
                    startTour(p, allRoutes);
                }
            }
        }

        if (ACTIVE_FLIGHTS.isEmpty()) {
            return;
        }

        // Ended flights are gathered here and removed after the loop, for the same reason as the
        // pending starts.
        List<UUID> toRemove = new ArrayList<>();
        for (Map.Entry<UUID, ActiveFlight> entry : ACTIVE_FLIGHTS.entrySet()) {
            ActiveFlight flight = entry.getValue();
            ServerPlayer player = flight.player;

            // Sneaking is the "Shift" exit that the start message mentions.
            if (!player.isAlive() || player.hasDisconnected() || player.isShiftKeyDown()) {
                toRemove.add(entry.getKey());
                continue;
            }

            // Handle transition delay buffer between consecutive routes
            if (flight.transitionDelayTicks > 0) {
                // The countdown starts at 20. Moving to the next route is within bounds, because
                // the countdown is set only when another route follows.
                flight.transitionDelayTicks--;
                if (flight.transitionDelayTicks == 0) {
                    flight.currentRouteIndex++;
                    flight.currentSegmentIndex = 0;
                    flight.currentSegmentTick = 0;
                    
                    // Teleport to start of next route
                    CinematicRoute nextRoute = flight.routes.get(flight.currentRouteIndex);
                    CinematicWaypoint wp0 = nextRoute.waypoints().getFirst();
                    player.teleportTo(flight.level, wp0.x(), wp0.y(), wp0.z(), Set.of(), wp0.yaw(), wp0.pitch(), true);
                    SandStormMod.LOGGER.info("[SandStorm-Cinematic] ROUTE_STARTED: {}", nextRoute.name());
                }
                continue;
            }

            CinematicRoute currentRoute = flight.routes.get(flight.currentRouteIndex);
            List<CinematicWaypoint> wps = currentRoute.waypoints();

            // Check if current route is finished
            if (flight.currentSegmentIndex >= wps.size() - 1) {
                // A route of n waypoints has n-1 segments, so it is finished once the segment
                // index reaches n-1. This check runs on the tick after the last segment ends.
                SandStormMod.LOGGER.info("[SandStorm-Cinematic] ROUTE_COMPLETED: {}", currentRoute.name());
                
                // Route completed. Check if there are more routes in the sequence.
                if (flight.currentRouteIndex + 1 < flight.routes.size()) {
                    flight.transitionDelayTicks = 20; // 1 full second hover pause on final waypoint
                } else {
                    // After the last route the flight is removed below, which restores the
                    // player's mode.
                    toRemove.add(entry.getKey());
                }
                continue;
            }

            CinematicWaypoint from = wps.get(flight.currentSegmentIndex);
            CinematicWaypoint to = wps.get(flight.currentSegmentIndex + 1);

            // The floor of 1 prevents a division by zero in the progress.
            int segDuration = Math.max(1, from.durationTicks());
            flight.currentSegmentTick++;

            // Example: with segDuration 40 at tick 10, progress is 0.25 and the smoothed factor is
            // (1 - cos(π/4))/2 ≈ 0.146. The camera therefore eases in and out rather than moving
            // at constant speed.
            double progress = Math.min(1.0, (double) flight.currentSegmentTick / segDuration);
            double smoothed = smoothLerpFactor(progress);

            // At the segment's final tick the smoothed factor is exactly 1, so the camera lands
            // precisely on the target waypoint.
            double curX = from.x() + (to.x() - from.x()) * smoothed;
            double curY = from.y() + (to.y() - from.y()) * smoothed;
            double curZ = from.z() + (to.z() - from.z()) * smoothed;
            // Yaw turns the short way round the circle, while pitch is interpolated directly.
            float curYaw = lerpAngle(from.yaw(), to.yaw(), smoothed);
            float curPitch = (float) (from.pitch() + (to.pitch() - from.pitch()) * smoothed);

            player.teleportTo(flight.level, curX, curY, curZ, Set.of(), curYaw, curPitch, true);
            // Night vision is renewed to 200 ticks on every step, so it never runs out during a
            // long tour.
            player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 200, 0, false, false, false));

            // The segment advances only after the tick that reached progress 1, so each segment
            // takes exactly segDuration ticks.
            if (flight.currentSegmentTick >= segDuration) {
                flight.currentSegmentIndex++;
                flight.currentSegmentTick = 0;
            }
        }

        for (UUID uuid : toRemove) {
            ActiveFlight removed = ACTIVE_FLIGHTS.remove(uuid);
            // Game mode and night vision are restored for every ended flight; the flag files are
            // deleted only for living players. Deleting the flag files stops
            // scheduleAutoTourIfRequested from firing again; any failure to delete is ignored.
            if (removed != null) {
                removed.player.removeEffect(MobEffects.NIGHT_VISION);
                removed.player.setGameMode(removed.originalGameType);
            }
            if (removed != null && removed.player.isAlive()) {
                SandStormMod.LOGGER.info("[SandStorm-Cinematic] ALL_TOURS_COMPLETED");
                try {
                    Files.deleteIfExists(Path.of("auto_record.flag"));
                    Files.deleteIfExists(Path.of("run", "auto_record.flag"));
                } catch (Exception ignored) {}
            }
        }
    }

    /**
     * Cosine ease: 0 maps to 0, 0.5 to 0.5 and 1 to 1, with zero slope at both ends.
     */
    private static double smoothLerpFactor(double t) {
        return (1.0 - Math.cos(t * Math.PI)) * 0.5;
    }

    /**
     * Example: from 170 to -170, -340 % 360 is -340, plus 540 gives 200, % 360 stays 200, and
     * minus 180 gives 20. The turn is therefore 20 degrees instead of 340, ending at 190, the same
     * heading as -170. Adding 540 keeps the value positive, because Java's % keeps the sign of the
     * dividend.
     */
    private static float lerpAngle(float start, float end, double t) {
        float diff = ((end - start) % 360 + 540) % 360 - 180;
        return (float) (start + diff * t);
    }

    /**
     * Lowercases the name again so raw input also works. Several aliases lead to each route, and
     * anything unmatched, including null, gives the dungeon route.
     */
    private static CinematicRoute buildRoute(String rawName) {
        String name = rawName != null ? rawName.toLowerCase(Locale.ROOT) : "dungeon";
        return switch (name) {
            case "dungeon", "dungeons", "masmorra", "masmorras", "millennial", "west" -> buildDungeonRoute();
            case "military", "lab", "laboratorio", "north" -> buildMilitaryLabRoute();
            case "cryo", "cryo_vault", "gelo", "subglacial" -> buildCryoVaultRoute();
            case "farming", "farm", "cyborgs", "automacao" -> buildFarmingRoute();
            case "terraforming", "terraformer", "oasis", "biosfera" -> buildTerraformingRoute();
            default -> buildDungeonRoute();
        };
    }

    /**
     * Uses fixed world coordinates: five waypoints 7 blocks apart along +Z, 40 ticks each, for 160
     * ticks of flight with a slight sway in yaw.
     */
    private static CinematicRoute buildDungeonRoute() {
        List<CinematicWaypoint> wps = new ArrayList<>();
        // Corredor reto orientado para o Sul (+Z)
        wps.add(new CinematicWaypoint(-36.5, 121.7, 17.0, 0.0F, -2.0F, 40));
        wps.add(new CinematicWaypoint(-36.5, 121.7, 24.0, 0.0F, -1.0F, 40));
        wps.add(new CinematicWaypoint(-36.5, 121.7, 31.0, -15.0F, -2.0F, 40));
        wps.add(new CinematicWaypoint(-35.0, 121.7, 38.0, 15.0F, -1.0F, 40));
        wps.add(new CinematicWaypoint(-36.5, 121.7, 45.0, 0.0F, -2.0F, 40));
        return new CinematicRoute("dungeon", "Corredores da Megadungeon Oeste", wps);
    }

    /**
     * Has the same layout as the dungeon route, with mirrored yaw sway: four segments of 40 ticks,
     * 160 ticks in all.
     */
    private static CinematicRoute buildMilitaryLabRoute() {
        List<CinematicWaypoint> wps = new ArrayList<>();
        // Corredor reto orientado para o Sul (+Z)
        wps.add(new CinematicWaypoint(0.5, 116.7, 89.0, 0.0F, -2.0F, 40));
        wps.add(new CinematicWaypoint(0.5, 116.7, 96.0, 0.0F, -1.0F, 40));
        wps.add(new CinematicWaypoint(0.5, 116.7, 103.0, 15.0F, -2.0F, 40));
        wps.add(new CinematicWaypoint(1.5, 116.7, 110.0, -15.0F, -1.0F, 40));
        wps.add(new CinematicWaypoint(0.5, 116.7, 117.0, 0.0F, -2.0F, 40));
        return new CinematicRoute("military_lab", "Instalações do Laboratório Militar", wps);
    }

    /**
     * Has four waypoints, so three segments of 40 ticks give 120 ticks of flight.
     */
    private static CinematicRoute buildCryoVaultRoute() {
        List<CinematicWaypoint> wps = new ArrayList<>();
        // Corredor reto orientado para o Sul (+Z)
        wps.add(new CinematicWaypoint(65.5, 116.7, -65.0, 0.0F, -2.0F, 40));
        wps.add(new CinematicWaypoint(65.5, 116.7, -58.0, 0.0F, -1.0F, 40));
        wps.add(new CinematicWaypoint(65.5, 116.7, -51.0, -15.0F, -2.0F, 40));
        wps.add(new CinematicWaypoint(64.0, 116.7, -44.0, 15.0F, -1.0F, 40));
        return new CinematicRoute("cryo_vault", "Câmaras do Cofre Criogênico Subglacial", wps);
    }

    /**
     * Takes 45+50+55+50+65+65 = 330 ticks over six segments, because the last waypoint's 45 is
     * never used.
     */
    private static CinematicRoute buildFarmingRoute() {
        List<CinematicWaypoint> wps = new ArrayList<>();
        wps.add(new CinematicWaypoint(0.5, 162.2, -38.5, 180.0F, 0.0F, 45));
        wps.add(new CinematicWaypoint(-6.0, 162.5, -48.0, 140.0F, -8.0F, 50));
        wps.add(new CinematicWaypoint(-10.5, 162.5, -53.5, 120.0F, -12.0F, 55));
        wps.add(new CinematicWaypoint(0.0, 163.0, -56.0, -90.0F, -6.0F, 50));
        wps.add(new CinematicWaypoint(7.0, 162.5, -52.0, -90.0F, -8.0F, 65));
        wps.add(new CinematicWaypoint(12.0, 162.5, -52.0, -45.0F, -10.0F, 65));
        wps.add(new CinematicWaypoint(4.0, 162.5, -62.0, 0.0F, -4.0F, 45));
        return new CinematicRoute("farming", "Indústria, Construção & Agricultura Autônoma", wps);
    }

    /**
     * Has six waypoints, giving five 60-tick segments and 300 ticks of flight.
     */
    private static CinematicRoute buildTerraformingRoute() {
        List<CinematicWaypoint> wps = new ArrayList<>();
        wps.add(new CinematicWaypoint(0.5, 161.5, 80.0, 0.0F, -2.0F, 60));
        wps.add(new CinematicWaypoint(0.5, 165.5, 96.0, 0.0F, -10.0F, 60));
        wps.add(new CinematicWaypoint(16.0, 164.5, 110.0, -45.0F, -8.0F, 60));
        wps.add(new CinematicWaypoint(26.0, 163.0, 118.0, -15.0F, -4.0F, 60));
        wps.add(new CinematicWaypoint(32.5, 162.5, 130.0, 0.0F, -6.0F, 60));
        wps.add(new CinematicWaypoint(32.5, 163.0, 142.0, 20.0F, 2.0F, 60));
        return new CinematicRoute("terraforming", "Terraformador Atmosférico & Oásis", wps);
    }
}
