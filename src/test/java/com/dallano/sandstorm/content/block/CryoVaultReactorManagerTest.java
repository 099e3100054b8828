/*
 * Checks CryoVaultReactorManager's per-dimension registry of reactor cores and brittle permafrost,
 * and its 25-tick cycle. In that cycle, tracked permafrost thaws while a broken reactor exists and
 * freezes back once the cores are operational. Placing a core or permafrost with setBlockAndUpdate
 * registers it at once, as the assertions right after each placement show. Each test ends by
 * removing its blocks and unregistering its core, because the registry stays alive across tests in
 * the same server.
 */
package com.dallano.sandstorm.content.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

class CryoVaultReactorManagerTest {

    /** Runs ticks up to and including the next one whose count is a multiple of 25. */
    private static void runToNextCycle(MinecraftServer server) {
        do {
            server.tickServer();
        } while (server.getTickCount() % 25 != 0);
    }

    /**
     * Returns how many of the given cells currently hold the block; for example, 1 if only one
     * bridge cell is still permafrost.
     */
    private static long count(ServerLevel level, List<BlockPos> cells, Block block) {
        return cells.stream().filter(p -> level.getBlockState(p).is(block)).count();
    }

    @Test
    void B04_brokenReactorThawsPermafrostAndARepairedOneRefreezesIt() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        // Takes the first connected player, which the breaking steps below need.
        ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
        BlockPos core = new BlockPos(30100, 64, 0);
        // Three bridge cells lie 2, 3 and 4 blocks south of the core.
        List<BlockPos> bridge = List.of(core.relative(Direction.SOUTH, 2), core.relative(Direction.SOUTH, 3), core.relative(Direction.SOUTH, 4));
        bridge.forEach(p -> level.setBlockAndUpdate(p, SandStormBlocks.BRITTLE_PERMAFROST.defaultBlockState()));
        level.setBlockAndUpdate(core, SandStormBlocks.CRYO_REACTOR_CORE.defaultBlockState().setValue(CryoReactorCoreBlock.OPERATIONAL, true));
        assertTrue(CryoVaultReactorManager.isReactorOperational(level.dimension(), core));

        // With only an operational core present, a full cycle leaves all three cells as
        // permafrost.
        runToNextCycle(server);
        assertEquals(3, count(level, bridge, SandStormBlocks.BRITTLE_PERMAFROST));

        // Broken core: two permafrost blocks thaw to ice, and that ice melts in the same run.
        player.gameMode.destroyBlock(core);
        assertTrue(CryoVaultReactorManager.hasBrokenReactor(level.dimension()));
        runToNextCycle(server);
        assertEquals(1, count(level, bridge, SandStormBlocks.BRITTLE_PERMAFROST));
        // Permafrost plus water account for all three cells, so no ice is left after the cycle.
        assertEquals(2, count(level, bridge, Blocks.WATER));

        // A working core again: the water freezes back to permafrost.
        level.setBlockAndUpdate(core, SandStormBlocks.CRYO_REACTOR_CORE.defaultBlockState().setValue(CryoReactorCoreBlock.OPERATIONAL, true));
        runToNextCycle(server);
        assertEquals(3, count(level, bridge, SandStormBlocks.BRITTLE_PERMAFROST));

        // The core is cleared and also unregistered explicitly, so no entry is left behind for
        // later tests.
        level.setBlockAndUpdate(core, Blocks.AIR.defaultBlockState());
        CryoVaultReactorManager.unregisterReactor(level.dimension(), core);
        bridge.forEach(p -> level.setBlockAndUpdate(p, Blocks.AIR.defaultBlockState()));
    }

    @Test
    void reactorRegistryRules() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        BlockPos core = new BlockPos(30120, 64, 0);
        // Unknown positions report not operational; a core placed without OPERATIONAL counts as broken.
        assertFalse(CryoVaultReactorManager.isReactorOperational(level.dimension(), core));
        // A core placed in its default state is registered at once and counts as broken.
        level.setBlockAndUpdate(core, SandStormBlocks.CRYO_REACTOR_CORE.defaultBlockState());
        assertTrue(CryoVaultReactorManager.hasBrokenReactor(level.dimension()));
        // Switching the same position to OPERATIONAL updates that entry; hasBrokenReactor then
        // returns false, which also requires that no other broken core is left in this dimension.
        level.setBlockAndUpdate(core, SandStormBlocks.CRYO_REACTOR_CORE.defaultBlockState().setValue(CryoReactorCoreBlock.OPERATIONAL, true));
        assertFalse(CryoVaultReactorManager.hasBrokenReactor(level.dimension()));

        // The core is unregistered first, so the permafrost checks below run with no reactor
        // recorded at this position.
        CryoVaultReactorManager.unregisterReactor(level.dimension(), core);
        level.setBlockAndUpdate(core.above(), SandStormBlocks.BRITTLE_PERMAFROST.defaultBlockState());
        // Permafrost placed with setBlockAndUpdate is added to the tracked set straight away.
        assertTrue(CryoVaultReactorManager.getTrackedPermafrost(level.dimension()).contains(core.above()));
        level.setBlockAndUpdate(core.above(), Blocks.AIR.defaultBlockState());
        // Replacing it with air drops it from the tracked set.
        assertFalse(CryoVaultReactorManager.getTrackedPermafrost(level.dimension()).contains(core.above()));
        level.setBlockAndUpdate(core, Blocks.AIR.defaultBlockState());
        CryoVaultReactorManager.unregisterReactor(level.dimension(), core);
    }
}
