/*
 * Checks that eating a space ration from a full stack of 64 brings hunger to 20 and saturation to
 * 15, uses up one ration, and can be started again on a full hunger bar. The player comes from the
 * booted server and is shared with other tests, so the finally block ticks out any eating still
 * under way and then puts the hand, food level and saturation back.
 */
package com.dallano.sandstorm.content.item;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;

class SpaceRationItemTest {
    @Test
    void I02_spaceRationFeedsTenAndFifteenEvenWhenFull() {
        MinecraftServer server = StandInLoader.boot();
        ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
        ItemStack rations = new ItemStack(SandStormItems.SPACE_RATION, 64);
        assertEquals(64, rations.getMaxStackSize());
        player.setItemInHand(InteractionHand.MAIN_HAND, rations);
        try {
            player.getFoodData().setFoodLevel(10);
            player.getFoodData().setSaturation(0.0F);
            // CONSUME only means eating has started; the food is applied while the server ticks
            // below.
            assertEquals(InteractionResult.CONSUME, player.gameMode.useItem(player, player.level(), rations, InteractionHand.MAIN_HAND));
            // The checks below rely on 32 ticks being enough for the eating to finish.
            for (int i = 0; i < 32; i++) {
                server.tickServer();
            }
            // Starting from 10 food and 0.0 saturation, the ration's 10 reaches the cap of 20, and
            // saturation ends at 15.
            assertEquals(20, player.getFoodData().getFoodLevel());
            assertEquals(15.0F, player.getFoodData().getSaturationLevel());
            assertEquals(63, player.getItemInHand(InteractionHand.MAIN_HAND).getCount());

            // Full hunger bar: still edible.
            assertEquals(InteractionResult.CONSUME, player.gameMode.useItem(player, player.level(), rations, InteractionHand.MAIN_HAND));
        } finally {
            // The second use began eating on a full bar, so these ticks let it finish before the
            // player is reset. Otherwise the eating could carry into the next test.
            for (int i = 0; i < 32; i++) {
                server.tickServer();
            }
            player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            player.getFoodData().setFoodLevel(20);
            player.getFoodData().setSaturation(5.0F);
        }
    }
}
