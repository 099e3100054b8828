/*
 * Tests that kinetic pistons take energy from wireless relay towers registered with
 * WptRelayTowerManager, and from a solid-state accumulator placed beside them. All three tests
 * share one server and overworld, which are booted once when the class loads. Each test builds its
 * blocks at its own far-off x coordinate, registers a tower, advances the server tick by tick and
 * checks stored energy. Each test then unregisters its tower, so the manager does not keep it for
 * the tests that follow.
 */
package com.dallano.sandstorm.content.block.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.content.block.HeavyKineticPistonBlock;
import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.block.WptRelayTowerManager;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;

class KineticPistonBlockEntityTest {
    private static final MinecraftServer SERVER = StandInLoader.boot();
    private static final ServerLevel LEVEL = SERVER.overworld();

    @Test
    void BE04_heavyKineticPistonChargesAndExtendsWhenPoweredWithEnergy() {
        // The piston faces east toward the stone it must push, and the redstone block to its south
        // powers it from the start.
        BlockPos pos = new BlockPos(13000, 64, 0);
        LEVEL.setBlockAndUpdate(pos, SandStormBlocks.HEAVY_KINETIC_PISTON.defaultBlockState().setValue(HeavyKineticPistonBlock.FACING, Direction.EAST));
        LEVEL.setBlockAndUpdate(pos.east(), Blocks.STONE.defaultBlockState());
        LEVEL.setBlockAndUpdate(pos.south(), Blocks.REDSTONE_BLOCK.defaultBlockState());
        // Powered but empty: nothing moves.
        assertFalse(LEVEL.getBlockState(pos).getValue(HeavyKineticPistonBlock.EXTENDED));

        // One reactor tower in range gives a WPT charge of 1.0 (20 per tick); the accumulator gives 100 per tick.
        WptRelayTowerManager.registerTower(LEVEL.dimension(), pos.above(5), 10_000L);
        LEVEL.setBlockAndUpdate(pos.west(), SandStormBlocks.SOLID_STATE_ACCUMULATOR.defaultBlockState());
        SolidStateAccumulatorBlockEntity accumulator = (SolidStateAccumulatorBlockEntity) LEVEL.getBlockEntity(pos.west());
        accumulator.setStoredEnergy(10_000);

        HeavyKineticPistonBlockEntity be = (HeavyKineticPistonBlockEntity) LEVEL.getBlockEntity(pos);
        int ticks = 0;
        // Each tick the piston gains 20 from the tower and 100 from the accumulator, 120 in all,
        // and it extends once it holds ENERGY_PER_PUSH. The cap of 4 ticks ends the loop even if
        // it never extends, and the assertion below then fails.
        while (!LEVEL.getBlockState(pos).getValue(HeavyKineticPistonBlock.EXTENDED) && ticks < 4) {
            SERVER.tickServer();
            ticks++;
        }
        assertTrue(LEVEL.getBlockState(pos).getValue(HeavyKineticPistonBlock.EXTENDED));
        // The accumulator gives exactly 100 per tick it ran, so after 2 ticks it holds 9,800.
        assertEquals(10_000 - 100 * ticks, accumulator.getStoredEnergy());
        // Whatever was charged and not spent on the push stays in the buffer: after 2 ticks that
        // is 240 minus ENERGY_PER_PUSH.
        assertEquals(120 * ticks - HeavyKineticPistonBlock.ENERGY_PER_PUSH, be.getEnergy());

        // Two more ticks let the push finish, which leaves the stone two blocks east of the
        // piston.
        SERVER.tickServer();
        SERVER.tickServer();
        assertSame(Blocks.STONE, LEVEL.getBlockState(pos.relative(Direction.EAST, 2)).getBlock());
        WptRelayTowerManager.unregisterTower(LEVEL.dimension(), pos.above(5));
    }

    @Test
    void BE05_tectonicKineticPistonBufferChargesFromWirelessPower() {
        BlockPos pos = new BlockPos(14000, 64, 0);
        LEVEL.setBlockAndUpdate(pos, SandStormBlocks.TECTONIC_KINETIC_PISTON.defaultBlockState());
        WptRelayTowerManager.registerTower(LEVEL.dimension(), pos.above(3), 20_000L);
        TectonicKineticPistonBlockEntity be = (TectonicKineticPistonBlockEntity) LEVEL.getBlockEntity(pos);

        // A charge of 2.0 gives 50 per tick.
        for (int i = 0; i < 3; i++) {
            SERVER.tickServer();
        }
        // Three ticks at 50 per tick give 3 × 50 = 150.
        assertEquals(150, be.getEnergy());

        // The trickle stops at the 20,000 capacity.
        be.setEnergy(19_990);
        // 19,990 + 50 would be 20,040, but the buffer is clamped to 20,000.
        SERVER.tickServer();
        assertEquals(20_000, be.getEnergy());
        WptRelayTowerManager.unregisterTower(LEVEL.dimension(), pos.above(3));
    }

    @Test
    void noTowerInRangeGivesNoCharge() {
        BlockPos pos = new BlockPos(14100, 64, 0);
        LEVEL.setBlockAndUpdate(pos, SandStormBlocks.TECTONIC_KINETIC_PISTON.defaultBlockState());
        // A tower 15 blocks east lies outside the charging range, while 3 or 5 blocks above lies
        // inside it, so one tick leaves the buffer at 0.
        WptRelayTowerManager.registerTower(LEVEL.dimension(), pos.relative(Direction.EAST, 15), 20_000L);
        SERVER.tickServer();
        assertEquals(0, ((TectonicKineticPistonBlockEntity) LEVEL.getBlockEntity(pos)).getEnergy());
        WptRelayTowerManager.unregisterTower(LEVEL.dimension(), pos.relative(Direction.EAST, 15));
    }
}
