/*
 * Checks the tremor sensor while it sits in the inventory and while it is held. Its periodic scan
 * puts a worm's distance and direction on the overlay. Using it in hand sends a threat count to
 * chat and starts a cooldown. A worm too deep to be found still shows as vibration in the chunk
 * the player stands in. overlayAfterScan reads the overlay at the next tick whose count is a
 * multiple of 20, which the test treats as the scan. The test works far from spawn and restores
 * the player's position, hand and slot at the end.
 */
package com.dallano.sandstorm.content.item;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.content.entity.SandStormEntities;
import com.dallano.sandstorm.content.entity.SandwormEntity;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

class SubdermalTremorSensorItemTest {
    /**
     * The overlay is cleared first so that a message left by an earlier scan cannot pass as this
     * one. The do-while ticks at least once, even if the tick count is already a multiple of 20,
     * so the message always comes from a new scan.
     */
    private static MutableComponent overlayAfterScan(MinecraftServer server, ServerPlayer player) {
        player.sendOverlayMessage(null);
        do {
            server.tickServer();
        } while (player.tickCount % 20 != 0);
        return (MutableComponent) player.getOverlayMessage();
    }

    @Test
    void I03_tremorSensorReportsWormVibrationAndScanCount() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
        double oldX = player.getX(), oldY = player.getY(), oldZ = player.getZ();
        // Slot 21 is outside the hotbar, so the first scan shows that the sensor works while it is
        // only carried.
        int slot = 21;
        SandwormEntity worm = SandStormEntities.SANDWORM.create(level, EntitySpawnReason.TRIGGERED);
        try {
            // Each test places its blocks in its own far x range, so they do not meet blocks
            // placed by other tests.
            player.teleportTo(60_000.5, 64.0, 0.5);
            player.getInventory().setItem(slot, new ItemStack(SandStormItems.SUBDERMAL_TREMOR_SENSOR));
            // Lays a 6 by 5 sandstone pad at y 63 under the spot where the worm is placed.
            for (int x = 60_010; x <= 60_015; x++) {
                for (int z = -2; z <= 2; z++) {
                    level.setBlockAndUpdate(new BlockPos(x, 63, z), Blocks.SANDSTONE.defaultBlockState());
                }
            }
            // A worm that lies still, so the reading does not depend on its hunt.
            worm.setNoAi(true);
            // The worm is 12.4 blocks east of the player at 60,000.5, with the same z, so the scan
            // is expected to report 12 and "E".
            worm.setPos(60_012.9, 64.0, 0.5);
            level.addFreshEntity(worm);

            MutableComponent found = overlayAfterScan(server, player);
            assertEquals("hud.sandstorm.tremor_sensor.worm_detected", found.getString());
            assertArrayEquals(new Object[] {12, "E"}, found.getArgs());

            ItemStack held = new ItemStack(SandStormItems.SUBDERMAL_TREMOR_SENSOR);
            player.setItemInHand(InteractionHand.MAIN_HAND, held);
            // The chat reply counts one threat, the worm placed above.
            assertEquals(InteractionResult.SUCCESS, player.gameMode.useItem(player, level, held, InteractionHand.MAIN_HAND));
            MutableComponent count = (MutableComponent) player.getLastChatMessage();
            assertEquals("hud.sandstorm.tremor_sensor.threat_count", count.getString());
            assertArrayEquals(new Object[] {1}, count.getArgs());
            // The cooldown is checked on the held stack.
            assertTrue(player.getCooldowns().isOnCooldown(held));

            // The worm burrows deep under the next chunk, out of the sensor's reach, and the player
            // walks over it: by the next scan it has shaken that chunk for 19 ticks (10 a tick, 0.9 of
            // the level kept from tick to tick), which reads as 86.
            worm.setPos(60_020.5, -40.0, 0.5);
            // This puts the player in the same chunk as the worm, which covers x 60,016 to 60,031.
            // The 86 comes from 100 × (1 − 0.9^19) ≈ 86.5.
            player.teleportTo(60_020.5, 64.0, 0.5);
            MutableComponent vibration = overlayAfterScan(server, player);
            assertEquals("hud.sandstorm.tremor_sensor.vibration_activity", vibration.getString());
            assertArrayEquals(new Object[] {86}, vibration.getArgs());
        } finally {
            // These run even if an assertion fails, so the worm is removed and the player is
            // restored for later tests.
            worm.discard();
            player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            player.getInventory().setItem(slot, ItemStack.EMPTY);
            player.teleportTo(oldX, oldY, oldZ);
        }
    }
}
