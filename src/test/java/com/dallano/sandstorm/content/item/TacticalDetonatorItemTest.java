/*
 * Checks the tactical detonator. A sneaking use on a trap block links it, and a plain use fires
 * the linked traps within range and starts a cooldown. At most eight links are kept, a second
 * sneaking use on the same trap unlinks it, and fired traps are skipped until they recharge. click
 * and fire put a new detonator in the main hand, tick the server until its cooldown is over, use
 * it, and then empty the hand. This way a result never comes from the cooldown left by an earlier
 * use. charged reads the piezo trap's CHARGED property. Each test places its traps in its own x
 * range.
 */
package com.dallano.sandstorm.content.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.content.block.PiezoShockTrapBlock;
import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.block.ThermalVentTrapBlock;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class TacticalDetonatorItemTest {
    /**
     * The target is the block's centre, hit on its top face. Sneaking is set only for the use and
     * is cleared in finally, so later calls and tests see a standing player.
     */
    public static InteractionResult click(MinecraftServer server, ServerPlayer player, BlockPos pos, boolean sneaking) {
        ItemStack stack = new ItemStack(SandStormItems.TACTICAL_DETONATOR);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        while (player.getCooldowns().isOnCooldown(stack)) {
            server.tickServer();
        }
        player.setShiftKeyDown(sneaking);
        try {
            return player.gameMode.useItemOn(player, player.level(), stack, InteractionHand.MAIN_HAND,
                    new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        } finally {
            player.setShiftKeyDown(false);
            player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        }
    }

    /**
     * This uses the item without a target block, so firing does not depend on where the player is
     * looking.
     */
    public static InteractionResult fire(MinecraftServer server, ServerPlayer player) {
        ItemStack stack = new ItemStack(SandStormItems.TACTICAL_DETONATOR);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        try {
            while (player.getCooldowns().isOnCooldown(stack)) {
                server.tickServer();
            }
            return player.gameMode.useItem(player, player.level(), stack, InteractionHand.MAIN_HAND);
        } finally {
            player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        }
    }

    /**
     * This works only on piezo shock trap states; reading a property a block state lacks throws.
     */
    private static boolean charged(ServerLevel level, BlockPos pos) {
        return level.getBlockState(pos).getValue(PiezoShockTrapBlock.CHARGED);
    }

    @Test
    void I05_tacticalDetonatorLinksTrapsAndFiresThoseInRange() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
        // The near trap is about 60 blocks east of the player and the far one about 65. The checks
        // expect only the near trap to fire, so the range limit falls between the two.
        player.setPos(24000.5D, 64.0D, 0.5D);
        BlockPos near = new BlockPos(24060, 64, 0);
        BlockPos far = new BlockPos(24065, 64, 0);
        level.setBlockAndUpdate(near, SandStormBlocks.PIEZO_SHOCK_TRAP.defaultBlockState());
        level.setBlockAndUpdate(far, SandStormBlocks.THERMAL_VENT_TRAP.defaultBlockState());

        assertEquals(InteractionResult.SUCCESS, click(server, player, near, true));
        assertEquals(InteractionResult.SUCCESS, click(server, player, far, true));
        assertEquals(InteractionResult.SUCCESS, fire(server, player));

        assertFalse(charged(level, near));
        assertFalse(level.getBlockState(far).getValue(ThermalVentTrapBlock.ACTIVE));
        // A new stack is enough for the check, because the cooldown applies to the item, as click
        // and fire also rely on.
        assertTrue(player.getCooldowns().isOnCooldown(new ItemStack(SandStormItems.TACTICAL_DETONATOR)));
    }

    @Test
    void detonatorKeepsOnlyTheEightNewestLinks() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
        player.setPos(25000.5D, 64.0D, 5.5D);
        BlockPos[] traps = new BlockPos[9];
        for (int i = 0; i < traps.length; i++) {
            // Nine traps are placed 2 blocks apart from x 25,000 to 25,016 and linked in order.
            // Linking the ninth drops the first, so only traps[0] is still charged after firing.
            traps[i] = new BlockPos(25000 + 2 * i, 64, 0);
            level.setBlockAndUpdate(traps[i], SandStormBlocks.PIEZO_SHOCK_TRAP.defaultBlockState());
            assertEquals(InteractionResult.SUCCESS, click(server, player, traps[i], true));
        }

        assertEquals(InteractionResult.SUCCESS, fire(server, player));
        assertTrue(charged(level, traps[0]));
        for (int i = 1; i < traps.length; i++) {
            assertFalse(charged(level, traps[i]));
        }
    }

    @Test
    void detonatorUnlinksOnSecondSneakUseAndIgnoresPlainClicksAndOtherBlocks() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
        player.setPos(26000.5D, 64.0D, 5.5D);
        BlockPos trap = new BlockPos(26000, 64, 0);
        BlockPos stone = new BlockPos(26002, 64, 0);
        level.setBlockAndUpdate(trap, SandStormBlocks.PIEZO_SHOCK_TRAP.defaultBlockState());
        level.setBlockAndUpdate(stone, Blocks.STONE.defaultBlockState());

        // A plain click on a trap and a sneaking click on stone both PASS without linking. The two
        // sneaking clicks on the trap link it and then unlink it.
        assertEquals(InteractionResult.PASS, click(server, player, trap, false));
        assertEquals(InteractionResult.PASS, click(server, player, stone, true));
        assertEquals(InteractionResult.SUCCESS, click(server, player, trap, true));
        assertEquals(InteractionResult.SUCCESS, click(server, player, trap, true));

        // No links remain, so firing does nothing and the trap stays charged.
        assertEquals(InteractionResult.PASS, fire(server, player));
        assertTrue(charged(level, trap));
    }

    @Test
    void detonatorLeavesFiredTrapsAloneUntilTheyRecharge() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
        player.setPos(27000.5D, 64.0D, 5.5D);
        BlockPos trap = new BlockPos(27000, 64, 0);
        level.setBlockAndUpdate(trap, SandStormBlocks.PIEZO_SHOCK_TRAP.defaultBlockState());
        click(server, player, trap, true);

        assertEquals(InteractionResult.SUCCESS, fire(server, player));
        // The only linked trap has fired and is no longer charged, so this use finds nothing to
        // fire.
        assertEquals(InteractionResult.PASS, fire(server, player));
        assertFalse(charged(level, trap));
        // Within these 100 ticks the trap becomes charged again, and it fires again.
        for (int i = 0; i < 100; i++) {
            server.tickServer();
        }
        assertTrue(charged(level, trap));
        assertEquals(InteractionResult.SUCCESS, fire(server, player));
    }
}
