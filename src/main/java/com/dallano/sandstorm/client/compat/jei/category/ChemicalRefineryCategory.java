/*
 * Registers the chemical refinery as a JEI category by passing its recipe type, block name key and
 * block icon to AbstractMachineCategory, which supplies the whole slot and caption layout.
 */
package com.dallano.sandstorm.client.compat.jei.category;

import com.dallano.sandstorm.client.compat.jei.SandStormJeiRecipeTypes;
import com.dallano.sandstorm.content.block.SandStormBlocks;

import mezz.jei.api.helpers.IGuiHelper;

import net.minecraft.network.chat.Component;

public class ChemicalRefineryCategory extends AbstractMachineCategory {
    public ChemicalRefineryCategory(IGuiHelper guiHelper) {
        super(SandStormJeiRecipeTypes.CHEMICAL_REFINERY,
            Component.translatable("block.sandstorm.chemical_refinery"),
            guiHelper.createDrawableItemLike(SandStormBlocks.CHEMICAL_REFINERY),
            124, 72);
    }
}
