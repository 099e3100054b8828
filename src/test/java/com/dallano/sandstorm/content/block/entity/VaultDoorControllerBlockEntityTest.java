/*
 * Places the vault door controller in the shared overworld and drives it with counted server
 * ticks. A player's use opens it, a redstone block placed next to it closes it again, and removing
 * that block leaves it closed. After each step the test checks the OPEN and POWERED state
 * properties and the swing progress read from the block entity. The server and level are static,
 * so every tick advances the whole world that the other entity tests also use.
 */
package com.dallano.sandstorm.content.block.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.block.VaultDoorControllerBlock;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

class VaultDoorControllerBlockEntityTest {
    /**
     * The server is booted once for the class and the overworld taken from it; both tests' ticks
     * run against this same instance.
     */
    private static final MinecraftServer SERVER = StandInLoader.boot();
    private static final ServerLevel LEVEL = SERVER.overworld();

    /**
     * Advances the whole server n ticks, one tickServer call each; n of zero or less does nothing.
     */
    private static void tick(int n) {
        for (int i = 0; i < n; i++) {
            SERVER.tickServer();
        }
    }

    @Test
    void BE18_vaultDoorTogglesByUseOrRedstoneAndSwingsOneSixtiethPerTick() {
        BlockPos pos = new BlockPos(15000, 64, 0);
        LEVEL.setBlockAndUpdate(pos, SandStormBlocks.VAULT_DOOR_CONTROLLER.defaultBlockState());
        VaultDoorControllerBlockEntity be = (VaultDoorControllerBlockEntity) LEVEL.getBlockEntity(pos);
        // Takes the first connected player, so at least one must be present.
        ServerPlayer player = SERVER.getPlayerList().getPlayers().getFirst();

        // An empty-handed use aimed at the block's centre on its north face; this one interaction
        // flips OPEN to true.
        player.gameMode.useItemOn(player, LEVEL, ItemStack.EMPTY, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.NORTH, pos, false));
        assertTrue(LEVEL.getBlockState(pos).getValue(VaultDoorControllerBlock.OPEN));
        tick(30);
        // Opening at 1/60 per tick, 30 ticks give 30/60 = 0.5, read with a partial tick of 1.0.
        assertEquals(0.5f, be.getProgress(1.0f), 1e-4f);

        // A redstone signal arriving toggles it back; the door swings back from where it is.
        LEVEL.setBlockAndUpdate(pos.east(), Blocks.REDSTONE_BLOCK.defaultBlockState());
        // Toggling on the rising signal sets OPEN false and records POWERED true in the same
        // update.
        assertFalse(LEVEL.getBlockState(pos).getValue(VaultDoorControllerBlock.OPEN));
        assertTrue(LEVEL.getBlockState(pos).getValue(VaultDoorControllerBlock.POWERED));
        tick(10);
        // Closing from 0.5 for 10 ticks gives 30/60 - 10/60 = 20/60.
        assertEquals(20f / 60f, be.getProgress(1.0f), 1e-4f);

        // Losing the signal does not toggle.
        LEVEL.setBlockAndUpdate(pos.east(), Blocks.AIR.defaultBlockState());
        assertFalse(LEVEL.getBlockState(pos).getValue(VaultDoorControllerBlock.OPEN));
        // Only POWERED clears; OPEN stays false.
        assertFalse(LEVEL.getBlockState(pos).getValue(VaultDoorControllerBlock.POWERED));
        tick(30);
        // 20/60 left needs 20 ticks, so 30 ticks reach 0, and the tight 1e-6 tolerance expects it
        // to stop there.
        assertEquals(0.0f, be.getProgress(1.0f), 1e-6f);
    }
}
