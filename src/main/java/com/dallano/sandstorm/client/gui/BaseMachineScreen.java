package com.dallano.sandstorm.client.gui;

import com.dallano.sandstorm.content.gui.MachineMenu;
import com.dallano.sandstorm.content.recipe.MachineRecipe;
import com.dallano.sandstorm.content.recipe.MachineRecipeRegistry;
import com.dallano.sandstorm.util.NumberFormat;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Common screen of the powered machines: a dark chassis with slot frames, an energy meter on the
 * left and a progress bar in the middle, with tooltips over both. Subclasses replace any part.
 */
public abstract class BaseMachineScreen<T extends AbstractContainerMenu & MachineMenu> extends AbstractContainerScreen<T> {
    protected static final int CHASSIS_WIDTH = 176;
    protected static final int CHASSIS_HEIGHT = 166;

    // Energy meter (x, y, w, h) and progress bar (x, y, w, h), relative to the panel.
    private static final int ENERGY_X = 10;
    private static final int ENERGY_Y = 18;
    private static final int ENERGY_W = 12;
    private static final int ENERGY_H = 48;
    private static final int PROGRESS_X = 80;
    private static final int PROGRESS_Y = 35;
    private static final int PROGRESS_W = 24;
    private static final int PROGRESS_H = 16;

