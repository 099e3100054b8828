/*
 * Shows atmospheric carbon extractor recipes in JEI with one optional input slot, a timed arrow
 * and one output. It draws the same energy and time caption as AbstractMachineCategory but uses
 * its own slot positions. It extends JEI's base class directly, so changes to
 * AbstractMachineCategory do not reach it.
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

public class AtmosphericCarbonExtractorCategory extends AbstractRecipeCategory<MachineRecipe> {
    public AtmosphericCarbonExtractorCategory(IGuiHelper guiHelper) {
        super(SandStormJeiRecipeTypes.ATMOSPHERIC_CARBON_EXTRACTOR,
            Component.translatable("block.sandstorm.atmospheric_carbon_extractor"),
            guiHelper.createDrawableItemLike(SandStormBlocks.ATMOSPHERIC_CARBON_EXTRACTOR), 124, 72);
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, MachineRecipe recipe, IFocusGroup focuses) {
        if (recipe.getSlot0InputCount() > 0) {
            // Only the first input group is read; any slot 1 inputs the recipe holds are not
            // displayed in this category.
            builder.addInputSlot(20, 23).setStandardSlotBackground().addItemStacks(recipe.getSlot0Inputs());
        }
        builder.addOutputSlot(84, 23).setOutputSlotBackground().add(recipe.getOutput());
    }

    @Override
    public void createRecipeExtras(IRecipeExtrasBuilder builder, MachineRecipe recipe, IFocusGroup focuses) {
        int ticks = Math.max(1, recipe.getProcessTicks());
        // The arrow at x=50 sits between the input at x=20 and the output at x=84, on the same row
        // y=23.
        builder.addAnimatedRecipeArrowWidget(ticks).setPosition(50, 23);
        // As in the shared base, ticks / 20 truncates, so 50 ticks reads "2s".
        String info = recipe.getEnergyCost() + " J  |  " + (ticks / 20) + "s";
        builder.addText(List.of(Component.literal(info)), 120, 10)
            .setPosition(14, 56).setColor(0xFF78909C);
    }
}
