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

    private static List<String> tooltip(ItemStack stack) {
        return stack.getTooltipLines(Item.TooltipContext.EMPTY, Minecraft.getInstance().player, TooltipFlag.NORMAL)
                .stream().map(Component::getString).toList();
    }

    @Test
    void C08_suitTooltipListsTheModules() {
        ServerPlayer player = StandInLoader.boot().getPlayerList().getPlayers().getFirst();
        Minecraft mc = Minecraft.getInstance();
        ItemStack helmet = new ItemStack(SandStormItems.SPACE_SUIT_HELMET);
        MugenInfinityHandler.clearClientState();
        try {
            // No modules yet.
            assertEquals(List.of("item.sandstorm.space_suit_helmet", "tooltip.sandstorm.suit_fused_chassis",
                    "tooltip.sandstorm.suit_modules_title", "tooltip.sandstorm.suit_no_modules"), tooltip(helmet));

            // Upgrade and chip tags on the player, and the barrier reported up by the server.
            mc.player.entityTags().add("sandstorm.upgrade.jetpack");
            mc.player.entityTags().add("sandstorm.chip.glider");
            ServerPlayNetworking.send(player, new MugenStatePayload(player.getId(), true, false));
            assertEquals(List.of("item.sandstorm.space_suit_helmet", "tooltip.sandstorm.suit_fused_chassis",
                    "tooltip.sandstorm.suit_modules_title", "§a✔ §bJetpack §7(Propulsão Contínua)",
                    "§e✦ §6Chip Planador §7(Voo Planado)", "§b∞ §3Mugen §7(Barreira Assintótica)"), tooltip(helmet));

            // Other items get no suit lines.
            assertEquals(List.of("item.minecraft.coal"), tooltip(new ItemStack(Items.COAL)));
        } finally {
            mc.player.entityTags().clear();
            ServerPlayNetworking.send(player, new MugenStatePayload(player.getId(), false, false));
        }
    }
}
