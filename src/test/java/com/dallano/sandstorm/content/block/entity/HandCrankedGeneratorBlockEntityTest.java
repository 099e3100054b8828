/*
 * Tests the hand cranked generator. Each player click adds CRANK_ENERGY and CRANK_TICKS, with the
 * time capped at 200. While active, the generator pushes its energy into an adjacent machine at up
 * to MAX_TRANSFER per tick, and when the time runs out the ACTIVE state clears.
 */
package com.dallano.sandstorm.content.block.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.content.block.HandCrankedGeneratorBlock;
import com.dallano.sandstorm.content.block.SandStormBlocks;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

class HandCrankedGeneratorBlockEntityTest {

    @Test
    void BE03_handCrankGeneratorFeedsMachinesWhileCranked() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
        BlockPos pos = new BlockPos(80200, 100, 0);
        level.setBlockAndUpdate(pos, SandStormBlocks.HAND_CRANKED_GENERATOR.defaultBlockState());
        level.setBlockAndUpdate(pos.east(), SandStormBlocks.MATERIAL_DECONSTRUCTOR.defaultBlockState());
        HandCrankedGeneratorBlockEntity generator = (HandCrankedGeneratorBlockEntity) level.getBlockEntity(pos);
        MaterialDeconstructorBlockEntity machine = (MaterialDeconstructorBlockEntity) level.getBlockEntity(pos.east());

        // Two clicks store twice the energy and twice the crank time of one.
        CryoRevivalVatBlockEntityTest.use(player, pos);
        CryoRevivalVatBlockEntityTest.use(player, pos);
        assertTrue(level.getBlockState(pos).getValue(HandCrankedGeneratorBlock.ACTIVE));
        assertEquals(2 * HandCrankedGeneratorBlock.CRANK_ENERGY, generator.getEnergyStorage().getStoredEnergy());
        assertEquals(2 * HandCrankedGeneratorBlock.CRANK_TICKS, generator.getActiveTicks());

        // The first tick moves MAX_TRANSFER and the second moves the rest, so the test expects 2 *
        // CRANK_ENERGY to fit within two transfers.
        server.tickServer();
        assertEquals(HandCrankedGeneratorBlockEntity.MAX_TRANSFER, machine.getEnergy());
        server.tickServer();
        assertEquals(2 * HandCrankedGeneratorBlock.CRANK_ENERGY, machine.getEnergy());
        assertEquals(0, generator.getEnergyStorage().getStoredEnergy());

        // The loop starts at 2 so the two ticks above count, making 2 * CRANK_TICKS ticks in all,
        // after which the generator is off.
        for (int i = 2; i < 2 * HandCrankedGeneratorBlock.CRANK_TICKS; i++) server.tickServer();
        assertEquals(0, generator.getActiveTicks());
        assertFalse(level.getBlockState(pos).getValue(HandCrankedGeneratorBlock.ACTIVE));
    }

    @Test
    void crankTimeStopsAt200AndStoredEnergyWaitsForTheNextCrank() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
        BlockPos pos = new BlockPos(80200, 100, 20);
        level.setBlockAndUpdate(pos, SandStormBlocks.HAND_CRANKED_GENERATOR.defaultBlockState());
        HandCrankedGeneratorBlockEntity generator = (HandCrankedGeneratorBlockEntity) level.getBlockEntity(pos);
        // Three clicks reach the 200-tick cap.
        for (int i = 0; i < 3; i++) CryoRevivalVatBlockEntityTest.use(player, pos);
        assertEquals(200, generator.getActiveTicks());

        // Nothing beside it: the energy stays stored after the crank time runs out.
        for (int i = 0; i < 200; i++) server.tickServer();
        assertEquals(3 * HandCrankedGeneratorBlock.CRANK_ENERGY, generator.getEnergyStorage().getStoredEnergy());
        assertFalse(level.getBlockState(pos).getValue(HandCrankedGeneratorBlock.ACTIVE));
    }
}
