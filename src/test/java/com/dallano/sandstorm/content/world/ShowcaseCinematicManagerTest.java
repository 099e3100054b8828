/*
 * Drives the showcase cinematic command through the server's command dispatcher, then runs the
 * server one tick at a time and reads the player's game mode, position, pitch, effects and last
 * chat line. Both tests use the booted server's first player, so each one restores mode, position
 * and, where it changed it, health in a finally block. The first test follows one route from start
 * to end and a tour started over another. The second covers stop with no flight, an unknown route,
 * sneaking and death.
 */
package com.dallano.sandstorm.content.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;

class ShowcaseCinematicManagerTest {
    private static void run(MinecraftServer server, ServerPlayer player, String command) {
        // Runs the command at permission level 2, whatever the player's own level is.
        CommandSourceStack source = player.createCommandSourceStack().withPermission(2);
        // performPrefixedCommand accepts the leading slash that the test strings carry.
        server.getCommands().performPrefixedCommand(source, command);
    }

    private static void ticks(MinecraftServer server, int count) {
        for (int i = 0; i < count; i++) {
            // Each call runs one server tick, which is how the flight advances between assertions.
            server.tickServer();
        }
    }

    @Test
    void I11_showcaseTourFliesTheRouteAndRestoresThePlayer() {
        MinecraftServer server = StandInLoader.boot();
        // The same player object is shared by every test here, so any state a test leaves on it
        // leaks into the next one.
        ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
        Vec3 old = player.position();
        try {
            player.setGameMode(GameType.CREATIVE);
            run(server, player, "/sandstorm_showcase_cinematic military");
            assertEquals(GameType.SPECTATOR, player.gameMode.getGameModeForPlayer());
            assertTrue(player.hasEffect(MobEffects.NIGHT_VISION));
            // Starting a tour switches to spectator, adds night vision, moves the player to the
            // route's first point with pitch -2 and sends the exit hint.
            assertEquals(new Vec3(0.5, 116.7, 89.0), player.position());
            assertEquals(-2.0F, player.getXRot());
            assertEquals("§7Shift ou /sandstorm_showcase_cinematic stop para sair.", player.getLastChatMessage().getString());

            // Halfway through the first 40-tick segment the eased position is halfway too.
            ticks(server, 20);
            // Worked numbers: z 92.5 is midway between the start at 89 and 96, and pitch -1.5 is
            // midway between -2 and -1, so the first segment ends near z 96 with pitch -1.
            assertEquals(92.5, player.getZ(), 1.0E-9);
            assertEquals(-1.5F, player.getXRot(), 1.0E-5F);

            // After 160 ticks in all, the player is at the last point, z 117, but still in
            // spectator; restoring happens only on the following tick.
            ticks(server, 140);
            assertEquals(new Vec3(0.5, 116.7, 117.0), player.position());
            assertEquals(GameType.SPECTATOR, player.gameMode.getGameModeForPlayer());
            ticks(server, 1);
            // Restores the mode the player had before the tour, creative here, and removes the
            // night vision.
            assertEquals(GameType.CREATIVE, player.gameMode.getGameModeForPlayer());
            assertFalse(player.hasEffect(MobEffects.NIGHT_VISION));

            // A tour started over a flying one keeps the first mode to restore.
            run(server, player, "/sandstorm_showcase_cinematic cryo");
            // Starting farm while cryo is flying must not record spectator as the mode to go back
            // to.
            run(server, player, "/sandstorm_showcase_cinematic farm");
            run(server, player, "/sandstorm_showcase_cinematic stop");
            assertEquals(GameType.CREATIVE, player.gameMode.getGameModeForPlayer());
        } finally {
            // Puts the shared player back into survival at its old spot for the other tests.
            player.setGameMode(GameType.SURVIVAL);
            player.teleportTo(old.x, old.y, old.z);
        }
    }

    @Test
    void tourEndsOnStopOrSneakAndStopNeedsAFlight() {
        MinecraftServer server = StandInLoader.boot();
        ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
        Vec3 old = player.position();
        try {
            run(server, player, "/sandstorm_showcase_cinematic stop");
            // Stop with no active flight only sends an error line.
            assertEquals("§cNenhum voo cinemático ativo no momento.", player.getLastChatMessage().getString());

            // An unknown route flies the dungeon route.
            run(server, player, "/sandstorm_showcase_cinematic nowhere");
            // The player lands at the dungeon route's start point.
            assertEquals(new Vec3(-36.5, 121.7, 17.0), player.position());
            ticks(server, 5);
            run(server, player, "/sandstorm_showcase_cinematic stop");
            assertEquals("§6[Cinemática] §eGravação finalizada.", player.getLastChatMessage().getString());
            assertEquals(GameType.SURVIVAL, player.gameMode.getGameModeForPlayer());
            Vec3 stoppedAt = player.position();
            ticks(server, 5);
            // Once stopped, later ticks no longer move the player.
            assertEquals(stoppedAt, player.position());

            run(server, player, "/sandstorm_showcase_cinematic cryo");
            // Sneaking ends the tour on the next tick, leaving the player at the cryo start point
            // in the earlier mode.
            player.setShiftKeyDown(true);
            ticks(server, 1);
            assertEquals(GameType.SURVIVAL, player.gameMode.getGameModeForPlayer());
            assertEquals(new Vec3(65.5, 116.7, -65.0), player.position());

            // A player who dies on a tour gets the mode back, which the respawned player keeps.
            player.setShiftKeyDown(false);
            run(server, player, "/sandstorm_showcase_cinematic cryo");
            // Zero health kills the player during the tour; one tick later the mode is survival
            // again.
            player.setHealth(0.0F);
            ticks(server, 1);
            assertEquals(GameType.SURVIVAL, player.gameMode.getGameModeForPlayer());
        } finally {
            // Heals the shared player so later tests do not start with a dead one.
            player.setHealth(player.getMaxHealth());
            player.setShiftKeyDown(false);
            player.setGameMode(GameType.SURVIVAL);
            player.teleportTo(old.x, old.y, old.z);
        }
    }
}
