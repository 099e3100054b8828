/*
 * Registers the desalination filter as a JEI category by handing its recipe type, translated block
 * name and block icon to AbstractMachineCategory, which provides every slot and caption.
 */
package com.dallano.sandstorm.client.compat.jei.category;

import com.dallano.sandstorm.client.compat.jei.SandStormJeiRecipeTypes;
import com.dallano.sandstorm.content.block.SandStormBlocks;

import mezz.jei.api.helpers.IGuiHelper;

import net.minecraft.network.chat.Component;

public class DesalinationFilterCategory extends AbstractMachineCategory {
    public DesalinationFilterCategory(IGuiHelper guiHelper) {
        super(SandStormJeiRecipeTypes.DESALINATION_FILTER,
            Component.translatable("block.sandstorm.desalination_filter"),
            guiHelper.createDrawableItemLike(SandStormBlocks.DESALINATION_FILTER),
            124, 72);
    }
}
