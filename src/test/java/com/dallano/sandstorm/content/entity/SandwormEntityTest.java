/*
 * Follows the sandworm through its two states. It starts submerged and hunting, breaches near a
 * player ten blocks away within 60 ticks, and deals its damage. It then stays surfaced for exactly
 * SURFACE_DURATION_TICKS ticks before submerging. The same file checks that a curator sentinel's
 * alarm turns on once a player is nearby, and that a derelict automaton loaded with the
 * Deactivated flag reads back as deactivated.
 */
package com.dallano.sandstorm.content.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.content.entity.ai.SandwormState;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.storage.ValueInput;

class SandwormEntityTest {
    @Test
    void E19_sandwormBreachesUnderItsPreyAndDivesWhenItsSurfaceTimerRunsOut() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        FanghornEntityTest.floor(level, 108000, 108020, 0, 4);
        SandwormEntity worm = FanghornEntityTest.spawn(level, SandStormEntities.SANDWORM, 108002.5D, 2.5D);
        ServerPlayer player = FanghornEntityTest.survivalPlayerAt(server, 108012.5D, 2.5D);
        assertEquals(SandwormState.SUBMERGED_HUNTING, worm.getSandwormState());

        // It chases under the sand and breaches within 4 blocks: 10 damage to everything near.
        int ticks = 0;
        // The post-increment caps the wait at 60 ticks; the loop stops on the first tick the state
        // changes.
        while (worm.getSandwormState() == SandwormState.SUBMERGED_HUNTING && ticks++ < 60) {
            server.tickServer();
        }
        assertEquals(SandwormState.SURFACED_ASSAULT, worm.getSandwormState());
        // A 20-health player left at 10 took exactly one breach of 10.
        assertEquals(10.0F, player.getHealth());

        // It stays up for the 200 ticks of its surface timer, then dives again.
        player.setHealth(player.getMaxHealth());
        // The player is moved about 500 blocks away before the surface timer is counted.
        player.setPos(108500.5D, 64.0D, 2.5D);
        // One tick short of the timer the worm is still up, and the next tick sends it down. Its
        // surfaced time therefore equals SURFACE_DURATION_TICKS exactly.
        for (int i = 0; i < SandwormEntity.SURFACE_DURATION_TICKS - 1; i++) {
            server.tickServer();
        }
        assertEquals(SandwormState.SURFACED_ASSAULT, worm.getSandwormState());
        server.tickServer();
        assertEquals(SandwormState.SUBMERGED_HUNTING, worm.getSandwormState());
        worm.discard();
    }

    @Test
    void curatorSentinelRaisesItsAlarmWhileItHasATarget() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        FanghornEntityTest.floor(level, 108040, 108050, 0, 4);
        CuratorSentinelEntity curator = FanghornEntityTest.spawn(level, SandStormEntities.CURATOR_SENTINEL, 108042.5D, 2.5D);
        FanghornEntityTest.survivalPlayerAt(server, 108049.5D, 2.5D);
        // The alarm is off before any tick; a single tick with a player seven blocks away turns it
        // on.
        assertFalse(curator.isAlarmActive());
        server.tickServer();
        assertTrue(curator.isAlarmActive());
        curator.discard();
    }

    @Test
    void aDerelictAutomatonLoadedDeactivatedStaysDeactivated() {
        MinecraftServer server = StandInLoader.boot();
        // The automaton is never added to the level; only load and the getter are exercised.
        DerelictAutomatonEntity automaton = SandStormEntities.DERELICT_AUTOMATON.create(server.overworld(), EntitySpawnReason.EVENT);
        CompoundTag saved = new CompoundTag();
        saved.putBoolean("Deactivated", true);
        automaton.load(new ValueInput(saved));
        assertTrue(automaton.isDeactivated());
    }
}
