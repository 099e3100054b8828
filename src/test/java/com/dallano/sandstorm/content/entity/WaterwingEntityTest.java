/*
 * Tames a waterwing with a circuit board, then rides it in water. The first interaction, with two
 * boards in hand, tames and overrides it for the player and uses one board. A second interaction
 * with an empty hand mounts the owner. One tick with jump held then shows the ridden waterwing
 * diving, refilling the rider's air to the maximum and moving upward.
 */
package com.dallano.sandstorm.content.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.content.item.SandStormItems;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

class WaterwingEntityTest {
    @Test
    void E15_circuitBoardTamesAWaterwingThatSwimsWithItsRiderAndGivesAir() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        FanghornEntityTest.floor(level, 105000, 105006, 0, 4);
        // Fills the 7 by 5 area four blocks deep, from y 64 to 67, so both the waterwing and its
        // rider are in water.
        for (int x = 105000; x <= 105006; x++) {
            for (int z = 0; z <= 4; z++) {
                for (int y = 64; y <= 67; y++) {
                    level.setBlockAndUpdate(new BlockPos(x, y, z), Blocks.WATER.defaultBlockState());
                }
            }
        }
        WaterwingEntity waterwing = FanghornEntityTest.spawn(level, SandStormEntities.WATERWING, 105003.5D, 2.5D);
        ServerPlayer player = FanghornEntityTest.survivalPlayerAt(server, 105001.5D, 2.5D);

        ItemStack boards = new ItemStack(SandStormItems.CIRCUIT_BOARD, 2);
        player.setItemInHand(InteractionHand.MAIN_HAND, boards);
        assertEquals(InteractionResult.SUCCESS, player.interactOn(waterwing, InteractionHand.MAIN_HAND));
        assertTrue(waterwing.isTame() && waterwing.isOverridden());
        assertTrue(waterwing.isOwnedBy(player));
        // One of the two boards was used, so the stack holds 1.
        assertEquals(1, boards.getCount());

        // The owner mounts with an empty hand; in water the rider's air is refilled and jumping rises.
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        assertEquals(InteractionResult.SUCCESS, player.interactOn(waterwing, InteractionHand.MAIN_HAND));
        assertSame(waterwing, player.getVehicle());
        // Air is lowered to 10 so that a refill to the maximum is visible after one tick.
        player.setAirSupply(10);
        double startY = waterwing.getY();
        // Jump is held for a single tick and then released, so only that tick's rise is measured.
        player.setJumping(true);
        server.tickServer();
        player.setJumping(false);
        assertTrue(waterwing.isDiving());
        assertEquals(player.getMaxAirSupply(), player.getAirSupply());
        assertTrue(waterwing.getY() > startY);
        // The rider dismounts before the waterwing is discarded.
        player.stopRiding();
        waterwing.discard();
    }
}
