/*
 * Registers the 3D printer as a JEI category by handing its recipe type, translated block name and
 * block icon to AbstractMachineCategory for the whole layout.
 */
package com.dallano.sandstorm.client.compat.jei.category;

import com.dallano.sandstorm.client.compat.jei.SandStormJeiRecipeTypes;
import com.dallano.sandstorm.content.block.SandStormBlocks;

import mezz.jei.api.helpers.IGuiHelper;

import net.minecraft.network.chat.Component;

public class Printer3DCategory extends AbstractMachineCategory {
    public Printer3DCategory(IGuiHelper guiHelper) {
        super(SandStormJeiRecipeTypes.PRINTER_3D,
            Component.translatable("block.sandstorm.printer_3d"),
            guiHelper.createDrawableItemLike(SandStormBlocks.PRINTER_3D),
            124, 72);
    }
}
