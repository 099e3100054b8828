/*
 * Shows dew condenser recipes in JEI with one optional input, a timed arrow and an output, placed
 * like the carbon extractor layout. Its caption leaves out energy cost and shows only the time,
 * followed by a fixed "Ambient" label.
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

public class DewCondenserCategory extends AbstractRecipeCategory<MachineRecipe> {
    public DewCondenserCategory(IGuiHelper guiHelper) {
        super(SandStormJeiRecipeTypes.DEW_CONDENSER,
            Component.translatable("block.sandstorm.dew_condenser"),
            guiHelper.createDrawableItemLike(SandStormBlocks.DEW_CONDENSER), 124, 72);
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, MachineRecipe recipe, IFocusGroup focuses) {
        if (recipe.getSlot0InputCount() > 0) {
            builder.addInputSlot(20, 23).setStandardSlotBackground().addItemStacks(recipe.getSlot0Inputs());
        }
        // The output slot is always added, so a recipe with no slot 0 inputs shows the output
        // alone.
        builder.addOutputSlot(84, 23).setOutputSlotBackground().add(recipe.getOutput());
    }

    @Override
    public void createRecipeExtras(IRecipeExtrasBuilder builder, MachineRecipe recipe, IFocusGroup focuses) {
        // Clamped so that a zero process time still animates; the same clamped value feeds the
        // caption.
        int ticks = Math.max(1, recipe.getProcessTicks());
        builder.addAnimatedRecipeArrowWidget(ticks).setPosition(50, 23);
        // Energy cost is not read here, and 100 ticks renders as "5s  |  Ambient".
        String info = (ticks / 20) + "s  |  Ambient";
        builder.addText(List.of(Component.literal(info)), 120, 10)
            .setPosition(14, 56).setColor(0xFF78909C);
    }
}
