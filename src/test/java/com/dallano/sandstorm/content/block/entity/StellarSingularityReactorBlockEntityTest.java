/*
 * Tests the stellar singularity reactor: it burns a nether star from its one slot, lights its
 * block, broadcasts a wireless charge to nearby positions, and pushes its generated energy into a
 * neighbouring turbine until that is full. It then keeps what it makes. The menu mirrors burn
 * time, processing state and stored energy from the block entity. Hoppers may insert stars but
 * never extract, and removing the block ends the broadcast.
 */
package com.dallano.sandstorm.content.block.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.block.StellarSingularityReactorBlock;
import com.dallano.sandstorm.content.block.WirelessSolarReceiverManager;
import com.dallano.sandstorm.content.gui.StellarSingularityReactorMenu;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

class StellarSingularityReactorBlockEntityTest {

    @Test
    void BE14_stellarReactorBurnsANetherStarBroadcastsAndFeedsItsNeighbour() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
        // Far from the other tests' positions so no other machine touches this one's energy.
        BlockPos pos = new BlockPos(80800, 100, 0);
        level.setBlockAndUpdate(pos, SandStormBlocks.STELLAR_SINGULARITY_REACTOR.defaultBlockState());
        level.setBlockAndUpdate(pos.east(), SandStormBlocks.STORM_WIND_TURBINE.defaultBlockState());
        // Stone above the turbine gives it no sky, which by the turbine test's last case means it
        // makes no wind energy of its own, so its stored energy comes only from the reactor.
        level.setBlockAndUpdate(pos.east().above(), Blocks.STONE.defaultBlockState());
        StellarSingularityReactorBlockEntity reactor = (StellarSingularityReactorBlockEntity) level.getBlockEntity(pos);
        StormWindTurbineBlockEntity turbine = (StormWindTurbineBlockEntity) level.getBlockEntity(pos.east());

        // The next line requires that this use leaves the reactor's menu open for the player.
        CryoRevivalVatBlockEntityTest.use(player, pos);
        StellarSingularityReactorMenu menu = assertInstanceOf(StellarSingularityReactorMenu.class, player.containerMenu);
        // The slot accepts only nether stars, so coal is refused.
        assertFalse(menu.getSlot(0).mayPlace(new ItemStack(Items.COAL)));
        menu.getSlot(0).set(new ItemStack(Items.NETHER_STAR, 2));

        server.tickServer();
        // The first tick takes one star from the stack of two and starts burning it. The burn time
        // already drops by one in that same tick, which leaves TICKS_PER_STAR - 1.
        assertEquals(1, reactor.getItem(0).getCount());
        assertEquals(StellarSingularityReactorBlockEntity.TICKS_PER_STAR - 1, reactor.getBurnTime());
        assertTrue(level.getBlockState(pos).getValue(StellarSingularityReactorBlock.LIT));
        // The reactor's broadcast gives a full 1.0 charge at a position five blocks north of it.
        assertEquals(1.0F, WirelessSolarReceiverManager.getWptChargeAt(level, pos.offset(0, 0, -5)));
        // All of the first tick's GENERATION_RATE goes into the turbine, so the reactor itself
        // holds 0.
        assertEquals(StellarSingularityReactorBlockEntity.GENERATION_RATE, turbine.getEnergyStorage().getStoredEnergy());
        assertEquals(0, reactor.getEnergyStorage().getStoredEnergy());
        assertTrue(menu.isProcessing());
        assertEquals(StellarSingularityReactorBlockEntity.TICKS_PER_STAR - 1, menu.getBurnTime());

        // The turbine is full now, so the reactor keeps what it makes.
        server.tickServer();
        assertEquals(StellarSingularityReactorBlockEntity.GENERATION_RATE, reactor.getEnergyStorage().getStoredEnergy());
        // The menu reports the reactor's stored energy as a long, read through
        // getStoredEnergyLong.
        assertEquals(StellarSingularityReactorBlockEntity.GENERATION_RATE, menu.getStoredEnergyLong());

        // Hoppers can feed stars but take nothing out; removal ends the broadcast.
        assertTrue(reactor.canPlaceItemThroughFace(0, new ItemStack(Items.NETHER_STAR), Direction.UP));
        assertFalse(reactor.canTakeItemThroughFace(0, reactor.getItem(0), Direction.DOWN));
        level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
        // Replacing the reactor with air drops the charge at the same position to 0.0 with no tick
        // in between.
        assertEquals(0.0F, WirelessSolarReceiverManager.getWptChargeAt(level, pos.offset(0, 0, -5)));
    }
}
