package com.dallano.sandstorm.content.survival;

import com.dallano.sandstorm.component.ExoSuitChipComponent;
import com.dallano.sandstorm.component.SuitPowerComponent;
import com.dallano.sandstorm.content.item.PortableEnergyPackItem;
import com.dallano.sandstorm.content.item.SpaceSuitItem;

import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

/**
 * Per-player suit power (SP), keyed by player UUID and created on first use. The energy a player
 * can spend is the suit's own buffer plus every portable energy pack carried in the inventory;
 * spending takes from the suit first, then from the packs in slot order.
 */
public final class SuitSurvivalHandler {
    private static final EquipmentSlot[] ARMOR_SLOTS = {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET
    };

    private static final Map<UUID, SuitPowerComponent> SUITS = new ConcurrentHashMap<>();

    private SuitSurvivalHandler() {
    }

    /** Each server tick every player's suit is refreshed and the Mugen barrier ticks for them. */
    public static void initialize() {
        ServerTickEvents.END_SERVER_TICK.register(SuitSurvivalHandler::tick);
    }

    private static void tick(MinecraftServer server) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            MugenInfinityHandler.tickPlayer(player, getOrCreateSuit(player));
        }
    }

    public static SuitPowerComponent getOrCreateSuit(UUID playerId) {
        return SUITS.computeIfAbsent(playerId, id -> new SuitPowerComponent());
    }

    /**
     * The player's suit, with its piece count taken from what the player wears now and its chips
     * from the player's tags: {@code sandstorm.chip.<chip constant in lower case>} fits that chip
     * (an incompatible chip already fitted refuses it), a removed tag takes it out.
     */
    public static SuitPowerComponent getOrCreateSuit(ServerPlayer player) {
        SuitPowerComponent suit = getOrCreateSuit(player.getUUID());
        int pieces = 0;
        for (EquipmentSlot slot : ARMOR_SLOTS) {
            if (player.getItemBySlot(slot).getItem() instanceof SpaceSuitItem) {
                pieces++;
            }
        }
        suit.setEquippedArmorCount(pieces);
        for (ExoSuitChipComponent chip : ExoSuitChipComponent.values()) {
            if (player.entityTags().contains("sandstorm.chip." + chip.name().toLowerCase(Locale.ROOT))) {
                suit.installChip(chip);
            } else {
                suit.removeChip(chip);
            }
        }
        return suit;
    }

    /** Suit energy plus the energy of every carried portable pack. */
    public static long getTotalAvailableEnergy(ServerPlayer player) {
        long total = getOrCreateSuit(player).getStoredEnergy();
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.getItem() instanceof PortableEnergyPackItem) {
                total += PortableEnergyPackItem.getStoredEnergy(stack);
            }
        }
        return total;
    }

    /** All or nothing: spends the amount only when the suit and packs together hold it. */
    public static boolean consumePlayerEnergy(ServerPlayer player, long amount) {
        if (getTotalAvailableEnergy(player) < amount) {
            return false;
        }
        drainUpToEnergy(player, amount);
        return true;
    }

    /** Takes as much of the amount as there is, suit first, and returns what was taken. */
    public static long drainUpToEnergy(ServerPlayer player, long amount) {
        long drained = getOrCreateSuit(player).consumeEnergy(amount);
        for (int i = 0; i < player.getInventory().getContainerSize() && drained < amount; i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.getItem() instanceof PortableEnergyPackItem) {
                drained += PortableEnergyPackItem.extractEnergy(stack, amount - drained);
            }
        }
        return drained;
    }
}
