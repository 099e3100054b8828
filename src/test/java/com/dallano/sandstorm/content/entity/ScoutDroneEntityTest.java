/*
 * Checks the scout drone's cycle against a survival player six blocks away. It fires five beams,
 * recharges for 100 ticks without firing, then clears its shot count. The second test checks that
 * a deactivated drone drops to 1 health at once and never fires at a player within range.
 */
package com.dallano.sandstorm.content.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

class ScoutDroneEntityTest {
    @Test
    void E12_scoutDroneFiresFiveSandBeamsThenRecharges() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        FanghornEntityTest.floor(level, 102000, 102012, 0, 4);
        ScoutDroneEntity drone = FanghornEntityTest.spawn(level, SandStormEntities.SCOUT_DRONE, 102002.5D, 2.5D);
        ServerPlayer player = FanghornEntityTest.survivalPlayerAt(server, 102008.5D, 2.5D);

        // Each beam deals 1.5; the fifth one starts the recharge.
        int ticks = 0;
        // The post-increment caps the wait at 600 ticks; the loop ends on the first tick the drone
        // reports recharging.
        while (!drone.isRecharging() && ticks++ < 600) {
            server.tickServer();
        }
        assertTrue(drone.isRecharging());
        assertEquals(5, drone.getShotCount());
        // Five beams of 1.5 take a 20-health player to 12.5.
        assertEquals(20.0F - 5 * 1.5F, player.getHealth());

        // While recharging it does not fire; after 100 ticks it is ready again.
        for (int i = 0; i < 99; i++) {
            server.tickServer();
        }
        assertTrue(drone.isRecharging());
        assertEquals(20.0F - 5 * 1.5F, player.getHealth());
        server.tickServer();
        assertFalse(drone.isRecharging());
        assertEquals(0, drone.getShotCount());
        // Health is restored so the player does not carry this test's damage into later ones.
        player.setHealth(player.getMaxHealth());
        drone.discard();
    }

    @Test
    void aDeactivatedScoutDroneDropsToOneHealthAndStopsShooting() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        FanghornEntityTest.floor(level, 102020, 102030, 0, 4);
        ScoutDroneEntity drone = FanghornEntityTest.spawn(level, SandStormEntities.SCOUT_DRONE, 102022.5D, 2.5D);
        ServerPlayer player = FanghornEntityTest.survivalPlayerAt(server, 102026.5D, 2.5D);
        // Deactivation happens before any tick, and both max health and current health read 1
        // immediately.
        drone.setDeactivated(true);
        assertEquals(1.0F, drone.getMaxHealth());
        assertEquals(1.0F, drone.getHealth());
        // Over 120 ticks the player four blocks away takes no damage and the drone's shot count
        // stays at 0.
        for (int i = 0; i < 120; i++) {
            server.tickServer();
        }
        assertEquals(player.getMaxHealth(), player.getHealth());
        assertEquals(0, drone.getShotCount());
        drone.discard();
    }
}
