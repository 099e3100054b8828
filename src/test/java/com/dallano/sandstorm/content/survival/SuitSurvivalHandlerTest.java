/*
 * Checks that suit power is kept once per player and follows the armour worn, the chip tags and
 * the energy rules. The `tag` helper runs the game's /tag command as an operator, and the next
 * server tick turns the player's tags into fitted chips. Both tests use the first player of one
 * booted server, so each undoes its armour, energy and tags in `finally`.
 */
package com.dallano.sandstorm.content.survival;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.component.ExoSuitChipComponent;
import com.dallano.sandstorm.component.SuitPowerComponent;
import com.dallano.sandstorm.content.item.SandStormItems;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

class SuitSurvivalHandlerTest {
    /** An operator runs the game's /tag on the player: add fits a chip, remove takes it out. */
    static void tag(ServerPlayer player, String action, String tag) {
        // Permission level 2 lets the command source run /tag, and the scoreboard name limits the
        // command to this one player.
        player.getServer().getCommands().performPrefixedCommand(player.createCommandSourceStack().withPermission(2),
                "/tag " + player.getScoreboardName() + " " + action + " " + tag);
    }

    @Test
    void I08_suitPowerIsPerPlayerWithChipsAndFullSuitCheck() {
        // The first player of the booted server is shared with other test classes, which is why
        // the `finally` block below empties the suit again.
        ServerPlayer player = StandInLoader.boot().getPlayerList().getPlayers().getFirst();
        SuitPowerComponent suit = SuitSurvivalHandler.getOrCreateSuit(player);
        // Looking the suit up by player or by UUID gives the same instance, so changes made
        // through `suit` show up through either lookup.
        assertSame(suit, SuitSurvivalHandler.getOrCreateSuit(player.getUUID()));
        try {
            player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(SandStormItems.SPACE_SUIT_HELMET));
            player.setItemSlot(EquipmentSlot.CHEST, new ItemStack(SandStormItems.SPACE_SUIT_CHESTPLATE));
            player.setItemSlot(EquipmentSlot.LEGS, new ItemStack(SandStormItems.SPACE_SUIT_LEGGINGS));
            // Three of the four pieces are not a full suit, yet all three are counted.
            assertFalse(SuitSurvivalHandler.getOrCreateSuit(player).isFullSuitEquipped());
            assertEquals(3, suit.getEquippedArmorCount());
            player.setItemSlot(EquipmentSlot.FEET, new ItemStack(SandStormItems.SPACE_SUIT_BOOTS));
            assertTrue(SuitSurvivalHandler.getOrCreateSuit(player).isFullSuitEquipped());

            suit.getEnergyStorage().setStoredEnergy(5_000L);
            // With 5,000 stored, drawing 3,000 works and leaves 2,000.
            assertTrue(SuitSurvivalHandler.consumePlayerEnergy(player, 3_000L));
            // A second draw of 3,000 asks for more than the 2,000 left, so it fails and takes
            // nothing.
            assertFalse(SuitSurvivalHandler.consumePlayerEnergy(player, 3_000L));
            assertEquals(2_000L, suit.getStoredEnergy());
            // Drawing from the component directly is capped by what is stored: asking for 5,000
            // returns the 2,000 there and leaves 0.
            assertEquals(2_000L, suit.consumeEnergy(5_000L));
            assertEquals(0L, suit.getStoredEnergy());
        } finally {
            // Empties all four armour slots and the energy so later tests start with a bare
            // player.
            for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
                player.setItemSlot(slot, ItemStack.EMPTY);
            }
            suit.getEnergyStorage().setStoredEnergy(0L);
        }
    }

    /** Chips follow the player's tags each tick; the barrier and the dodge thruster refuse each other. */
    @Test
    void barrierAndDodgeChipsExcludeEachOther() {
        MinecraftServer server = StandInLoader.boot();
        ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
        SuitPowerComponent suit = SuitSurvivalHandler.getOrCreateSuit(player);
        try {
            tag(player, "add", "sandstorm.chip.evasive_reflex_thruster");
            tag(player, "add", "sandstorm.chip.seismic_sonar");
            // The thruster and the sonar are fitted on this tick, before the barrier tag exists.
            server.tickServer();
            tag(player, "add", "sandstorm.chip.asymptotic_infinity_barrier");
            server.tickServer();
            assertTrue(suit.hasChip(ExoSuitChipComponent.EVASIVE_REFLEX_THRUSTER));
            assertTrue(suit.hasChip(ExoSuitChipComponent.SEISMIC_SONAR));
            // The barrier stays unfitted although it is tagged, because the thruster is already
            // fitted; the sonar is not affected.
            assertFalse(suit.hasChip(ExoSuitChipComponent.ASYMPTOTIC_INFINITY_BARRIER));

            tag(player, "remove", "sandstorm.chip.evasive_reflex_thruster");
            server.tickServer();
            assertFalse(suit.hasChip(ExoSuitChipComponent.EVASIVE_REFLEX_THRUSTER));
            // Once the thruster is gone, the barrier tag that was still there is fitted on the
            // same tick.
            assertTrue(suit.hasChip(ExoSuitChipComponent.ASYMPTOTIC_INFINITY_BARRIER));
        } finally {
            // Clearing every tag and ticking once takes all chips out again.
            player.entityTags().clear();
            server.tickServer();
        }
    }
}
