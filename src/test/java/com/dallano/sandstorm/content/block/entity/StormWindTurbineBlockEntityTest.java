/*
 * Tests how much energy the storm wind turbine makes from its height, from thunder and from a
 * running sandstorm, and that it gives everything it makes to an accumulator next to it. The
 * sandstorm state is global and read through SandstormWeatherHandler, so the test waits out any
 * running storm before it starts and again in its finally block. The server's own weather cycle
 * starts the sandstorm, so the test reads the storm's intensity instead of setting it.
 */
package com.dallano.sandstorm.content.block.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.component.SandstormWeatherComponent;
import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.world.SandstormWeatherHandler;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;

class StormWindTurbineBlockEntityTest {

    /**
     * Runs the given number of server ticks; a count of 0 or less runs none.
     */
    private static void tick(MinecraftServer server, int ticks) {
        for (int i = 0; i < ticks; i++) server.tickServer();
    }

    @Test
    void BE15_stormWindTurbineGeneratesByHeightThunderAndSandstormAndFeedsAccumulators() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        BlockPos pos = new BlockPos(80900, 100, 0);
        level.setBlockAndUpdate(pos, SandStormBlocks.STORM_WIND_TURBINE.defaultBlockState());
        level.setBlockAndUpdate(pos.west(), SandStormBlocks.SOLID_STATE_ACCUMULATOR.defaultBlockState());
        StormWindTurbineBlockEntity turbine = (StormWindTurbineBlockEntity) level.getBlockEntity(pos);
        SolidStateAccumulatorBlockEntity accumulator = (SolidStateAccumulatorBlockEntity) level.getBlockEntity(pos.west());
        SandstormWeatherComponent storm = SandstormWeatherHandler.getWeather();
        // Start under a clear sky: a storm the server's cycle is running ends when its ticks run out.
        if (storm.isActive()) tick(server, SandstormWeatherHandler.getTicksLeft());

        try {
            // Y 100: 12 + (100 - 64) / 4 = 21; thunder adds 25.
            server.tickServer();
            assertEquals(21, turbine.getCurrentGenerationRate());
            // Arguments: no clear time, 6000 ticks of weather, raining, thundering. From the next
            // tick on, thunder adds 25 to the rate.
            level.setWeatherParameters(0, 6000, true, true);
            server.tickServer();
            assertEquals(46, turbine.getCurrentGenerationRate());
            // The accumulator got both ticks' output, 21 and then 46, and the turbine kept none.
            assertEquals(21 + 46, accumulator.getStoredEnergy());
            assertEquals(0, turbine.getEnergyStorage().getStoredEnergy());

            // The server's cycle starts a sandstorm by itself; the turbine, ticked before the
            // cycle, adds 40 + intensity * 50 (truncated) from the next tick on.
            tick(server, SandstormWeatherHandler.getTicksLeft() + 1);
            assertTrue(storm.isActive());
            // Thunder is still on, so the rate is 46 plus 40 plus intensity times 50, cast to
            // long. For example, an intensity of 0.5 gives 46 + 40 + 25 = 111.
            assertEquals(46 + 40 + (long) (storm.getIntensity() * 50), turbine.getCurrentGenerationRate());

            // No sky above: no wind.
            level.setBlockAndUpdate(pos.above(3), Blocks.STONE.defaultBlockState());
            server.tickServer();
            assertEquals(0, turbine.getCurrentGenerationRate());
        } finally {
            // Resets vanilla weather to clear and waits out the sandstorm, so this test leaves
            // neither behind even when an assert fails.
            level.setWeatherParameters(6000, 0, false, false);
            if (storm.isActive()) tick(server, SandstormWeatherHandler.getTicksLeft());
        }
    }
}
