/*
 * Checks the evasive reflex thruster: a mob hit on a player with the chip and enough suit energy
 * is dodged, so `hurtServer` returns false and health stays the same. The player moves along x,
 * away from the attacker, and pays suit energy. `standOnFloor` lays a stone strip far from the
 * other tests and resets the shared player. The second test covers the missing-energy case, the
 * 30-tick cooldown and the longer jump away from a sandworm.
 */
package com.dallano.sandstorm.content.survival;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.component.SuitPowerComponent;
import com.dallano.sandstorm.content.entity.SandStormEntities;
import com.dallano.sandstorm.content.entity.SandwormEntity;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

class TacticalDodgeHandlerTest {
    /**
     * A far x keeps this floor clear of the areas other tests build in.
     */
    private static final int X = 62_000;
    private static final String THRUSTER_TAG = "sandstorm.chip.evasive_reflex_thruster";

    private static ServerPlayer standOnFloor(MinecraftServer server) {
        ServerLevel level = server.overworld();
        // The strip covers x X..X+40 and z -2..2 at y 64, so every dodge target in these tests
        // lands on stone at y 65.
        for (int x = X; x <= X + 40; x++) {
            for (int z = -2; z <= 2; z++) {
                level.setBlockAndUpdate(new BlockPos(x, 64, z), Blocks.STONE.defaultBlockState());
            }
        }
        ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
        player.teleportTo(X + 10.5, 65.0, 0.5);
        // Other tests share the player: start at full health with an empty suit.
        player.setHealth(player.getMaxHealth());
        SuitSurvivalHandler.getOrCreateSuit(player).getEnergyStorage().setStoredEnergy(0L);
        // Lets any earlier dodge's 30-tick cooldown run out.
        for (int i = 0; i < 30; i++) {
            server.tickServer();
        }
        return player;
    }

    /**
     * Only the attacker's x changes between calls. It decides which way the player is pushed: an
     * attacker at a lower x sends the player toward higher x, and one at a higher x sends it back.
     */
    private static LivingEntity attackerAt(LivingEntity attacker, double x) {
        attacker.setPos(x, 65.0, 0.5);
        return attacker;
    }

    @Test
    void I07_tacticalDodgeTeleportsAwayFromAttackerForSuitEnergy() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        // The position is saved before `standOnFloor` teleports the player, so `finally` can put
        // the player back.
        Vec3 old = server.getPlayerList().getPlayers().getFirst().position();
        ServerPlayer player = standOnFloor(server);
        SuitPowerComponent suit = SuitSurvivalHandler.getOrCreateSuit(player);
        try {
            MugenInfinityHandlerTest.chargeBesideSteed(server, player, 1_000L);
            SuitSurvivalHandlerTest.tag(player, "add", THRUSTER_TAG);
            float health = player.getHealth();

            LivingEntity wolf = attackerAt(EntityType.WOLF.create(level, EntitySpawnReason.TRIGGERED), X + 7.5);
            // The wolf is 3 blocks below the player at X+10.5, and the dodge moves the player 7
            // blocks the other way, to X+17.5. The cost is 40, so 1,000 becomes 960.
            assertFalse(player.hurtServer(level, level.damageSources().mobAttack(wolf), 6.0F));
            assertEquals(new Vec3(X + 17.5, 65.0, 0.5), player.position());
            assertEquals(health, player.getHealth());
            assertEquals(960L, suit.getStoredEnergy());
        } finally {
            SuitSurvivalHandlerTest.tag(player, "remove", THRUSTER_TAG);
            suit.getEnergyStorage().setStoredEnergy(0L);
            player.setHealth(player.getMaxHealth());
            player.teleportTo(old.x, old.y, old.z);
        }
    }

    @Test
    void dodgeWaitsThirtyTicksNeedsEnergyAndFleesSandwormsFarther() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        Vec3 old = server.getPlayerList().getPlayers().getFirst().position();
        ServerPlayer player = standOnFloor(server);
        SuitPowerComponent suit = SuitSurvivalHandler.getOrCreateSuit(player);
        try {
            SuitSurvivalHandlerTest.tag(player, "add", THRUSTER_TAG);
            float health = player.getHealth();
            SandwormEntity worm = SandStormEntities.SANDWORM.create(level, EntitySpawnReason.TRIGGERED);

            // No energy: the hit lands and no cooldown starts.
            assertTrue(player.hurtServer(level, level.damageSources().mobAttack(attackerAt(worm, X + 5.5)), 1.0F));
            assertEquals(health - 1.0F, player.getHealth());

            MugenInfinityHandlerTest.chargeBesideSteed(server, player, 500L);
            assertFalse(player.hurtServer(level, level.damageSources().mobAttack(attackerAt(worm, X + 5.5)), 1.0F));
            // A worm at X+5.5 pushes the player 20 blocks, from X+10.5 to X+30.5, farther than the
            // wolf's 7.
            assertEquals(new Vec3(X + 30.5, 65.0, 0.5), player.position());

            // Twenty-nine ticks are one short of the cooldown, so the next hit lands: the player
            // stays put and the energy stays at 460, that is 500 minus the 40 paid for the first
            // dodge.
            for (int i = 0; i < 29; i++) {
                server.tickServer();
            }
            assertTrue(player.hurtServer(level, level.damageSources().mobAttack(attackerAt(worm, X + 40.5)), 1.0F));
            assertEquals(new Vec3(X + 30.5, 65.0, 0.5), player.position());
            assertEquals(460L, suit.getStoredEnergy());

            // The 30th tick ends the cooldown. The worm now stands at the higher x, so the player
            // jumps 20 blocks back to X+10.5 and pays 40 more, leaving 420.
            server.tickServer();
            assertFalse(player.hurtServer(level, level.damageSources().mobAttack(attackerAt(worm, X + 40.5)), 1.0F));
            assertEquals(new Vec3(X + 10.5, 65.0, 0.5), player.position());
            assertEquals(420L, suit.getStoredEnergy());
        } finally {
            // Removes the chip tag, empties the suit, refills health and moves the player back so
            // later tests start from the same state.
            SuitSurvivalHandlerTest.tag(player, "remove", THRUSTER_TAG);
            suit.getEnergyStorage().setStoredEnergy(0L);
            player.setHealth(player.getMaxHealth());
            player.teleportTo(old.x, old.y, old.z);
        }
    }
}
