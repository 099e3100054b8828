/*
 * Shows molecular modifier recipes in JEI with two optional inputs side by side, a timed arrow and
 * an output, on a panel widened to 144. It repeats the shared energy and time caption but extends
 * JEI's base class directly, with horizontal slot positions of its own.
 */
package com.dallano.sandstorm.client.compat.jei.category;

import com.dallano.sandstorm.client.compat.jei.SandStormJeiRecipeTypes;
import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.recipe.MachineRecipe;

import java.util.List;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.category.AbstractRecipeCategory;

import net.minecraft.network.chat.Component;

public class MolecularModifierCategory extends AbstractRecipeCategory<MachineRecipe> {
    public MolecularModifierCategory(IGuiHelper guiHelper) {
        super(SandStormJeiRecipeTypes.MOLECULAR_MODIFIER,
            Component.translatable("block.sandstorm.molecular_modifier"),
            guiHelper.createDrawableItemLike(SandStormBlocks.MOLECULAR_MODIFIER),
            144, 72);
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, MachineRecipe recipe, IFocusGroup focuses) {
        // Each input slot appears only when the recipe has inputs for it; the second slot stays at
        // x=44 even when the first is absent.
        if (recipe.getSlot0InputCount() > 0) {
            builder.addInputSlot(16, 23).setStandardSlotBackground().addItemStacks(recipe.getSlot0Inputs());
        }
        if (recipe.getSlot1InputCount() > 0) {
            builder.addInputSlot(44, 23).setStandardSlotBackground().addItemStacks(recipe.getSlot1Inputs());
        }
        // The output is always placed, at x=106 on the same row y=23 as the inputs.
        builder.addOutputSlot(106, 23).setOutputSlotBackground().add(recipe.getOutput());
    }

    @Override
    public void createRecipeExtras(IRecipeExtrasBuilder builder, MachineRecipe recipe, IFocusGroup focuses) {
        int ticks = Math.max(1, recipe.getProcessTicks());
        // The arrow at x=72 sits between the second input at 44 and the output at 106.
        builder.addAnimatedRecipeArrowWidget(ticks).setPosition(72, 23);
        String info = recipe.getEnergyCost() + " J  |  " + (ticks / 20) + "s";
        // A text width of 130 starting at x=14 reaches 144, the full panel width.
        builder.addText(List.of(Component.literal(info)), 130, 10)
            .setPosition(14, 56).setColor(0xFF78909C);
    }
}
