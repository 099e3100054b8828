package com.dallano.sandstorm.content.recipe;

import java.util.List;

import net.minecraft.world.item.ItemStack;

/**
 * One machine recipe: alternative items for slot 0 and slot 1 (either may be empty), the output,
 * the time in ticks and the energy it costs.
 */
public class MachineRecipe {
    private final List<ItemStack> slot0Inputs;
    private final List<ItemStack> slot1Inputs;
    private final ItemStack output;
    private final int processTicks;
    private final int energyCost;

    public MachineRecipe(List<ItemStack> slot0Inputs, List<ItemStack> slot1Inputs, ItemStack output, int processTicks, int energyCost) {
        this.slot0Inputs = List.copyOf(slot0Inputs);
        this.slot1Inputs = List.copyOf(slot1Inputs);
        this.output = output;
        this.processTicks = processTicks;
        this.energyCost = energyCost;
    }

    /** Items that slot 0 takes per craft; 0 when the recipe does not use slot 0. */
    public int getSlot0InputCount() {
        return slot0Inputs.isEmpty() ? 0 : slot0Inputs.getFirst().getCount();
    }

    /** Items that slot 1 takes per craft; 0 when the recipe does not use slot 1. */
    public int getSlot1InputCount() {
        return slot1Inputs.isEmpty() ? 0 : slot1Inputs.getFirst().getCount();
    }

    public List<ItemStack> getSlot0Inputs() {
        return slot0Inputs;
    }

    public List<ItemStack> getSlot1Inputs() {
        return slot1Inputs;
    }

    /** The recipe's own stack: callers copy it before placing it anywhere. */
    public ItemStack getOutput() {
        return output;
    }

    public int getProcessTicks() {
        return processTicks;
    }

    public int getEnergyCost() {
        return energyCost;
    }
}
