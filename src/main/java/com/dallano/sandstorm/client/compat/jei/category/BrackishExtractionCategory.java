/*
 * Presents brackish extraction as a JEI recipe in which a bottle plus a block give an output, with
 * a plus sign, a static arrow and two translated hint lines. It takes a BrackishExtractionRecipe,
 * whose three accessors fill three fixed slots, and it shows no energy or timing.
 */
package com.dallano.sandstorm.client.compat.jei.category;

import com.dallano.sandstorm.client.compat.jei.BrackishExtractionRecipe;
import com.dallano.sandstorm.client.compat.jei.SandStormJeiRecipeTypes;
import com.dallano.sandstorm.content.item.SandStormItems;

import java.util.List;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.category.AbstractRecipeCategory;

import net.minecraft.network.chat.Component;

public class BrackishExtractionCategory extends AbstractRecipeCategory<BrackishExtractionRecipe> {
    public BrackishExtractionCategory(IGuiHelper guiHelper) {
        super(SandStormJeiRecipeTypes.BRACKISH_EXTRACTION,
            Component.translatable("jei.sandstorm.brackish_extraction"),
            guiHelper.createDrawableItemLike(SandStormItems.BRACKISH_WATER_BOTTLE),
            140, 72);
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, BrackishExtractionRecipe recipe,
                          IFocusGroup focuses) {
        // All three slots share the row y=18. The plus sign at x=35 falls between the inputs at 14
        // and 52, and the arrow at 76 falls between the second input and the output at 106.
        builder.addInputSlot(14, 18).setStandardSlotBackground().add(recipe.bottleInput());
        builder.addInputSlot(52, 18).setStandardSlotBackground().add(recipe.blockInput());
        builder.addOutputSlot(106, 18).setOutputSlotBackground().add(recipe.output());
    }

    @Override
    public void createRecipeExtras(IRecipeExtrasBuilder builder, BrackishExtractionRecipe recipe,
                                   IFocusGroup focuses) {
        builder.addRecipePlusSignWidget().setPosition(35, 20);
        // A plain arrow is used because this recipe type carries no process time to animate.
        builder.addRecipeArrowWidget().setPosition(76, 19);
        builder.addText(List.of(Component.translatable("jei.sandstorm.brackish_extraction.hint1")), 128, 10)
            .setPosition(6, 44)
            .setColor(0xFF00B0FF);
        // The second hint sits 12 pixels below the first, so the two 10-high lines do not overlap.
        builder.addText(List.of(Component.translatable("jei.sandstorm.brackish_extraction.hint2")), 128, 10)
            .setPosition(6, 56)
            .setColor(0xFF78909C);
    }
}
