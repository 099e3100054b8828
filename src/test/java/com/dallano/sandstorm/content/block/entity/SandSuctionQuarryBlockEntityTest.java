/*
 * Tests the sand suction quarry on a booted server, with the quarry built as a player would build
 * it: the quarry block with a charged accumulator on top, and its menu opened by a simulated
 * right-click. The tests cover the radius and pause buttons, top-down digging into the quarry's
 * buffer slots, stopping when energy or buffer room runs out, handing drops to a neighbouring
 * machine, and keeping values through save and load and through client sync. The helpers are
 * shared: openQuarry and placeQuarry set up the machine, and tick advances the server and the
 * client together when a test reads the client's copy.
 */
package com.dallano.sandstorm.content.block.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.block.SandSuctionQuarryBlock;
import com.dallano.sandstorm.content.gui.SandSuctionQuarryMenu;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

class SandSuctionQuarryBlockEntityTest {

    /**
     * Right-clicks the top face at the block's centre with an empty main hand, then checks that
     * the player's open container is the quarry menu. assertInstanceOf both checks and casts it,
     * so a failed open stops the test here rather than in a later null or cast error.
     */
    static SandSuctionQuarryMenu openQuarry(ServerPlayer player, BlockPos pos) {
        player.gameMode.useItemOn(player, player.level(), ItemStack.EMPTY, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        return assertInstanceOf(SandSuctionQuarryMenu.class, player.containerMenu);
    }

    /** One tick of the server and one of the client. */
    private static void tick(MinecraftServer server) {
        server.tickServer();
        // The client tick lets the client-side block entity take in the update the server just
        // sent; the save-and-sync test reads that copy, so ticking only the server would leave it
        // stale.
        Minecraft.getInstance().tick();
    }

    /** A quarry with a charged accumulator on top, as a player would build it. */
    static SandSuctionQuarryBlockEntity placeQuarry(ServerLevel level, BlockPos pos, int charge) {
        // setBlockAndUpdate also creates each block's entity, so the casts below find a quarry and
        // an accumulator. The charge stored above shows up as the quarry's own energy (5000 in,
        // 5000 read on the client later), so the accumulator supplies the quarry.
        level.setBlockAndUpdate(pos, SandStormBlocks.SAND_SUCTION_QUARRY.defaultBlockState());
        level.setBlockAndUpdate(pos.above(), SandStormBlocks.SOLID_STATE_ACCUMULATOR.defaultBlockState());
        ((SolidStateAccumulatorBlockEntity) level.getBlockEntity(pos.above())).setStoredEnergy(charge);
        return (SandSuctionQuarryBlockEntity) level.getBlockEntity(pos);
    }

    @Test
    void BE13_sandSuctionQuarryButtonsAndExcavationIntoBuffer() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
        // Each test uses its own far-off position so the blocks one test places stay out of the
        // others' digging.
        BlockPos pos = new BlockPos(41000, 100, 0);
        SandSuctionQuarryBlockEntity quarry = placeQuarry(level, pos, 5000);
        level.setBlockAndUpdate(pos.east(), Blocks.SAND.defaultBlockState());
        level.setBlockAndUpdate(pos.below(), Blocks.RED_SAND.defaultBlockState());
        level.setBlockAndUpdate(pos.west(), Blocks.STONE.defaultBlockState());

        SandSuctionQuarryMenu menu = openQuarry(player, pos);
        // Each pair is {button, radius expected afterwards}. Traced through the asserts: button 3
        // gives 24; button 2 takes 24 to 16 and 16 to 8, but 8 to 1; button 1 takes 16 to 17;
        // button 0 takes 17 to 16 and leaves 1 at 1. So 1 is the smallest radius, and a step that
        // would go below it is clamped.
        int[][] presses = {{3, 24}, {2, 16}, {1, 17}, {0, 16}, {2, 8}, {2, 1}, {0, 1}};
        for (int[] press : presses) {
            // clickMenuButton returning true means the menu accepted the id; button 5 returns no
            // checked value.
            assertTrue(menu.clickMenuButton(player, press[0]));
            assertEquals(press[1], quarry.getRadius());
        }
        // Button 4 toggles pause. One server tick while paused must report status 0, and a second
        // press resumes.
        menu.clickMenuButton(player, 4);
        assertTrue(quarry.isPaused());
        server.tickServer();
        assertEquals(0, quarry.getStatus());
        menu.clickMenuButton(player, 4);
        assertFalse(quarry.isPaused());
        menu.clickMenuButton(player, 5);
        // Button 5 restarts the scan from the world's top height, so the scan works down from
        // getMaxY.
        assertEquals(level.getMaxY(), quarry.getScanY());

        // Top-down: the sand beside it (y 100) first, then the red sand below (y 99); stone stays.
        int ticks = 0;
        while (level.getBlockState(pos.east()).is(Blocks.SAND) && ticks++ < 100) server.tickServer();
        assertTrue(level.getBlockState(pos.below()).is(Blocks.RED_SAND));
        // ACTIVE is a block-state property, so the block itself shows that the quarry is working
        // while blocks remain in range.
        assertTrue(level.getBlockState(pos).getValue(SandSuctionQuarryBlock.ACTIVE));
        while (level.getBlockState(pos.below()).is(Blocks.RED_SAND) && ticks++ < 100) server.tickServer();

        assertTrue(level.getBlockState(pos.east()).isAir());
        assertTrue(level.getBlockState(pos.below()).isAir());
        // Stone is never removed, which shows the quarry takes only certain blocks (sand and red
        // sand here, gravel in a later test).
        assertTrue(level.getBlockState(pos.west()).is(Blocks.STONE));
        // Each mined block goes to its own slot in digging order: the sand from y 100 goes to slot
        // 0 and the red sand from y 99 to slot 1.
        assertTrue(quarry.getItem(0).is(Items.SAND));
        assertTrue(quarry.getItem(1).is(Items.RED_SAND));
        assertEquals(2, quarry.getBlocksExcavatedTotal());
        // Every block costs ENERGY_PER_BLOCK, so two blocks cost twice that, taken from the 5000
        // charge.
        assertEquals(5000 - 2 * SandSuctionQuarryBlockEntity.ENERGY_PER_BLOCK, quarry.getEnergy());
    }

