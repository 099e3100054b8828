/*
 * Tests a neural overdrive module placed between a synaptic condenser to its west and an insulated
 * furnace to its east. The module pulls the condenser's fluid into itself and becomes active.
 * While active it speeds up the furnace, burning fluid as it does. The test ticks the server and
 * checks the fluid amounts, the smelted output and how a freshly placed module behaves.
 */
package com.dallano.sandstorm.content.block.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.content.block.SandStormBlocks;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

class NeuralOverdriveModuleBlockEntityTest {

    @Test
    void BE10_neuralOverdriveModulePullsSynapticFluidAndSpeedsUpTheFurnaceBesideIt() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
        BlockPos pos = new BlockPos(80500, 100, 0);
        level.setBlockAndUpdate(pos, SandStormBlocks.NEURAL_OVERDRIVE_MODULE.defaultBlockState());
        level.setBlockAndUpdate(pos.west(), SandStormBlocks.SYNAPTIC_CONDENSER.defaultBlockState());
        level.setBlockAndUpdate(pos.east(), SandStormBlocks.INSULATED_FURNACE.defaultBlockState());
        NeuralOverdriveModuleBlockEntity module = (NeuralOverdriveModuleBlockEntity) level.getBlockEntity(pos);
        SynapticCondenserBlockEntity condenser = (SynapticCondenserBlockEntity) level.getBlockEntity(pos.west());
        condenser.insertFluid(1000);
        // Uses the furnace test's helper to load the furnace to the east. Slot 2 of the menu it
        // returns is read as the furnace output.
        var boosted = FurnaceBlockEntityTest.load(player, pos.east());

        // Within 10 ticks all 1,000 mB have left the condenser and the module is active.
        for (int i = 0; i < 10; i++) server.tickServer();
        assertEquals(0, condenser.getFluidAmount());
        assertTrue(module.isActive());

        // Boosted from the pull on: one extra furnace tick per tick for 1 mB every second tick.
        for (int i = 10; i < 115; i++) server.tickServer();
        assertTrue(boosted.getSlot(2).getItem().is(Items.IRON_INGOT));
        assertTrue(module.getFluidAmount() < 1000 && module.getFluidAmount() >= 1000 - 58);

        // A new, empty module boosts nothing.
        level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
        level.setBlockAndUpdate(pos, SandStormBlocks.NEURAL_OVERDRIVE_MODULE.defaultBlockState());
        server.tickServer();
        assertFalse(((NeuralOverdriveModuleBlockEntity) level.getBlockEntity(pos)).isActive());
    }
}
