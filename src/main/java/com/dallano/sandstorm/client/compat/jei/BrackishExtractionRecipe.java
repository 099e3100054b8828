package com.dallano.sandstorm.client.compat.jei;

import net.minecraft.world.item.ItemStack;

/**
 * Represents the bottle + block -> output extraction information panel for JEI.
 */
public record BrackishExtractionRecipe(ItemStack bottleInput, ItemStack blockInput, ItemStack output) {}
