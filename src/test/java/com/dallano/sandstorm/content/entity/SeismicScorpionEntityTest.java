/*
 * Checks the seismic scorpion's stings in a running server. With a sandworm and a player both
 * present, the scorpion picks the worm. One sting takes 9 health from the worm, forces it into its
 * surfaced assault state with a near-full surface timer, and applies Slowness V and Weakness III.
 * Once the worm is gone, a nearby player is stung with Poison II and Slowness II. A second test
 * shows that a deactivated scorpion leaves an adjacent player at full health over 60 ticks. Each
 * test works in its own coordinate range and removes what it spawned.
 */
package com.dallano.sandstorm.content.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.content.entity.ai.SandwormState;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;

class SeismicScorpionEntityTest {
    @Test
    void E17_seismicScorpionStingsWormsToTheSurfaceAndPoisonsOthers() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        FanghornEntityTest.floor(level, 107000, 107012, 0, 4);
        FanghornEntityTest.survivalPlayerAt(server, 107100.5D, 2.5D);
        SandwormEntity worm = FanghornEntityTest.spawn(level, SandStormEntities.SANDWORM, 107005.5D, 2.5D);
        SeismicScorpionEntity scorpion = FanghornEntityTest.spawn(level, SandStormEntities.SEISMIC_SCORPION, 107002.5D, 2.5D);

        // Worms come first as targets; a sting forces the worm up with a fresh surface timer.
        server.tickServer();
        assertSame(worm, scorpion.getTarget());
        assertEquals(worm.getMaxHealth() - 9.0F, worm.getHealth());
        assertEquals(SandwormState.SURFACED_ASSAULT, worm.getSandwormState());
        // The timer may already have counted down once in the tick that surfaced the worm, so one
        // tick below the full duration is accepted.
        assertTrue(worm.getSurfaceTimer() >= SandwormEntity.SURFACE_DURATION_TICKS - 1);
        // Effect amplifiers are zero-based: 4 is Slowness V and 2 is Weakness III.
        assertEquals(4, worm.getEffect(MobEffects.SLOWNESS).getAmplifier());
        assertEquals(2, worm.getEffect(MobEffects.WEAKNESS).getAmplifier());
        worm.discard();

        // Anything else it stings is poisoned and slowed.
        ServerPlayer player = FanghornEntityTest.survivalPlayerAt(server, 107004.0D, 2.5D);
        // The worm was discarded but may still be held as the target; clearing it lets the
        // scorpion pick the player.
        scorpion.setTarget(null);
        int ticks = 0;
        // Ticks until the first hit lands, for at most 60 ticks. The health check comes first and
        // short-circuits, and the post-increment lets ticks 0 through 59 pass, so the loop cannot
        // run on forever.
        while (player.getHealth() == player.getMaxHealth() && ticks++ < 60) {
            server.tickServer();
        }
        assertEquals(1, player.getEffect(MobEffects.POISON).getAmplifier());
        assertEquals(1, player.getEffect(MobEffects.SLOWNESS).getAmplifier());
        // Restores the player's health and removes both effects so the player is not left poisoned
        // or slowed after the test.
        player.removeEffect(MobEffects.POISON);
        player.removeEffect(MobEffects.SLOWNESS);
        player.setHealth(player.getMaxHealth());
        scorpion.discard();
    }

    @Test
    void aDeactivatedScorpionNextToAPlayerDoesNotSting() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        FanghornEntityTest.floor(level, 107020, 107026, 0, 4);
        SeismicScorpionEntity scorpion = FanghornEntityTest.spawn(level, SandStormEntities.SEISMIC_SCORPION, 107022.5D, 2.5D);
        scorpion.setDeactivated(true);
        ServerPlayer player = FanghornEntityTest.survivalPlayerAt(server, 107024.0D, 2.5D);
        // Sixty ticks is the same window the first test gives the scorpion to sting a player 1.5
        // blocks away.
        for (int i = 0; i < 60; i++) {
            server.tickServer();
        }
        assertEquals(player.getMaxHealth(), player.getHealth());
        scorpion.discard();
    }
}
