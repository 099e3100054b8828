/*
 * Exercises the warden android in a running server. Its boss bar appears for a player in the
 * level. Its seismic stomp lands on the 120th tick and weakens and slows a nearby apex sandworm,
 * and its EMP on the 160th tick drains 5000 from the player's suit and makes them glow. The bar
 * turns from blue to red once health falls to 35% or less. The other two tests show that while
 * deactivated it takes no damage and does not hit an adjacent player it was targeting. Each test
 * discards the warden and ticks once more so it drops out of the level.
 */
package com.dallano.sandstorm.content.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.component.SuitPowerComponent;
import com.dallano.sandstorm.content.survival.SuitSurvivalHandler;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.GameType;

class WardenAndroidEntityTest {
    @Test
    void E13_wardenAndroidShowsItsBossBarStompsAndDrainsSuitsWithItsEmp() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        FanghornEntityTest.floor(level, 103000, 103016, 0, 4);
        ServerPlayer player = FanghornEntityTest.survivalPlayerAt(server, 103012.5D, 2.5D);
        player.setGameMode(GameType.CREATIVE);
        SuitPowerComponent suit = SuitSurvivalHandler.getOrCreateSuit(player);
        // 12000 stored, so the 5000 drain leaves 7000 for the check below.
        suit.getEnergyStorage().setStoredEnergy(12_000L);
        ApexSandwormEntity target = FanghornEntityTest.spawn(level, SandStormEntities.APEX_SANDWORM, 103006.5D, 2.5D);
        // The AI-less sandworm stays in place as the warden's target and the stomp's victim.
        target.setNoAi(true);
        // The bars visible before the warden spawns are snapshotted so the warden's own bar can be
        // found as the one new entry.
        java.util.Set<BossEvent> barsBefore = java.util.Set.copyOf(player.getVisibleBossBars());
        WardenAndroidEntity warden = FanghornEntityTest.spawn(level, SandStormEntities.WARDEN_ANDROID, 103002.5D, 2.5D);
        warden.setTarget(target);

        // A player in the level sees its boss bar.
        BossEvent bar = player.getVisibleBossBars().stream().filter(b -> !barsBefore.contains(b)).findFirst().orElseThrow();
        assertEquals("entity.sandstorm.warden_android", bar.getName().getString());
        assertEquals(BossEvent.BossBarOverlay.NOTCHED_12, bar.getOverlay());
        assertTrue(bar.shouldDarkenScreen());

        // The seismic stomp (first after 120 ticks) slows and weakens everything around it.
        for (int i = 0; i < 119; i++) {
            server.tickServer();
        }
        assertFalse(target.hasEffect(MobEffects.WEAKNESS));
        server.tickServer();
        // Amplifiers are zero-based: Weakness II and Slowness III.
        assertEquals(1, target.getEffect(MobEffects.WEAKNESS).getAmplifier());
        assertEquals(2, target.getEffect(MobEffects.SLOWNESS).getAmplifier());

        // The EMP (first after 160 ticks) drains 5000 suit energy from players in sight and makes them glow.
        for (int i = 0; i < 40; i++) {
            server.tickServer();
        }
        assertEquals(7_000L, suit.getStoredEnergy());
        assertTrue(player.hasEffect(MobEffects.GLOWING));

        // At 35% health or less the bar turns red.
        assertEquals(BossEvent.BossBarColor.BLUE, bar.getColor());
        // Damage equal to 70% of max health leaves 30%, under the 35% threshold; the following
        // tick lets the bar take up the new health and colour.
        warden.hurtServer(level, level.damageSources().generic(), warden.getMaxHealth() * 0.7F);
        server.tickServer();
        assertEquals(BossEvent.BossBarColor.RED, bar.getColor());
        assertEquals(0.3F, bar.getProgress(), 1.0E-4F);

        warden.discard();
        target.discard();
        server.tickServer();
        // After the discard and one tick, the bar is no longer shown to the player.
        assertFalse(player.getVisibleBossBars().contains(bar));
        // Restores survival mode and removes the glow set by the EMP.
        player.setGameMode(GameType.SURVIVAL);
        player.removeEffect(MobEffects.GLOWING);
    }

    @Test
    void aDeactivatedWardenAndroidTakesNoDamage() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        WardenAndroidEntity warden = FanghornEntityTest.spawn(level, SandStormEntities.WARDEN_ANDROID, 103030.5D, 2.5D);
        warden.setDeactivated(true);
        // hurtServer returns false and health stays at max, so the 50 damage was refused outright.
        assertFalse(warden.hurtServer(level, level.damageSources().generic(), 50.0F));
        assertEquals(warden.getMaxHealth(), warden.getHealth());
        warden.discard();
        server.tickServer();
    }

    @Test
    void aDeactivatedWardenAndroidNextToAPlayerDoesNotHitIt() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        FanghornEntityTest.floor(level, 103040, 103046, 0, 4);
        WardenAndroidEntity warden = FanghornEntityTest.spawn(level, SandStormEntities.WARDEN_ANDROID, 103042.5D, 2.5D);
        ServerPlayer player = FanghornEntityTest.survivalPlayerAt(server, 103044.0D, 2.5D);
        // The target is set before deactivating, so the test shows that deactivation stops an
        // attack on a target the warden already has.
        warden.setTarget(player);
        warden.setDeactivated(true);
        for (int i = 0; i < 60; i++) {
            server.tickServer();
        }
        assertEquals(player.getMaxHealth(), player.getHealth());
        warden.discard();
        server.tickServer();
    }
}
