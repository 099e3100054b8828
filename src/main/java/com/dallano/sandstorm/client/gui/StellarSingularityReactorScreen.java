/*
 * Reactor screen that reuses BaseMachineScreen's chassis and tooltip handling but replaces the
 * standard progress bar with its own drawing. It draws a containment cell that gets a translucent
 * overlay while the menu reports processing, and a thin burn gauge filled from the menu's scaled
 * progress. Hovering the region around both shows the remaining burn time as hh:mm:ss, a fixed
 * output rate and the menu's stored energy.
 */
package com.dallano.sandstorm.client.gui;

import com.dallano.sandstorm.content.gui.StellarSingularityReactorMenu;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class StellarSingularityReactorScreen extends BaseMachineScreen<StellarSingularityReactorMenu> {
    public StellarSingularityReactorScreen(StellarSingularityReactorMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    /**
     * Left empty so the base class draws no second bar; burn progress appears only in the gauge
     * drawn from renderChassis.
     */
    @Override
    protected void renderProgressBar(GuiGraphicsExtractor extractor, int x, int y, int width, int height) {
        // Progress is drawn by renderBurnGauge instead of the standard bar
    }

    @Override
    protected void renderChassis(GuiGraphicsExtractor extractor) {
        // The base chassis is painted first so the cell and gauge drawn after it sit on top.
        super.renderChassis(extractor);
        int x = this.leftPos;
        int y = this.topPos;

        // Containment field cell
        renderContainmentField(extractor, x + 76, y + 41, 24, 24);

        // Burn progress gauge below the containment cell
        renderBurnGauge(extractor, x + 60, y + 68, 56, 4);
    }

    private void renderContainmentField(GuiGraphicsExtractor extractor, int x, int y, int width, int height) {
        // Frame and background
        extractor.fill(x - 1, y - 1, x + width + 1, y + height + 1, 0xFF0F172A);
        extractor.fill(x, y, x + width, y + height, 0xFF020617);
        
        if (this.menu.isProcessing()) {
            // Translucent cyan glow while processing
            extractor.fill(x + 1, y + 1, x + width - 1, y + height - 1, 0x3306B6D4);
        }
    }

    private void renderBurnGauge(GuiGraphicsExtractor extractor, int x, int y, int width, int height) {
        // Gauge frame
        extractor.fill(x - 1, y - 1, x + width + 1, y + height + 1, 0xFF1E293B);
        extractor.fill(x, y, x + width, y + height, 0xFF05080E);
        
        // Fill proportional to progress
        int scaled = this.menu.getProgressScaled(width - 2);
        // Progress is requested scaled to width - 2 so the fill stays inside the one-pixel inset
        // on each side: with width 56 the fill spans at most 54 pixels. A value of 0 draws
        // nothing, leaving only the dark track.
        if (scaled > 0) {
            extractor.fill(x + 1, y + 1, x + 1 + scaled, y + height - 1, 0xFFE11D48);
        }
    }

    @Override
    protected void renderCustomTooltips(GuiGraphicsExtractor extractor, int mouseX, int mouseY) {
        super.renderCustomTooltips(extractor, mouseX, mouseY);
        int x = this.leftPos;
        int y = this.topPos;
        // Hover area around the core and gauge
        if (mouseX >= x + 58 && mouseX <= x + 118 && mouseY >= y + 40 && mouseY <= y + 74) {
            // The hover box spans x+58..x+118 and y+40..y+74, covering the cell and the gauge.
            // Burn time comes in ticks and is divided by 20 for seconds, e.g. 90,000 ticks gives
            // 4,500 s, which formats as 01:15:00. Hours are not capped, so values over 99 widen
            // the field.
            int ticks = this.menu.getBurnTime();
            int totalSec = ticks / 20;
            int hours = totalSec / 3600;
            int minutes = (totalSec % 3600) / 60;
            int seconds = totalSec % 60;
            String timeFormatted = String.format("%02d:%02d:%02d", hours, minutes, seconds);
            
            Component line1 = Component.literal("Stellar Singularity Core");
            Component line2 = Component.literal("Combustao: " + timeFormatted);
            // The output rate and buffer capacity are fixed text; only the stored energy value is
            // read live from the menu.
            Component line3 = Component.literal("Saida: +25.000 J/t");
            Component line4 = Component.literal("Buffer: " + this.menu.getStoredEnergyLong() + " / 100.000.000 J");
            
            extractor.setComponentTooltipForNextFrame(this.font, List.of(line1, line2, line3, line4), mouseX, mouseY);
        }
    }
}
