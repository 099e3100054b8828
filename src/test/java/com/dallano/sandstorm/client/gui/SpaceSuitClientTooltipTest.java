/*
 * Checks the lines the space suit helmet adds to its tooltip, which depend on tags on the client
 * player and on the Mugen state the server sends. Each step changes the tags or sends a payload
 * and re-reads the whole tooltip, and the finally block undoes both so later tests start clean.
 */
package com.dallano.sandstorm.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.content.item.SandStormItems;
import com.dallano.sandstorm.content.network.MugenStatePayload;
import com.dallano.sandstorm.content.survival.MugenInfinityHandler;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.StandInLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;

class SpaceSuitClientTooltipTest {

    /**
     * Builds the tooltip as the client player would see it and flattens each component to its
     * plain string, so untranslated keys appear as raw keys in the expected lists.
     */
    private static List<String> tooltip(ItemStack stack) {
        return stack.getTooltipLines(Item.TooltipContext.EMPTY, Minecraft.getInstance().player, TooltipFlag.NORMAL)
                .stream().map(Component::getString).toList();
    }

    @Test
    void C08_suitTooltipListsTheModules() {
        ServerPlayer player = StandInLoader.boot().getPlayerList().getPlayers().getFirst();
        Minecraft mc = Minecraft.getInstance();
        ItemStack helmet = new ItemStack(SandStormItems.SPACE_SUIT_HELMET);
        // Clears Mugen state left by an earlier test; otherwise the first assertion could already
        // show the Mugen line.
        MugenInfinityHandler.clearClientState();
        try {
            // No modules yet.
            assertEquals(List.of("item.sandstorm.space_suit_helmet", "tooltip.sandstorm.suit_fused_chassis",
                    "tooltip.sandstorm.suit_modules_title", "tooltip.sandstorm.suit_no_modules"), tooltip(helmet));

            // An upgrade tag and the chip tags that fit the suit's chips on the server.
            mc.player.addTag("sandstorm.upgrade.jetpack");
            mc.player.addTag("sandstorm.chip.evasive_reflex_thruster");
            mc.player.addTag("sandstorm.chip.asymptotic_infinity_barrier");
            assertEquals(List.of("item.sandstorm.space_suit_helmet", "tooltip.sandstorm.suit_fused_chassis",
                    "tooltip.sandstorm.suit_modules_title", "§a✔ §bJetpack §7(Propulsão Contínua)",
                    "§e✦ §6Esquiva Tática §7(Teleporte)", "§b∞ §3Mugen §7(Barreira Assintótica)"), tooltip(helmet));

            // Without its tag, Mugen still shows while the server reports the barrier up.
            mc.player.removeTag("sandstorm.chip.asymptotic_infinity_barrier");
            // The payload carries the player's id and a true flag, and the next tooltip still ends
            // with the Mugen line though its chip tag was just removed.
            ServerPlayNetworking.send(player, new MugenStatePayload(player.getId(), true, false));
            assertEquals("§b∞ §3Mugen §7(Barreira Assintótica)", tooltip(helmet).getLast());

            // Other items get no suit lines.
            assertEquals(List.of("item.minecraft.coal"), tooltip(new ItemStack(Items.COAL)));
        } finally {
            // Clears every tag on the client player, not only those added here, then reports the
            // barrier down so no state leaks into other tests.
            mc.player.entityTags().clear();
            ServerPlayNetworking.send(player, new MugenStatePayload(player.getId(), false, false));
        }
    }
}
