/*
 * Keeps a per-stack energy count in the stack's custom data under "stored_energy", and provides
 * static helpers to read, set, add and remove it. receiveEnergy and extractEnergy both read
 * through getStoredEnergy and write through setStoredEnergy, so every write made by this class is
 * clamped to 0..MAX_CAPACITY. The tooltip reads the same stored value.
 */
package com.dallano.sandstorm.content.item;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.TooltipDisplay;

public class PortableEnergyPackItem extends Item {

    /**
     * Upper bound enforced by setStoredEnergy and used as the free space in receiveEnergy.
     */
    public static final long MAX_CAPACITY = 50_000L;

    public PortableEnergyPackItem(Properties properties) {
        super(properties.stacksTo(1));
    }

    public static long getStoredEnergy(ItemStack stack) {
        CustomData customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        CompoundTag tag = customData.copyTag();
        // A stack with no custom data or no stored_energy key reads as 0.
        return tag.getLong("stored_energy").orElse(0L);
    }

    public static void setStoredEnergy(ItemStack stack, long amount) {
        CustomData customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        CompoundTag tag = customData.copyTag();
        // Clamps into range, so 60000 becomes 50000 and -5 becomes 0; other keys already in the
        // tag are written back with it.
        tag.putLong("stored_energy", Math.clamp(amount, 0L, MAX_CAPACITY));
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }

    public static long receiveEnergy(ItemStack stack, long maxReceive) {
        // Zero or negative requests return 0 and leave the stack untouched; extractEnergy does the
        // same.
        if (maxReceive <= 0) {
            return 0;
        }

        long current = getStoredEnergy(stack);
        // Accepts only the free space: with 48000 stored and 5000 offered, min(5000, 2000) gives
        // 2000 and the pack ends full; a full pack returns 0 without writing.
        long accepted = Math.min(maxReceive, MAX_CAPACITY - current);
        if (accepted > 0) {
            setStoredEnergy(stack, current + accepted);
        }
        return accepted;
    }

    public static long extractEnergy(ItemStack stack, long maxExtract) {
        if (maxExtract <= 0) {
            return 0;
        }

        long current = getStoredEnergy(stack);
        // Removes at most what is stored: 1200 stored and 3000 requested returns 1200 and leaves
        // 0.
        long extracted = Math.min(maxExtract, current);
        if (extracted > 0) {
            setStoredEnergy(stack, current - extracted);
        }
        return extracted;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                 Consumer<Component> tooltipConsumer, TooltipFlag tooltipFlag) {
        super.appendHoverText(stack, context, display, tooltipConsumer, tooltipFlag);
        long stored = getStoredEnergy(stack);
        tooltipConsumer.accept(Component.translatable("tooltip.sandstorm.portable_energy_pack.desc")
                .withStyle(ChatFormatting.GRAY));
        // Shows raw numbers, for example "1200 / 50000 FE".
        tooltipConsumer.accept(Component.literal(stored + " / " + MAX_CAPACITY + " FE")
                .withStyle(ChatFormatting.AQUA));
    }
}