    protected BaseMachineScreen(T menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    /**
     * Machine recipe registry key of this machine, e.g. "sandstorm:electric_arc_furnace"; empty for
     * machines without recipes.
     */
    protected String getMachineId() {
        return "";
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float delta) {
        // Chassis first, then slots and labels, then meters and tooltips on top.
        renderChassis(extractor);
        super.extractRenderState(extractor, mouseX, mouseY, delta);
        renderEnergyMeter(extractor, leftPos + ENERGY_X, topPos + ENERGY_Y, ENERGY_W, ENERGY_H);
        renderProgressBar(extractor, leftPos + PROGRESS_X, topPos + PROGRESS_Y, PROGRESS_W, PROGRESS_H);
        renderCustomTooltips(extractor, mouseX, mouseY);
    }

    protected void renderChassis(GuiGraphicsExtractor extractor) {
        int x = leftPos;
        int y = topPos;
        extractor.fill(x, y, x + CHASSIS_WIDTH, y + CHASSIS_HEIGHT, 0xFA070B14);
        extractor.fill(x, y, x + CHASSIS_WIDTH, y + 1, 0xFF00E5FF);
        extractor.fill(x, y + CHASSIS_HEIGHT - 1, x + CHASSIS_WIDTH, y + CHASSIS_HEIGHT, 0xFF00E5FF);
        extractor.fill(x, y + 1, x + 1, y + CHASSIS_HEIGHT, 0xFF00E5FF);
        extractor.fill(x + CHASSIS_WIDTH - 1, y, x + CHASSIS_WIDTH, y + CHASSIS_HEIGHT, 0xFF00E5FF);
        for (Slot slot : menu.slots) {
            int sx = x + slot.x;
            int sy = y + slot.y;
            extractor.fill(sx - 1, sy - 1, sx + 17, sy + 17, 0xFF1E293B);
            extractor.fill(sx, sy, sx + 16, sy + 16, 0xAA080C14);
        }
    }

    /** Fills from the bottom: red below a quarter, orange below half, else cyan. */
    protected void renderEnergyMeter(GuiGraphicsExtractor extractor, int x, int y, int width, int height) {
        extractor.fill(x - 1, y - 1, x + width + 1, y + height + 1, 0xFF1E293B);
        extractor.fill(x, y, x + width, y + height, 0xFF05080E);
        int scaled = menu.getEnergyScaled(height);
        if (scaled > 0) {
            int color = 0xFF00E5FF;
            if (menu.getEnergy() < menu.getMaxEnergy() / 4) color = 0xFFFF1744;
            else if (menu.getEnergy() < menu.getMaxEnergy() / 2) color = 0xFFFF9100;
            extractor.fill(x, y + height - scaled, x + width, y + height, color);
        }
    }

    /** Fills from the left in proportion to progress. */
    protected void renderProgressBar(GuiGraphicsExtractor extractor, int x, int y, int width, int height) {
        extractor.fill(x - 1, y - 1, x + width + 1, y + height + 1, 0xFF1E293B);
        extractor.fill(x, y, x + width, y + height, 0xFF05080E);
        int scaled = menu.getProgressScaled(width);
        if (scaled > 0) {
            extractor.fill(x, y, x + scaled, y + height, 0xFF00E5FF);
        }
    }

    /** Inclusive hit box of the progress bar; x and y are the panel's corner. */
    protected boolean isMouseOverProgress(int mouseX, int mouseY, int x, int y) {
        return mouseX >= x + PROGRESS_X && mouseX <= x + PROGRESS_X + PROGRESS_W
                && mouseY >= y + PROGRESS_Y && mouseY <= y + PROGRESS_Y + PROGRESS_H;
    }

    /** Energy tooltip over the meter, progress tooltip over the bar. */
    protected void renderCustomTooltips(GuiGraphicsExtractor extractor, int mouseX, int mouseY) {
        int x = leftPos;
        int y = topPos;
        if (mouseX >= x + ENERGY_X && mouseX <= x + ENERGY_X + ENERGY_W && mouseY >= y + ENERGY_Y && mouseY <= y + ENERGY_Y + ENERGY_H) {
            List<Component> tip = List.of(
                    Component.literal("Energia: " + formatCompact(menu.getEnergy()) + " / " + formatCompact(menu.getMaxEnergy()) + " J"),
                    Component.literal(menu.isWptConnected() ? "WPT: conectado" : "WPT: sem sinal"));
            extractor.setComponentTooltipForNextFrame(font, tip, mouseX, mouseY);
        } else if (isMouseOverProgress(mouseX, mouseY, x, y)) {
            int percentage = menu.getMaxProgress() > 0 ? menu.getProgress() * 100 / menu.getMaxProgress() : 0;
            List<Component> tip = List.of(
                    Component.literal("Progresso: " + percentage + "%"),
                    Component.literal(menu.isProcessing() ? "Processando" : "Em espera"));
            extractor.setComponentTooltipForNextFrame(font, tip, mouseX, mouseY);
        }
    }

    /** True when a machine slot holds the output of one of this machine's recipes. */
    protected boolean hasOutputReady() {
        List<MachineRecipe> recipes = MachineRecipeRegistry.getRecipes(getMachineId());
        for (Slot slot : menu.slots) {
            if (slot.container instanceof Inventory) continue;
            ItemStack stack = slot.getItem();
            if (stack.isEmpty()) continue;
            for (MachineRecipe recipe : recipes) {
                if (ItemStack.isSameItem(stack, recipe.getOutput())) return true;
            }
        }
        return false;
    }

    /**
     * Draws text, shrunk to fit maxPixelWidth and nudged down to stay centred in a 9-pixel line
     * when wider. A limit of zero or less draws it unscaled.
     */
    protected void drawAdaptiveText(GuiGraphicsExtractor extractor, Component text, float x, float y, float maxPixelWidth, int color) {
        int textWidth = this.font.width(text);
        if (textWidth <= maxPixelWidth || maxPixelWidth <= 0) {
            extractor.text(this.font, text, (int) x, (int) y, color, false);
        } else {
            float scale = maxPixelWidth / textWidth;
            float offsetY = (9.0f - 9.0f * scale) / 2.0f;
            extractor.pose().pushMatrix();
            extractor.pose().translate(x, y + offsetY);
            extractor.pose().scale(scale, scale);
            extractor.text(this.font, text, 0, 0, color, false);
            extractor.pose().popMatrix();
        }
    }

    protected String formatCompact(int value) {
        return NumberFormat.compact(value);
    }
}
