/*
 * Tests the easing of client storm exposure and the order of checks that decides whether the
 * client counts as a SandStorm world. The server's weather is driven by ticking it for
 * getTicksLeft ticks, which ends the current phase and turns a storm on or off. mc.tick then
 * advances the client's exposure one step. Both tests put back the shared static state they touch
 * in finally blocks.
 */
package com.dallano.sandstorm.client.weather;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.client.SandStormClientWorldHelper;
import com.dallano.sandstorm.component.SandstormWeatherComponent;
import com.dallano.sandstorm.content.world.SandstormWeatherHandler;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.block.Blocks;

class ClientStormTransitionHandlerTest {

    /**
     * Runs whole server ticks; given getTicksLeft as the count, it moves the weather to its next
     * phase.
     */
    private static void tick(MinecraftServer server, int ticks) {
        for (int i = 0; i < ticks; i++) server.tickServer();
    }

    @Test
    void C07_stormExposureEasesTowardOpenSkyOrShelterOnClientTicks() {
        MinecraftServer server = StandInLoader.boot();
        SandstormWeatherComponent storm = SandstormWeatherHandler.getWeather();
        Minecraft mc = Minecraft.getInstance();
        // The player's position is saved for the finally block before the player is moved to a
        // column of its own.
        double x = mc.player.getX(), y = mc.player.getY(), z = mc.player.getZ();
        BlockPos feet = new BlockPos(112000, 100, 0);
        mc.player.setPos(112000.5, 100, 0.5);
        ClientStormTransitionHandler.setExposure(0.0f);
        try {
            // No storm: stays at 0.
            if (storm.isActive()) tick(server, SandstormWeatherHandler.getTicksLeft());
            mc.tick();
            assertEquals(0.0f, ClientStormTransitionHandler.getExposure());

            // The server's cycle starts a storm and sends it to the player; under open sky the
            // exposure rises 8% of the way per tick.
            tick(server, SandstormWeatherHandler.getTicksLeft());
            mc.tick();
            // One step under open sky: 0 + 0.08 × (1 − 0) = 0.08.
            assertEquals(0.08f, ClientStormTransitionHandler.getExposure(), 1e-6f);
            for (int i = 0; i < 100; i++) mc.tick();
            // The check is exact, so the 101 steps must land on 1.0 itself, not just near it.
            assertEquals(1.0f, ClientStormTransitionHandler.getExposure());

            // A roof three blocks up shelters the player: it eases back toward 0.
            mc.level.setBlockAndUpdate(feet.above(3), Blocks.STONE.defaultBlockState());
            mc.tick();
            // One sheltered step from 1.0: 1 − 0.08 × 1 = 0.92.
            assertEquals(0.92f, ClientStormTransitionHandler.getExposure(), 1e-6f);

            // The storm ends: 10% per tick toward 0.
            tick(server, SandstormWeatherHandler.getTicksLeft());
            mc.tick();
            // 0.92 × (1 − 0.10) = 0.828; the tolerance is looser here than for the single-step
            // checks.
            assertEquals(0.828f, ClientStormTransitionHandler.getExposure(), 1e-5f);
        } finally {
            // Ends a storm left running by a failed assertion, then removes the roof and restores
            // the position and exposure.
            if (storm.isActive()) tick(server, SandstormWeatherHandler.getTicksLeft());
            mc.level.setBlockAndUpdate(feet.above(3), Blocks.AIR.defaultBlockState());
            mc.player.setPos(x, y, z);
            ClientStormTransitionHandler.setExposure(0.0f);
        }
    }

    @Test
    void sandStormWorldCheckTakesTheFirstMatchInOrder() {
        StandInLoader.boot();
        try {
            // The test override beats a live SandStorm connection.
            SandStormClientWorldHelper.setConnectedToSandStorm(true);
            SandStormClientWorldHelper.setForcedClientSandStormForTesting(false);
            assertFalse(SandStormClientWorldHelper.isSandStormWorld());
            // Null clears the override, so the live connection decides again.
            SandStormClientWorldHelper.setForcedClientSandStormForTesting(null);
            assertTrue(SandStormClientWorldHelper.isSandStormWorld());

            // Not connected, no showcase, a plain overworld named "world", no suit and no storm.
            SandStormClientWorldHelper.setConnectedToSandStorm(false);
            assertFalse(SandStormClientWorldHelper.isSandStormWorld());
        } finally {
            SandStormClientWorldHelper.setConnectedToSandStorm(false);
            SandStormClientWorldHelper.setForcedClientSandStormForTesting(null);
        }
    }
}
