/*
 * Shows the dew condenser with the recipe machine screen and a 28×5 progress box at (76, 42). The
 * left meter and its tooltip show the water tank instead of energy.
 */
package com.dallano.sandstorm.client.gui;

import com.dallano.sandstorm.content.gui.DewCondenserMenu;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * The dew condenser has no energy, so the meter on the left shows its water tank instead.
 */
public class DewCondenserScreen extends RecipeMachineScreen<DewCondenserMenu> {
    public DewCondenserScreen(DewCondenserMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, "sandstorm:dew_condenser", 76, 42, 28, 5);
    }

    @Override
    protected void renderEnergyMeter(GuiGraphicsExtractor extractor, int x, int y, int width, int height) {
        extractor.fill(x - 1, y - 1, x + width + 1, y + height + 1, 0xFF1E293B);
        extractor.fill(x, y, x + width, y + height, 0xFF05080E);
        // The multiplication comes before the division so that integer rounding only cuts the
        // final pixel count. For example, 500 of 1000 mB in the 48-pixel meter gives 500*48/1000 =
        // 24 filled pixels.
        int scaled = menu.getWaterAmount() * height / menu.getMaxWater();
        if (scaled > 0) {
            extractor.fill(x, y + height - scaled, x + width, y + height, 0xFF2979FF);
        }
    }

    @Override
    protected void renderCustomTooltips(GuiGraphicsExtractor extractor, int mouseX, int mouseY) {
        // These bounds repeat the base meter box by hand: 10+12=22 and 18+48=66, inclusive. If the
        // base constants change, this hit box does not follow.
        if (mouseX >= leftPos + 10 && mouseX <= leftPos + 22 && mouseY >= topPos + 18 && mouseY <= topPos + 66) {
            extractor.setComponentTooltipForNextFrame(font,
                    List.of(Component.literal("Água: " + menu.getWaterAmount() + " / " + menu.getMaxWater() + " mB")), mouseX, mouseY);
        } else {
            // The base method would test the same meter box again, which this branch has already
            // ruled out. So here only its progress tooltip can appear, using the hit box from
            // RecipeMachineScreen.
            super.renderCustomTooltips(extractor, mouseX, mouseY);
        }
    }
}
