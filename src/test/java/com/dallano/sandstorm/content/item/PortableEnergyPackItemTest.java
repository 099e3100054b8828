/*
 * Checks the portable energy pack as a 50000 FE store and as a backup for the suit. Charging is
 * capped at capacity, and the tooltip shows the stored and maximum amounts. Once the pack sits in
 * the player's inventory, the total available energy counts suit plus pack, and spending draws
 * from the suit first and from the pack for the rest.
 */
package com.dallano.sandstorm.content.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.content.survival.SuitSurvivalHandler;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

class PortableEnergyPackItemTest {
    @Test
    void I01_portableEnergyPackStoresAndFeedsSuitEnergy() {
        ServerPlayer player = StandInLoader.boot().getPlayerList().getPlayers().getFirst();
        ItemStack pack = new ItemStack(SandStormItems.PORTABLE_ENERGY_PACK);

        // Of the 60000 offered only 50000 fit, and a full pack accepts nothing more.
        assertEquals(50_000L, PortableEnergyPackItem.receiveEnergy(pack, 60_000L));
        assertEquals(0L, PortableEnergyPackItem.receiveEnergy(pack, 1_000L));
        List<Component> tooltip = new ArrayList<>();
        pack.getItem().appendHoverText(pack, Item.TooltipContext.EMPTY, TooltipDisplay.DEFAULT, tooltip::add, TooltipFlag.NORMAL);
        // The energy line is the second tooltip entry.
        assertEquals("50000 / 50000 FE", tooltip.get(1).getString());

        // The pack goes into inventory slot 20; the finally block empties that slot again even if
        // an assertion fails.
        int slot = 20;
        player.getInventory().setItem(slot, pack);
        try {
            long suit = SuitSurvivalHandler.getOrCreateSuit(player).getStoredEnergy();
            assertEquals(suit + 50_000L, SuitSurvivalHandler.getTotalAvailableEnergy(player));
            // The suit pays first; what it lacks comes out of the pack.
            assertTrue(SuitSurvivalHandler.consumePlayerEnergy(player, suit + 3_000L));
            assertEquals(47_000L, PortableEnergyPackItem.getStoredEnergy(player.getInventory().getItem(slot)));
            // With the suit empty only 47000 remains, so 47001 fails and the pack keeps all of its
            // 47000.
            assertFalse(SuitSurvivalHandler.consumePlayerEnergy(player, 47_001L));
            assertEquals(47_000L, PortableEnergyPackItem.getStoredEnergy(player.getInventory().getItem(slot)));
            // This reads the pack stack directly, which holds the 47000 left after the draw, so
            // taking 1200 leaves 45800.
            assertEquals(1_200L, PortableEnergyPackItem.extractEnergy(pack, 1_200L));
            assertEquals(45_800L, PortableEnergyPackItem.getStoredEnergy(pack));
        } finally {
            player.getInventory().setItem(slot, ItemStack.EMPTY);
        }
    }
}
