/*
 * Tests rappel anchors over a column of open air with stone set below them. A right-click makes
 * the anchor move into a deploying state and lay rope downward until it meets the stone, and then
 * it returns to idle. A player falling beside the rope gets caught on a harness entity that can be
 * climbed. A sneak right-click winds the rope back up, and the anchor then comes off as a winch
 * item. The second test checks that the glowing variant lays glowing rope, and that destroying an
 * anchor clears the rope under it.
 */
package com.dallano.sandstorm.content.block.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.entity.RappelHarnessEntity;
import com.dallano.sandstorm.content.item.SandStormItems;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

class RappelAnchorBlockEntityTest {

    @Test
    void BE12_rappelAnchorLowersItsRopeCatchesAFallingPlayerAndWindsBackUp() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
        BlockPos pos = new BlockPos(80700, 120, 0);
        level.setBlockAndUpdate(pos, SandStormBlocks.RAPPEL_ANCHOR.defaultBlockState());
        // Stone 10 blocks below leaves 9 air blocks for the rope.
        level.setBlockAndUpdate(pos.below(10), Blocks.STONE.defaultBlockState());
        RappelAnchorBlockEntity anchor = (RappelAnchorBlockEntity) level.getBlockEntity(pos);

        // Right-clicks the anchor through the cryo revival vat test's helper.
        CryoRevivalVatBlockEntityTest.use(player, pos);
        assertEquals(RappelAnchorBlockEntity.STATE_DEPLOYING, anchor.getState());
        // Twenty ticks are enough to lay all 9 blocks and return to idle.
        for (int i = 0; i < 20; i++) server.tickServer();
        assertEquals(RappelAnchorBlockEntity.STATE_IDLE, anchor.getState());
        assertEquals(9, anchor.getDeployedDepth());
        for (int d = 1; d <= 9; d++) assertTrue(level.getBlockState(pos.below(d)).is(SandStormBlocks.RAPPEL_ROPE));

        // A player falling past the rope is caught on a harness and can climb it.
        player.teleportTo(80700.5, 115, 0.5);
        player.setOnGround(false);
        player.fallDistance = 3.0;
        server.tickServer();
        RappelHarnessEntity harness = assertInstanceOf(RappelHarnessEntity.class, player.getVehicle());
        assertEquals(0.0, player.fallDistance);
        assertEquals(115.0, harness.getY());
        // The harness can sink no lower than 0.1 above the stone's top: 120 − 9 + 0.1 = 111.1.
        assertEquals(120 - 9 + 0.1, harness.getMinY(), 1.0E-5);
        // Forward input climbs 0.3 per tick: from 115 to 115.3. The player rides along and ends at
        // the same height.
        player.zza = 1.0F;
        server.tickServer();
        assertEquals(115.3, harness.getY(), 1.0E-9);
        assertEquals(115.3, player.getY(), 1.0E-9);
        player.zza = 0.0F;
        // Dismounting removes the harness entity at once.
        player.stopRiding();
        assertTrue(harness.isRemoved());

        // Sneak-use winds the rope back up, one block a tick, and the anchor drops its winch.
        player.setShiftKeyDown(true);
        CryoRevivalVatBlockEntityTest.use(player, pos);
        player.setShiftKeyDown(false);
        // Ten ticks cover the 9 rope blocks at one a tick, and the anchor itself is gone
        // afterwards.
        for (int i = 0; i < 10; i++) server.tickServer();
        for (int d = 1; d <= 9; d++) assertTrue(level.getBlockState(pos.below(d)).isAir());
        assertTrue(level.getBlockState(pos).isAir());
        // The only item dropped within a block of the anchor is the winch.
        List<ItemEntity> drops = level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(1.0));
        assertEquals(1, drops.size());
        assertTrue(drops.getFirst().getItem().is(SandStormItems.RAPPEL_WINCH));
    }

    @Test
    void glowingAnchorLaysGlowingRopeAndBreakingAnAnchorClearsItsRope() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
        BlockPos pos = new BlockPos(80700, 120, 20);
        level.setBlockAndUpdate(pos, SandStormBlocks.GLOWING_RAPPEL_ANCHOR.defaultBlockState());
        // Stone 4 below leaves 3 blocks of glowing rope, laid within 8 ticks.
        level.setBlockAndUpdate(pos.below(4), Blocks.STONE.defaultBlockState());
        CryoRevivalVatBlockEntityTest.use(player, pos);
        for (int i = 0; i < 8; i++) server.tickServer();
        assertTrue(level.getBlockState(pos.below(3)).is(SandStormBlocks.GLOWING_RAPPEL_ROPE));

        // Breaking the anchor as the player does clears the rope beneath it, down to the lowest
        // block.
        player.gameMode.destroyBlock(pos);
        assertFalse(level.getBlockState(pos.below(1)).is(SandStormBlocks.GLOWING_RAPPEL_ROPE));
        assertTrue(level.getBlockState(pos.below(3)).isAir());
    }
}
