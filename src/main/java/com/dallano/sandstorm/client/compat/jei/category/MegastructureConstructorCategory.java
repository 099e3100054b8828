/*
 * Registers the megastructure constructor as a JEI category by passing its recipe type, translated
 * block name and block icon to AbstractMachineCategory, which handles the whole layout.
 */
package com.dallano.sandstorm.client.compat.jei.category;

import com.dallano.sandstorm.client.compat.jei.SandStormJeiRecipeTypes;
import com.dallano.sandstorm.content.block.SandStormBlocks;

import mezz.jei.api.helpers.IGuiHelper;

import net.minecraft.network.chat.Component;

public class MegastructureConstructorCategory extends AbstractMachineCategory {
    public MegastructureConstructorCategory(IGuiHelper guiHelper) {
        super(SandStormJeiRecipeTypes.MEGASTRUCTURE_CONSTRUCTOR,
            Component.translatable("block.sandstorm.megastructure_constructor"),
            guiHelper.createDrawableItemLike(SandStormBlocks.MEGASTRUCTURE_CONSTRUCTOR),
            124, 72);
    }
}