    @Test
    void quarryStopsWithoutEnergyAndFinishesBelowTheWorld() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        BlockPos pos = new BlockPos(41000, 100, 200);
        // With a charge of 0 the quarry has no energy. After three ticks its status is 0 and the
        // sand next to it is still there.
        SandSuctionQuarryBlockEntity quarry = placeQuarry(level, pos, 0);
        level.setBlockAndUpdate(pos.east(), Blocks.SAND.defaultBlockState());
        quarry.setRadius(1);
        for (int i = 0; i < 3; i++) server.tickServer();
        assertEquals(0, quarry.getStatus());
        assertTrue(level.getBlockState(pos.east()).is(Blocks.SAND));

        // With energy restored and nothing left to dig, 40 ticks are enough for the scan to pass
        // the bottom of the world. Status 3 marks that finish, and the energy is unchanged because
        // scanning empty blocks costs nothing.
        quarry.setEnergy(40000);
        level.setBlockAndUpdate(pos.east(), Blocks.AIR.defaultBlockState());
        for (int i = 0; i < 40; i++) server.tickServer();
        assertEquals(3, quarry.getStatus());
        assertEquals(40000, quarry.getEnergy());
    }

    @Test
    void quarryRoutesDropsIntoANeighbourThatTakesThem() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        BlockPos pos = new BlockPos(41000, 100, 300);
        SandSuctionQuarryBlockEntity quarry = placeQuarry(level, pos, 5000);
        level.setBlockAndUpdate(pos.north(), SandStormBlocks.MATERIAL_DECONSTRUCTOR.defaultBlockState());
        MaterialDeconstructorBlockEntity neighbour = (MaterialDeconstructorBlockEntity) level.getBlockEntity(pos.north());
        level.setBlockAndUpdate(pos.east(), Blocks.GRAVEL.defaultBlockState());
        level.setBlockAndUpdate(pos.below(), Blocks.SAND.defaultBlockState());
        quarry.setRadius(1);
        // Waits until both blocks are dug, with a cap of 200 ticks.
        for (int i = 0; i < 200 && quarry.getBlocksExcavatedTotal() < 2; i++) server.tickServer();

        // Gravel has a deconstructor recipe, so the neighbour takes it; sand has none and stays in the buffer.
        assertTrue(neighbour.getItem(MaterialDeconstructorBlockEntity.SLOT_INPUT).is(Items.GRAVEL));
        assertTrue(quarry.getItem(0).is(Items.SAND));
        // Slot 1 stays empty because the gravel went straight to the neighbour's input slot and
        // never took a buffer slot.
        assertTrue(quarry.getItem(1).isEmpty());
    }

    @Test
    void quarryWithAFullBufferDigsOnlyWhatCanMergeIntoIt() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        BlockPos pos = new BlockPos(41000, 100, 500);
        SandSuctionQuarryBlockEntity quarry = placeQuarry(level, pos, 5000);
        // Filling slots 0 to 8 with half stacks of gravel leaves no empty slot and none that sand
        // could merge into.
        for (int i = 0; i < 9; i++) quarry.setItem(i, new ItemStack(Items.GRAVEL, 32));
        level.setBlockAndUpdate(pos.east(), Blocks.SAND.defaultBlockState());
        quarry.setRadius(1);

        // Sand cannot merge with gravel and there is no neighbour storage: the quarry stops and the sand stays.
        for (int i = 0; i < 60; i++) server.tickServer();
        assertTrue(level.getBlockState(pos.east()).is(Blocks.SAND));
        // Status 2 is what the quarry reports when a mined block's drop has nowhere to go; nothing
        // is dug and the counter stays at 0.
        assertEquals(2, quarry.getStatus());
        assertEquals(0, quarry.getBlocksExcavatedTotal());

        // A partial sand stack takes the mined sand.
        quarry.setItem(4, new ItemStack(Items.SAND, 10));
        for (int i = 0; i < 60 && quarry.getBlocksExcavatedTotal() == 0; i++) server.tickServer();
        assertTrue(level.getBlockState(pos.east()).isAir());
        // Slot 4 had 10 sand; one mined block merges in to make 11 rather than going to another
        // slot.
        assertEquals(11, quarry.getItem(4).getCount());
    }

    @Test
    void quarrySaveAndUpdateTagKeepItsValues() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        BlockPos pos = new BlockPos(41000, 100, 400);
        SandSuctionQuarryBlockEntity quarry = placeQuarry(level, pos, 5000);
        level.setBlockAndUpdate(pos.north(), Blocks.SAND.defaultBlockState());
        quarry.setRadius(1);
        // Halfway through the block, the client's copy shows the energy, progress and status of a digging quarry.
        SandSuctionQuarryBlockEntity client = (SandSuctionQuarryBlockEntity) Minecraft.getInstance().level.getBlockEntity(pos);
        // tick advances both sides here because the asserts read the client-side copy, which
        // changes only through synced updates.
        for (int i = 0; i < 200 && quarry.getProgress() < 10; i++) tick(server);
        assertEquals(5000, client.getEnergy());
        assertEquals(10, client.getProgress());
        assertEquals(1, client.getStatus());
        for (int i = 0; i < 200 && quarry.getBlocksExcavatedTotal() == 0; i++) tick(server);
        // After the block is finished the client sees one ENERGY_PER_BLOCK less than the 5000
        // charge.
        assertEquals(5000 - SandSuctionQuarryBlockEntity.ENERGY_PER_BLOCK, client.getEnergy());
        // Button 1 raises the radius from 1 to 2 and button 4 pauses the quarry; both are then
        // checked on the reloaded copy.
        quarry.handleMenuButton(1);
        quarry.handleMenuButton(4);

        // A fresh entity at the same position and state loads the quarry's saved tag. This checks
        // that radius, pause, total, scan height, energy and buffer contents all survive the round
        // trip without going through a level.
        SandSuctionQuarryBlockEntity loaded = new SandSuctionQuarryBlockEntity(pos, quarry.getBlockState());
        loaded.loadCustomOnly(quarry.saveCustomOnly(null), null);
        assertEquals(2, loaded.getRadius());
        assertTrue(loaded.isPaused());
        assertEquals(1, loaded.getBlocksExcavatedTotal());
        assertEquals(quarry.getScanY(), loaded.getScanY());
        assertEquals(quarry.getEnergy(), loaded.getEnergy());
        assertTrue(loaded.getItem(0).is(Items.SAND));

        // Paused, the client's copy learns the status and the total under the keys it loads.
        tick(server);
        assertEquals(0, client.getStatus());
        assertEquals(1, client.getBlocksExcavatedTotal());
    }
}
