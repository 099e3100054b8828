/*
 * Draws the irrigation pump's screen on top of the shared machine chassis: a tall water gauge on
 * the left, a nutrient gauge and an energy gauge stacked on the right, and a central dashboard
 * showing active status, sprinkler count and pressure reach. extractRenderState runs the base
 * rendering first and then paints the gauges and dashboard over it. The base progress-bar and
 * energy-meter hooks are left empty, so the energy gauge is drawn only by this layout. All values
 * are read from the menu every frame, and renderCustomTooltips tests mouse rectangles over the
 * same pixel regions, falling back to the base tooltips when none match.
 */
package com.dallano.sandstorm.client.gui;

import com.dallano.sandstorm.content.gui.IrrigationPumpMenu;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * GUI for the Irrigation Pump.
 * Shows: Water tank, Nutrient tank, Energy meter, Dashboard info.
 */
public class IrrigationPumpScreen extends BaseMachineScreen<IrrigationPumpMenu> {
    
    public IrrigationPumpScreen(IrrigationPumpMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }
    
    @Override
    protected String getMachineId() {
        return "sandstorm:irrigation_pump";
    }
    
    @Override
    protected void renderProgressBar(GuiGraphicsExtractor extractor, int x, int y, int width, int height) {
        // No progress bar for this machine
    }

    @Override
    protected void renderEnergyMeter(GuiGraphicsExtractor extractor, int x, int y, int width, int height) {
        // Energy is rendered in renderFluidAndNutrientTanks to have a custom layout
    }
    
    @Override
    public void extractRenderState(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float delta) {
        // The base rendering must run first so the gauges and dashboard land on top of the chassis
        // rather than under it.
        super.extractRenderState(extractor, mouseX, mouseY, delta);
        
        // Render fluid and nutrient tanks
        renderFluidAndNutrientTanks(extractor);
        
        // Render dashboard info boxes
        renderDashboardInfo(extractor);
    }
    
    private void renderFluidAndNutrientTanks(GuiGraphicsExtractor extractor) {
        int x = this.leftPos;
        int y = this.topPos;

        // Water tank: 12, 20, 10x48
        int waterX = x + 12;
        int waterY = y + 20;
        int tankW = 10;
        int waterH = 48;

        // Background
        extractor.fill(waterX - 1, waterY - 1, waterX + tankW + 1, waterY + waterH + 1, 0xFF1E293B);
        // The outer fill makes a 1-pixel border around the 10x48 well; the inner fill then covers
        // everything but that border with the dark interior.
        extractor.fill(waterX, waterY, waterX + tankW, waterY + waterH, 0xFF05080E);

        // Water fluid
        int waterScaled = menu.getWaterScaled(waterH - 2);
        if (waterScaled > 0) {
            extractor.fill(waterX + 1, waterY + waterH - 1 - waterScaled, 
                    waterX + tankW - 1, waterY + waterH - 1, 0xFF00E5FF);
        }

        // Nutrient tank: 154, 20, 10x22
        int rightX = x + 154;
        int nutrY = y + 20;
        int nutrH = 22;

        // Background
        extractor.fill(rightX - 1, nutrY - 1, rightX + tankW + 1, nutrY + nutrH + 1, 0xFF1E293B);
        extractor.fill(rightX, nutrY, rightX + tankW, nutrY + nutrH, 0xFF05080E);

        // Nutrient fluid
        int nutrScaled = menu.getNutrientsScaled(nutrH - 2);
        if (nutrScaled > 0) {
            extractor.fill(rightX + 1, nutrY + nutrH - 1 - nutrScaled, 
                    rightX + tankW - 1, nutrY + nutrH - 1, 0xFF2ECC71);
        }

        // Energy meter: 154, 46, 10x22
        int energyY = y + 46;
        int energyH = 22;

        // Background
        extractor.fill(rightX - 1, energyY - 1, rightX + tankW + 1, energyY + energyH + 1, 0xFF1E293B);
        extractor.fill(rightX, energyY, rightX + tankW, energyY + energyH, 0xFF05080E);

        // Energy fill
        int energyScaled = menu.getEnergyScaled(energyH - 2);
        if (energyScaled > 0) {
            int energyColor = 0xFF00E5FF; // High energy - cyan
            // Thresholds use integer division of the maximum; e.g. a max of 10000 gives red below
            // 2500, orange from 2500 to 4999, and cyan from 5000 up.
            if (menu.getEnergy() < menu.getMaxEnergy() / 4) energyColor = 0xFFFF1744; // Low energy - red warning
            else if (menu.getEnergy() < menu.getMaxEnergy() / 2) energyColor = 0xFFFF9100; // Mid energy - orange
            
            // The colour only changes when something is drawn; an empty meter shows just the dark
            // well.
            extractor.fill(rightX + 1, energyY + energyH - 1 - energyScaled, 
                    rightX + tankW - 1, energyY + energyH - 1, energyColor);
        }
    }
    
