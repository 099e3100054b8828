/*
 * Tests how the radioactive waste barrel affects the player by distance. Each time, the test moves
 * the player east of the barrel, ticks 20 times and reads the Wither and nausea effects.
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
import net.minecraft.world.effect.MobEffects;

class RadioactiveWasteBarrelBlockEntityTest {

    @Test
    void BE11_radioactiveWasteBarrelWithersAndSickensThoseNearIt() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
        BlockPos pos = new BlockPos(80600, 100, 0);
        level.setBlockAndUpdate(pos, SandStormBlocks.RADIOACTIVE_WASTE_BARREL.defaultBlockState());
        // Clears effects left over from earlier tests, so the checks see only what the barrel
        // applies.
        player.removeEffect(MobEffects.WITHER);
        player.removeEffect(MobEffects.NAUSEA);

        // Close by (within 2 blocks of the centre): Wither II and nausea.
        player.teleportTo(80601.5, 100, 0.5);
        for (int i = 0; i < 20; i++) server.tickServer();
        // Amplifier 1 means Wither II.
        assertEquals(1, player.getEffect(MobEffects.WITHER).getAmplifier());
        assertTrue(player.hasEffect(MobEffects.NAUSEA));

        // Three blocks away: Wither I; six blocks away: nothing new.
        player.removeEffect(MobEffects.WITHER);
        // x 80603.5 is 3 blocks from the centre, which gives amplifier 0 (Wither I).
        player.teleportTo(80603.5, 100, 0.5);
        for (int i = 0; i < 20; i++) server.tickServer();
        assertEquals(0, player.getEffect(MobEffects.WITHER).getAmplifier());
        player.removeEffect(MobEffects.WITHER);
        // x 80606.5 is 6 blocks away. Because Wither was removed just before, its absence shows
        // that the barrel applied nothing new.
        player.teleportTo(80606.5, 100, 0.5);
        for (int i = 0; i < 20; i++) server.tickServer();
        assertFalse(player.hasEffect(MobEffects.WITHER));
    }
}
