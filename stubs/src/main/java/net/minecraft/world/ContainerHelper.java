// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.serialization.Codec;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** Item list helpers; saved items are a list "Items" of {Slot, id, count, damage} entries. */
public final class ContainerHelper {
    private record SlotStack(int slot, ItemStack stack) {
    }

    private static final Codec<SlotStack> SLOT_STACK = new Codec<>() {
        @Override
        public Object encode(SlotStack value) {
            // Only the slot, item id, count and damage are written, so any other data a stack
            // carries is lost over a save and load, unlike Minecraft, which saves the whole stack.
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("Slot", value.slot());
            entry.put("id", BuiltInRegistries.ITEM.getKey(value.stack().getItem()).toString());
            entry.put("count", value.stack().getCount());
            entry.put("damage", value.stack().getDamageValue());
            return entry;
        }

        @Override
        public SlotStack decode(Object tree) {
            Map<?, ?> entry = (Map<?, ?>) tree;
            ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse((String) entry.get("id"))), (Integer) entry.get("count"));
            stack.setDamageValue((Integer) entry.get("damage"));
            return new SlotStack((Integer) entry.get("Slot"), stack);
        }
    };

    private ContainerHelper() {
    }

    public static ItemStack removeItem(List<ItemStack> items, int slot, int amount) {
        return slot >= 0 && slot < items.size() && !items.get(slot).isEmpty() && amount > 0 ? items.get(slot).split(amount) : ItemStack.EMPTY;
    }

    public static ItemStack takeItem(List<ItemStack> items, int slot) {
        if (slot < 0 || slot >= items.size()) return ItemStack.EMPTY;
        return items.set(slot, ItemStack.EMPTY);
    }

    public static void saveAllItems(ValueOutput output, List<ItemStack> items) {
        List<SlotStack> saved = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).isEmpty()) saved.add(new SlotStack(i, items.get(i)));
        }
        output.store("Items", SLOT_STACK.listOf(), saved);
    }

    public static void loadAllItems(ValueInput input, List<ItemStack> items) {
        for (SlotStack entry : input.read("Items", SLOT_STACK.listOf()).orElse(List.of())) {
            if (entry.slot() >= 0 && entry.slot() < items.size()) {
                items.set(entry.slot(), entry.stack());
            }
        }
    }
}
