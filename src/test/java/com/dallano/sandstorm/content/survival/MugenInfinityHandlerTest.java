package com.dallano.sandstorm.content.survival;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.component.ExoSuitChipComponent;
import com.dallano.sandstorm.component.SuitPowerComponent;
import com.dallano.sandstorm.content.item.SandStormItems;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

class MugenInfinityHandlerTest {
    private static SuitPowerComponent suitUp(ServerPlayer player, long energy) {
        player.setHealth(player.getMaxHealth());
        player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(SandStormItems.SPACE_SUIT_HELMET));
        player.setItemSlot(EquipmentSlot.CHEST, new ItemStack(SandStormItems.SPACE_SUIT_CHESTPLATE));
        player.setItemSlot(EquipmentSlot.LEGS, new ItemStack(SandStormItems.SPACE_SUIT_LEGGINGS));
        player.setItemSlot(EquipmentSlot.FEET, new ItemStack(SandStormItems.SPACE_SUIT_BOOTS));
        SuitPowerComponent suit = SuitSurvivalHandler.getOrCreateSuit(player);
        assertTrue(suit.installChip(ExoSuitChipComponent.ASYMPTOTIC_INFINITY_BARRIER));
        suit.getEnergyStorage().setStoredEnergy(energy);
        return suit;
    }

    private static void strip(MinecraftServer server, ServerPlayer player, SuitPowerComponent suit) {
        suit.removeChip(ExoSuitChipComponent.ASYMPTOTIC_INFINITY_BARRIER);
        suit.getEnergyStorage().setStoredEnergy(0L);
        for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            player.setItemSlot(slot, ItemStack.EMPTY);
        }
        player.setGameMode(GameType.SURVIVAL);
        player.setHealth(player.getMaxHealth());
        server.tickServer();
    }

    @Test
    void I06_mugenBarrierBlocksDamageForSuitEnergyAndTellsClients() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
        SuitPowerComponent suit = suitUp(player, 10_000L);
        try {
            float health = player.getHealth();
            assertFalse(player.hurtServer(level, level.damageSources().generic(), 4.0F));
            assertEquals(health, player.getHealth());
            assertEquals(10_000L - 450L, suit.getStoredEnergy());
            assertTrue(MugenInfinityHandler.isClientMugenActive(player.getId()));
            assertTrue(MugenInfinityHandler.getClientImpactFlashStrength(player.getId()) > 0.0F);

            // Upkeep: 40 SP per tick while the barrier is up.
            server.tickServer();
            assertEquals(10_000L - 450L - 40L, suit.getStoredEnergy());

            // Knockback is cancelled for a flat 50.
            assertTrue(MugenInfinityHandler.shouldCancelKnockback(player));
            assertEquals(10_000L - 450L - 40L - 50L, suit.getStoredEnergy());

            // Taking the suit off drops the barrier; the clients hear of it on the next tick.
            player.setItemSlot(EquipmentSlot.FEET, ItemStack.EMPTY);
            server.tickServer();
            assertFalse(MugenInfinityHandler.isClientMugenActive(player.getId()));
            player.hurtServer(level, level.damageSources().generic(), 4.0F);
            assertEquals(health - 4.0F, player.getHealth());
        } finally {
            strip(server, player, suit);
        }
    }

    @Test
    void barrierBlocksEvenWhenShortOfEnergyButKillAndEmptySuitPass() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
        SuitPowerComponent suit = suitUp(player, 100L);
        try {
            assertEquals(265L, MugenInfinityHandler.calculateDamageBlockCost(0.3F));
            float health = player.getHealth();
            assertTrue(player.hurtServer(level, new DamageSource(DamageTypes.GENERIC_KILL, null), 1.0F));
            assertEquals(health - 1.0F, player.getHealth());

            // 100 SP left, a hit costing 450 is still blocked and drains the rest.
            assertFalse(player.hurtServer(level, level.damageSources().generic(), 4.0F));
            assertEquals(0L, suit.getStoredEnergy());
            assertTrue(player.hurtServer(level, level.damageSources().generic(), 4.0F));
            assertEquals(health - 5.0F, player.getHealth());

            // Creative players with the chip are never charged and never shielded by the server.
            suit.getEnergyStorage().setStoredEnergy(1_000L);
            player.setGameMode(GameType.CREATIVE);
            server.tickServer();
            assertEquals(1_000L, suit.getStoredEnergy());
            assertFalse(MugenInfinityHandler.isMugenActive(player));
        } finally {
            strip(server, player, suit);
        }
    }
}
