/*
 * Drives the signal tracker through its target cycle. Two beacons are registered in the player's
 * dimension. Each use of the tracker stores the next target's UUID in its custom data and shows a
 * selection message. The compass line that then appears on the overlay gives arrow, distance,
 * height mark and name in the target's colour. selectNext performs one use and returns the stored
 * UUID, and compass ticks to the next game time that is a multiple of 10 and returns the overlay.
 * The finally block unregisters both beacons, empties the hand and moves the player back.
 */
package com.dallano.sandstorm.content.item;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.content.tracker.TransponderTrackerSavedData;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

class SignalTrackerItemTest {
    private static String selectNext(ServerPlayer player, ItemStack tracker) {
        player.gameMode.useItem(player, player.level(), tracker, InteractionHand.MAIN_HAND);
        // orElseThrow fails the test if the use stored no target_uuid.
        return tracker.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getString("target_uuid").orElseThrow();
    }

    private static MutableComponent compass(MinecraftServer server, ServerPlayer player) {
        // A do-while ticks at least once, so from game time 30 it runs on to 40 rather than
        // returning at once; from 33 it also stops at 40.
        do {
            server.tickServer();
        } while (server.overworld().getGameTime() % 10 != 0);
        return (MutableComponent) player.getOverlayMessage();
    }

    @Test
    void I04_signalTrackerCyclesTargetsAndShowsCompassLine() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
        // The position is saved here so the finally block can restore it.
        double oldX = player.getX(), oldY = player.getY(), oldZ = player.getZ();
        TransponderTrackerSavedData data = TransponderTrackerSavedData.get(level);
        UUID south = UUID.randomUUID();
        UUID east = UUID.randomUUID();
        // Facing south (yaw 0): a beacon 20 blocks south is straight ahead, one 100 blocks east is on the left.
        Map<String, String> lines = Map.of(
                south.toString(), "[TRACKER] ⬆ 20m \"Camp\"",
                east.toString(), "[TRACKER] ⬅ 100m ▲ \"Relay\"");
        Map<String, ChatFormatting> colours = Map.of(south.toString(), ChatFormatting.GREEN, east.toString(), ChatFormatting.YELLOW);
        ItemStack tracker = new ItemStack(SandStormItems.SIGNAL_TRACKER);
        try {
            player.teleportTo(61_000.5, 64.0, 0.5);
            // Yaw 0 faces south, the +z direction, which the arrows in the expected lines assume.
            player.setYRot(0.0F);
            String dimension = level.dimension().identifier().toString();
            data.register(south, "Camp", dimension, new BlockPos(61_000, 64, 20), true);
            // The relay sits 6 blocks above the player's y 64, matching the up mark in its
            // expected line.
            data.register(east, "Relay", dimension, new BlockPos(61_100, 70, 0), true);
            player.setItemInHand(InteractionHand.MAIN_HAND, tracker);

            String first = selectNext(player, tracker);
            assertEquals("message.sandstorm.signal_tracker.target_selected", player.getOverlayMessage().getString());
            MutableComponent line = compass(server, player);
            assertEquals(lines.get(first), line.getString());
            // The colour sits on the first sibling of the compass line, not on the line itself.
            assertEquals(colours.get(first), ((MutableComponent) line.getSiblings().getFirst()).getFormatting());

            String second = selectNext(player, tracker);
            assertNotEquals(first, second);
            assertEquals(lines.get(second), compass(server, player).getString());
            // With two targets, a third use wraps round to the first.
            assertEquals(first, selectNext(player, tracker));
            // The selection message carries the chosen beacon's name as its only argument.
            assertArrayEquals(new Object[] {first.equals(south.toString()) ? "Camp" : "Relay"},
                    ((MutableComponent) player.getOverlayMessage()).getArgs());
        } finally {
            data.unregister(south);
            data.unregister(east);
            player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            player.teleportTo(oldX, oldY, oldZ);
        }
    }
}