    private void renderDashboardInfo(GuiGraphicsExtractor extractor) {
        int x = this.leftPos;
        int y = this.topPos;
        
        // Dashboard box: 48, 20, 80x48
        int cx = x + 48;
        int cy = y + 20;
        int cw = 80;
        int ch = 48;
        
        // Dashboard panel with border
        extractor.fill(cx - 1, cy - 1, cx + cw + 1, cy + ch + 1, 0xFF1E293B); // Graphite edge
        extractor.fill(cx, cy, cx + cw, cy + ch, 0xEE080D16); // Translucent dark canvas
        extractor.fill(cx + 1, cy + 1, cx + cw - 1, cy + 2, 0x3300E5FF); // Subtle glass sheen
        
        // Status display - prominent header with dynamic status color
        boolean active = menu.isActive();
        Component statusText = Component.literal(active ? "● ATIVO" : "○ STANDBY");
        int statusColor = active ? 0xFF00E676 : 0xFF78909C;
        int sw = font.width(statusText);
        // Centring subtracts half the text width from the panel centre. cw - 8 (72 px) is passed
        // as the width limit, which leaves 4 px of margin on each side.
        float sx = cx + cw / 2.0f - sw / 2.0f;
        drawAdaptiveText(extractor, statusText, sx, cy + 5, cw - 8, statusColor);
        
        // Divider line - subtle accent separator
        extractor.fill(cx + 8, cy + 16, cx + cw - 8, cy + 17, 0x3300E5FF); // Subtle accent
        
        // Sprinklers connected info - clean data display
        int count = menu.getConnectedSprinklers();
        // Both numbers are read once here and fed into the two translated lines below, which are
        // centred with the same formula as the status.
        int radius = menu.getPressureRadius();
        
        Component spText = Component.translatable("gui.sandstorm.irrigation_pump.sprinklers", count);
        int spW = font.width(spText);
        float spX = cx + cw / 2.0f - spW / 2.0f;
        drawAdaptiveText(extractor, spText, spX, cy + 21, cw - 8, 0xFF80D8FF);
        
        Component reachText = Component.translatable("gui.sandstorm.irrigation_pump.reach", radius);
        int rW = font.width(reachText);
        float rX = cx + cw / 2.0f - rW / 2.0f;
        drawAdaptiveText(extractor, reachText, rX, cy + 34, cw - 8, 0xFFA5D6A7);
    }
    
    @Override
    protected void renderCustomTooltips(GuiGraphicsExtractor extractor, int mouseX, int mouseY) {
        int x = this.leftPos;
        int y = this.topPos;
        
        // Water tank tooltip
        if (mouseX >= x + 11 && mouseX <= x + 23 && mouseY >= y + 19 && mouseY <= y + 69) {
            List<Component> tip = List.of(
                Component.translatable("gui.sandstorm.irrigation_pump.water_tank"),
                Component.translatable("gui.sandstorm.irrigation_pump.water", 
                    menu.getWaterAmount(), menu.getMaxWater())
            );
            extractor.setComponentTooltipForNextFrame(font, tip, mouseX, mouseY);
            // Returning stops any later region, or the base tooltips, from also setting a tooltip
            // in this frame.
            return;
        }
        
        // Nutrient tank tooltip
        if (mouseX >= x + 153 && mouseX <= x + 165 && mouseY >= y + 19 && mouseY <= y + 43) {
            List<Component> tip = List.of(
                Component.translatable("gui.sandstorm.irrigation_pump.nutrient_tank"),
                Component.translatable("gui.sandstorm.irrigation_pump.nutrients", 
                    menu.getNutrients(), menu.getMaxNutrients())
            );
            extractor.setComponentTooltipForNextFrame(font, tip, mouseX, mouseY);
            return;
        }
        
        // Energy tooltip
        if (mouseX >= x + 153 && mouseX <= x + 165 && mouseY >= y + 45 && mouseY <= y + 69) {
            List<Component> tip = List.of(
                Component.translatable("gui.sandstorm.irrigation_pump.energy", 
                    formatCompact(menu.getEnergy()), formatCompact(menu.getMaxEnergy()))
            );
            extractor.setComponentTooltipForNextFrame(font, tip, mouseX, mouseY);
            return;
        }

        // Dashboard connected components tooltip
        if (mouseX >= x + 48 && mouseX <= x + 128 && mouseY >= y + 19 && mouseY <= y + 69) {
            List<Component> tip = List.of(
                Component.literal("§bMonitor de Irrigação"),
                Component.literal(menu.isActive() ? "§aStatus: Ativo" : "§7Status: Em Espera"),
                Component.translatable("gui.sandstorm.irrigation_pump.sprinklers", menu.getConnectedSprinklers()),
                Component.translatable("gui.sandstorm.irrigation_pump.reach", menu.getPressureRadius())
            );
            extractor.setComponentTooltipForNextFrame(font, tip, mouseX, mouseY);
            return;
        }
        
        // Reached only when the mouse is outside all four regions.
        super.renderCustomTooltips(extractor, mouseX, mouseY);
    }
}
