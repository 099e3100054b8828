/*
 * Registers the material deconstructor with AbstractMachineCategory's layout. Its icon is built
 * from the block item's default stack, and its panel is 70 high; the inherited caption at y=56, 10
 * high, still fits.
 */
package com.dallano.sandstorm.client.compat.jei.category;

import com.dallano.sandstorm.client.compat.jei.SandStormJeiRecipeTypes;
import com.dallano.sandstorm.content.block.SandStormBlocks;

import mezz.jei.api.helpers.IGuiHelper;

import net.minecraft.network.chat.Component;

public class MaterialDeconstructorCategory extends AbstractMachineCategory {
    public MaterialDeconstructorCategory(IGuiHelper guiHelper) {
        super(SandStormJeiRecipeTypes.MATERIAL_DECONSTRUCTOR,
            Component.translatable("block.sandstorm.material_deconstructor"),
            guiHelper.createDrawableItemStack(SandStormBlocks.MATERIAL_DECONSTRUCTOR.asItem().getDefaultInstance()),
            124, 70);
    }
}
