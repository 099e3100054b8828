/*
 * Exercises the glinthawk in a booted server with a floor and a survival player placed by helpers
 * of FanghornEntityTest. The first test checks that one tick is enough for the hawk to dive on the
 * player, hurt and slow them, and climb away. It then overrides the hawk and checks that the
 * player can mount it and make it climb. The second test overrides a hawk, aims its move control
 * below its feet, and checks that the goal is dropped within a bounded number of ticks.
 */
package com.dallano.sandstorm.content.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;

class GlinthawkEntityTest {
    @Test
    void E14_glinthawkDivesAtPlayersAndFliesWithItsRiderOnceOverridden() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        FanghornEntityTest.floor(level, 104000, 104008, 0, 4);
        GlinthawkEntity hawk = FanghornEntityTest.spawn(level, SandStormEntities.GLINTHAWK, 104002.5D, 2.5D);
        ServerPlayer player = FanghornEntityTest.survivalPlayerAt(server, 104004.0D, 2.5D);

        // The dive: 6 damage and Slowness II for 60 ticks, then the hawk pulls up.
        server.tickServer();
        // A player starts at 20 health, so one dive of 6 leaves 14; a second hit in the same tick
        // would show as 8.
        assertEquals(14.0F, player.getHealth());
        // Effect amplifiers count from zero, so 1 is Slowness II.
        assertEquals(1, player.getEffect(MobEffects.SLOWNESS).getAmplifier());
        assertEquals(60, player.getEffect(MobEffects.SLOWNESS).getDuration());
        // The height check must hold after that single tick, so the hawk has to climb away in the
        // same tick as the dive.
        assertTrue(hawk.getY() > 64.0D);

        // Overridden, it drops players as targets and any player can ride it; jumping climbs.
        player.setHealth(player.getMaxHealth());
        hawk.setOverridden(true);
        // One tick lets the override take effect before the target is read.
        server.tickServer();
        assertNull(hawk.getTarget());
        // Mounting goes through a real main-hand interaction, so the hawk's own interaction
        // handling must accept the rider.
        assertEquals(InteractionResult.SUCCESS, player.interactOn(hawk, InteractionHand.MAIN_HAND));
        assertSame(hawk, player.getVehicle());
        // The start height is taken after mounting, so the climb measured comes only from the five
        // jumping ticks.
        double startY = hawk.getY();
        player.setJumping(true);
        for (int i = 0; i < 5; i++) {
            server.tickServer();
        }
        player.setJumping(false);
        assertTrue(hawk.getY() > startY + 1.0D, "climbed from " + startY + " to " + hawk.getY());
        // Dismounting, clearing the leftover Slowness and discarding the hawk leave the player and
        // level without leftovers from this test.
        player.stopRiding();
        player.removeEffect(MobEffects.SLOWNESS);
        hawk.discard();
    }

    @Test
    void aHawkGivesUpAFlightIntoTheGround() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        FanghornEntityTest.floor(level, 104100, 104104, 0, 4);
        GlinthawkEntity hawk = FanghornEntityTest.spawn(level, SandStormEntities.GLINTHAWK, 104102.5D, 2.5D);
        hawk.setOverridden(true);
        // The hawk is lifted to y 66 and sent toward y 61, five blocks straight down toward the
        // floor.
        hawk.setPos(104102.5D, 66.0D, 2.5D);
        hawk.getMoveControl().setWantedPosition(104102.0D, 61.0D, 2.0D, 0.8D);
        // The loop ends on the first tick the move control drops its wanted position, with 40
        // ticks as the ceiling; the assert fails only if the goal survives all 40.
        for (int i = 0; i < 40 && hawk.getMoveControl().hasWanted(); i++) {
            server.tickServer();
        }
        assertFalse(hawk.getMoveControl().hasWanted());
        hawk.discard();
    }
}
