/*
 * Draws the material deconstructor screen as the shared machine chassis plus a horizontal progress
 * bar. The bar is painted inside renderChassis after the base call, so it sits on top of the
 * chassis.
 */
package com.dallano.sandstorm.client.gui;

import com.dallano.sandstorm.content.gui.MaterialDeconstructorMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class MaterialDeconstructorScreen extends BaseMachineScreen<MaterialDeconstructorMenu> {
    public MaterialDeconstructorScreen(MaterialDeconstructorMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    @Override
    protected String getMachineId() {
        return "material_deconstructor";
    }

    @Override
    protected void renderChassis(GuiGraphicsExtractor extractor) {
        super.renderChassis(extractor);
        int x = leftPos;
        int y = topPos;
        // Progress bar: 77, 40 -> 109, 46
        extractor.fill(x + 77, y + 40, x + 109, y + 46, 0xFF1E293B);
        extractor.fill(x + 78, y + 41, x + 108, y + 45, 0xFF05080E);
        // The value is scaled to 30, the interior width from x+78 to x+108; e.g. halfway gives 15
        // px, filling x+78 to x+93.
        int progress = menu.getProgressScaled(30);
        if (progress > 0) {
            extractor.fill(x + 78, y + 41, x + 78 + progress, y + 45, 0xFF00E5FF);
        }
    }
}
