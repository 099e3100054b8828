/*
 * Tests the frostclaw's slam, the burst of its chest sac, and two override rules: the aura helps
 * only the owner, and the slam spares the owner. It uses FanghornEntityTest's helpers to lay the
 * floor, spawn mobs and reset the shared player. Each test restores the player's health and
 * effects where it changed them and discards its mobs at the end.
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
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.phys.Vec3;

class FrostclawEntityTest {
    @Test
    void E11_frostclawSlamsNearbyTargetsAndItsChestSacBursts() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        FanghornEntityTest.floor(level, 101000, 101012, 0, 4);
        FrostclawEntity frostclaw = FanghornEntityTest.spawn(level, SandStormEntities.FROSTCLAW, 101002.5D, 2.5D);
        // 3.8 blocks east of the frostclaw, within the 4-block slam range.
        ServerPlayer player = FanghornEntityTest.survivalPlayerAt(server, 101006.3D, 2.5D);
        // Zero velocity, so the 0.45 lift can be read exactly afterwards.
        player.setDeltaMovement(Vec3.ZERO);

        // It picks the player and, within 4 blocks, slams: 14 damage, Slowness III, a 0.45 lift.
        server.tickServer();
        assertEquals(player, frostclaw.getTarget());
        // 20 - 14 = 6, and amplifier 2 is Slowness III.
        assertEquals(6.0F, player.getHealth());
        assertEquals(2, player.getEffect(MobEffects.SLOWNESS).getAmplifier());
        assertEquals(0.45D, player.getDeltaMovement().y, 1.0E-9);

        // A hit from more than 4 blocks away may burst the chest sac (25%): once burst, everything
        // within 6 blocks gets Slowness V for 200 ticks.
        player.setHealth(player.getMaxHealth());
        // Now 5 blocks away, beyond the slam range, so these hits count toward the burst.
        player.setPos(101007.5D, 64.0D, 2.5D);
        // Up to 200 tiny hits; at 25% per hit, the odds that the sac survives them all are
        // 0.75^200, which is negligible.
        for (int i = 0; i < 200 && frostclaw.isChestSacIntact(); i++) {
            frostclaw.hurtServer(level, level.damageSources().mobAttack(player), 0.01F);
        }
        assertFalse(frostclaw.isChestSacIntact());
        // Amplifier 4 is Slowness V.
        assertEquals(4, player.getEffect(MobEffects.SLOWNESS).getAmplifier());
        assertEquals(200, player.getEffect(MobEffects.SLOWNESS).getDuration());
        assertTrue(frostclaw.getHealth() < frostclaw.getMaxHealth() - 1.0F, "the blast at its chest hurts it too");
        player.setHealth(player.getMaxHealth());
        player.removeEffect(MobEffects.SLOWNESS);
        frostclaw.discard();
    }

    @Test
    void anOverriddenFrostclawGivesItsOwnerFireResistanceOnly() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        FanghornEntityTest.floor(level, 101020, 101030, 0, 4);
        ServerPlayer player = FanghornEntityTest.survivalPlayerAt(server, 101026.5D, 2.5D);
        FrostclawEntity frostclaw = FanghornEntityTest.spawn(level, SandStormEntities.FROSTCLAW, 101022.5D, 2.5D);
        // Its random wander could carry it out of the aura's reach; the aura runs without AI.
        frostclaw.setNoAi(true);
        frostclaw.setOverridden(true);
        // A random UUID makes some other player the owner.
        frostclaw.setOverrideOwner(java.util.UUID.randomUUID());
        for (int i = 0; i < 20; i++) {
            server.tickServer();
        }
        assertFalse(player.hasEffect(MobEffects.FIRE_RESISTANCE));
        // That player gets no fire resistance and no damage either.
        assertEquals(player.getMaxHealth(), player.getHealth());

        // Making the player the owner grants the aura within 20 ticks.
        frostclaw.setOverrideOwner(player.getUUID());
        for (int i = 0; i < 20; i++) {
            server.tickServer();
        }
        assertTrue(player.hasEffect(MobEffects.FIRE_RESISTANCE));
        player.removeEffect(MobEffects.FIRE_RESISTANCE);
        frostclaw.discard();
    }

    @Test
    void anOverriddenFrostclawsSlamSparesItsOwner() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        FanghornEntityTest.floor(level, 101040, 101050, 0, 4);
        ServerPlayer player = FanghornEntityTest.survivalPlayerAt(server, 101045.5D, 2.5D);
        FrostclawEntity frostclaw = FanghornEntityTest.spawn(level, SandStormEntities.FROSTCLAW, 101042.5D, 2.5D);
        // The scorpion is 2 blocks west of the frostclaw and the player 3 blocks east, so both are
        // within slam reach.
        SeismicScorpionEntity monster = FanghornEntityTest.spawn(level, SandStormEntities.SEISMIC_SCORPION, 101040.5D, 2.5D);
        frostclaw.setNoAi(true);
        monster.setNoAi(true);
        frostclaw.setOverridden(true);
        frostclaw.setOverrideOwner(player.getUUID());
        frostclaw.setTarget(monster);
        server.tickServer();
        // One slam hits its target for 14 and leaves the owner at full health.
        assertEquals(monster.getMaxHealth() - 14.0F, monster.getHealth());
        assertEquals(player.getMaxHealth(), player.getHealth());
        monster.discard();
        frostclaw.discard();
    }
}
