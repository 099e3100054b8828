/*
 * Registers the hydroponic chamber as a JEI category by giving its recipe type, translated block
 * name and block icon to AbstractMachineCategory, which draws the slots, arrow and caption.
 */
package com.dallano.sandstorm.client.compat.jei.category;

import com.dallano.sandstorm.client.compat.jei.SandStormJeiRecipeTypes;
import com.dallano.sandstorm.content.block.SandStormBlocks;

import mezz.jei.api.helpers.IGuiHelper;

import net.minecraft.network.chat.Component;

public class HydroponicChamberCategory extends AbstractMachineCategory {
    public HydroponicChamberCategory(IGuiHelper guiHelper) {
        super(SandStormJeiRecipeTypes.HYDROPONIC_CHAMBER,
            Component.translatable("block.sandstorm.hydroponic_chamber"),
            guiHelper.createDrawableItemLike(SandStormBlocks.HYDROPONIC_CHAMBER),
            124, 72);
    }
}
