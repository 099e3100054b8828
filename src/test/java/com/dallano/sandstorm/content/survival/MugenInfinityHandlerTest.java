/*
 * Checks the barrier chip on a full space suit. Hits are blocked for suit energy, upkeep is
 * charged each tick, cancelling knockback costs a flat amount, and clients are told whether the
 * barrier is up. Removing a suit piece drops the barrier. Kill damage passes, a hit is still
 * blocked when energy is short, an empty suit lets hits through, and creative players are not
 * charged or shielded. suitUp equips the suit by use, charges it through chargeBesideSteed and
 * adds the chip tag. strip undoes all of it, so the shared player is reset.
 */
package com.dallano.sandstorm.content.survival;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.component.SuitPowerComponent;
import com.dallano.sandstorm.content.entity.CyberSteedEntity;
import com.dallano.sandstorm.content.entity.SandStormEntities;
import com.dallano.sandstorm.content.item.SandStormItems;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

class MugenInfinityHandlerTest {
    /**
     * This tag is added and removed through SuitSurvivalHandlerTest.tag.
     */
    private static final String BARRIER_TAG = "sandstorm.chip.asymptotic_infinity_barrier";

    /** Charges the suit as the game does: beside a tamed cyber steed with its battery upgrade, 500 a pulse. */
    static void chargeBesideSteed(MinecraftServer server, ServerPlayer player, long energy) {
        ServerLevel level = server.overworld();
        // Both interactions below must return SUCCESS: the reprogrammer tool, then the battery
        // upgrade.
        CyberSteedEntity steed = SandStormEntities.CYBER_STEED.create(level, EntitySpawnReason.EVENT);
        steed.setPos(player.getX() + 2.0, player.getY(), player.getZ());
        level.addFreshEntity(steed);
        for (Item item : new Item[] {SandStormItems.REPROGRAMMER_TOOL, SandStormItems.STEED_UPGRADE_BATTERY}) {
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
            assertEquals(InteractionResult.SUCCESS, player.interactOn(steed, InteractionHand.MAIN_HAND));
        }
        // Sneaking with an empty hand puts it on standby, so it stays beside the player.
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        player.setShiftKeyDown(true);
        assertEquals(InteractionResult.SUCCESS, player.interactOn(steed, InteractionHand.MAIN_HAND));
        player.setShiftKeyDown(false);
        SuitPowerComponent suit = SuitSurvivalHandler.getOrCreateSuit(player);
        // The loop stops when the target is reached or after 200 ticks. The exact-equals check
        // after it means the target must be a whole number of 500 pulses: 1,000 is two pulses, 500
        // is one.
        for (int tick = 0; tick < 200 && suit.getStoredEnergy() < energy; tick++) {
            server.tickServer();
        }
        // The steed is removed as soon as charging stops, so no further pulse changes the energy.
        steed.discard();
        assertEquals(energy, suit.getStoredEnergy());
    }

    /** The four pieces put on by use, the suit charged, then the barrier chip fitted by its tag. */
    private static SuitPowerComponent suitUp(MinecraftServer server, ServerPlayer player, long energy) {
        // Health starts at the maximum, so the health checks in the tests compare against a known
        // value.
        player.setHealth(player.getMaxHealth());
        for (Item piece : new Item[] {SandStormItems.SPACE_SUIT_HELMET, SandStormItems.SPACE_SUIT_CHESTPLATE,
                SandStormItems.SPACE_SUIT_LEGGINGS, SandStormItems.SPACE_SUIT_BOOTS}) {
            ItemStack stack = new ItemStack(piece);
            player.setItemInHand(InteractionHand.MAIN_HAND, stack);
            // Using a suit piece puts it into its armour slot.
            assertEquals(InteractionResult.SUCCESS, player.gameMode.useItem(player, server.overworld(), stack, InteractionHand.MAIN_HAND));
        }
        chargeBesideSteed(server, player, energy);
        SuitSurvivalHandlerTest.tag(player, "add", BARRIER_TAG);
        return SuitSurvivalHandler.getOrCreateSuit(player);
    }

    /**
     * Removes the tag, drains the energy, empties the four armour slots, resets game mode and
     * health, then ticks once. The tick lets the handler see that the barrier is off before the
     * next test.
     */
    private static void strip(MinecraftServer server, ServerPlayer player, SuitPowerComponent suit) {
        SuitSurvivalHandlerTest.tag(player, "remove", BARRIER_TAG);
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
        SuitPowerComponent suit = suitUp(server, player, 1_000L);
        try {
            float health = player.getHealth();
            // false means the hit was blocked and health is unchanged. The two costs in these
            // tests fit 250 plus 50 per point of damage: 4.0 costs 450, and 0.3 costs 265.
            assertFalse(player.hurtServer(level, level.damageSources().generic(), 4.0F));
            assertEquals(health, player.getHealth());
            assertEquals(1_000L - 450L, suit.getStoredEnergy());
            assertTrue(MugenInfinityHandler.isClientMugenActive(player.getId()));
            assertTrue(MugenInfinityHandler.getClientImpactFlashStrength(player.getId()) > 0.0F);

            // Upkeep: 40 SP per tick while the barrier is up.
            server.tickServer();
            assertEquals(1_000L - 450L - 40L, suit.getStoredEnergy());

            // Knockback is cancelled for a flat 50.
            assertTrue(MugenInfinityHandler.shouldCancelKnockback(player));
            assertEquals(1_000L - 450L - 40L - 50L, suit.getStoredEnergy());

            // Taking the suit off drops the barrier; the clients hear of it on the next tick.
            player.setItemSlot(EquipmentSlot.FEET, ItemStack.EMPTY);
            // The handler notices the missing boots on this tick and tells clients that the
            // barrier is down.
            server.tickServer();
            assertFalse(MugenInfinityHandler.isClientMugenActive(player.getId()));
            // With the barrier down, the full 4 damage lands.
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
        SuitPowerComponent suit = suitUp(server, player, 500L);
        try {
            assertEquals(265L, MugenInfinityHandler.calculateDamageBlockCost(0.3F));
            float health = player.getHealth();
            // GENERIC_KILL damage passes the barrier and costs no energy; the next comment's 50
            // left comes from the first generic hit alone.
            assertTrue(player.hurtServer(level, new DamageSource(DamageTypes.GENERIC_KILL, null), 1.0F));
            assertEquals(health - 1.0F, player.getHealth());

            // 50 SP left after one hit, a second hit costing 450 is still blocked and drains the rest.
            assertFalse(player.hurtServer(level, level.damageSources().generic(), 4.0F));
            assertFalse(player.hurtServer(level, level.damageSources().generic(), 4.0F));
            assertEquals(0L, suit.getStoredEnergy());
            // With the suit empty, this hit lands, so the health loss totals 1 + 4 = 5.
            assertTrue(player.hurtServer(level, level.damageSources().generic(), 4.0F));
            assertEquals(health - 5.0F, player.getHealth());

            // Creative players with the chip are never charged and never shielded by the server.
            player.setGameMode(GameType.CREATIVE);
            chargeBesideSteed(server, player, 1_000L);
            server.tickServer();
            assertEquals(1_000L, suit.getStoredEnergy());
            assertFalse(MugenInfinityHandler.isMugenActive(player));
        } finally {
            strip(server, player, suit);
        }
    }
}
