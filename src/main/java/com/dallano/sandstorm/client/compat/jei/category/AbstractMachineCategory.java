/*
 * Lays out generic machine recipes for JEI. JEI calls setRecipe to place up to two input slots,
 * stacked at x=16, and one output slot. It then calls createRecipeExtras to add a timed arrow and
 * an energy and time caption under the slots. Subclasses only pass their recipe type, title, icon
 * and panel size to the constructor and inherit both layouts unchanged.
 */
package com.dallano.sandstorm.client.compat.jei.category;

import com.dallano.sandstorm.content.recipe.MachineRecipe;

import java.util.List;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.category.AbstractRecipeCategory;
import mezz.jei.api.recipe.types.IRecipeType;

import net.minecraft.network.chat.Component;

/**
 * Base category para receitas genéricas de máquina.
 *
 * Layout: até 2 slots de input + seta animada + 1 slot de output.
 * Subclasses definem o ícone da estação e o JEI recipe type.
 */
public abstract class AbstractMachineCategory extends AbstractRecipeCategory<MachineRecipe> {
    /**
     * Width and height set the panel that every fixed coordinate below must fit in; the caption at
     * y=56, which is 10 high, needs a height of at least 66.
     */
    public AbstractMachineCategory(IRecipeType<MachineRecipe> recipeType,
                                      Component title, IDrawable icon, int width, int height) {
        super(recipeType, title, icon, width, height);
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, MachineRecipe recipe, IFocusGroup focuses) {
        // Slot 0 input
        if (recipe.getSlot0InputCount() > 0) {
            builder.addInputSlot(16, 12)
                .setStandardSlotBackground()
                .addItemStacks(recipe.getSlot0Inputs());
        }
        // Slot 1 input
        if (recipe.getSlot1InputCount() > 0) {
            builder.addInputSlot(16, 34)
                .setStandardSlotBackground()
                .addItemStacks(recipe.getSlot1Inputs());
        }
        // Output
        builder.addOutputSlot(82, 23)
            .setOutputSlotBackground()
            .add(recipe.getOutput());
    }

    @Override
    public void createRecipeExtras(IRecipeExtrasBuilder builder, MachineRecipe recipe, IFocusGroup focuses) {
        // Clamped to 1 so that a zero or negative process time still gives the animated arrow a
        // positive duration.
        int ticks = Math.max(1, recipe.getProcessTicks());
        builder.addAnimatedRecipeArrowWidget(ticks).setPosition(46, 23);

        // Display energy cost and estimated time
        String info = recipe.getEnergyCost() + " J  |  " + (ticks / 20) + "s";
        builder.addText(List.of(Component.literal(info)), 120, 10)
            .setPosition(14, 56)
            .setColor(0xFF78909C);
    }
}
