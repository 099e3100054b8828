/*
 * Draws the basic thermal generator's machine screen on top of the shared base machine screen,
 * reading the menu's energy, progress and processing state each time it draws. The base chassis is
 * drawn first, then a flame box and a telemetry text card are added over it. The progress-bar hook
 * is left empty, and the energy meter is replaced by a vertical bar at a fixed spot that changes
 * colour as it drains. Hover tooltips cover three zones: the energy bar, the flame and the card.
 * Anywhere else, tooltip handling passes to the base screen.
 */
package com.dallano.sandstorm.client.gui;

import com.dallano.sandstorm.content.gui.BasicThermalGeneratorMenu;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class BasicThermalGeneratorScreen extends BaseMachineScreen<BasicThermalGeneratorMenu> {
    public BasicThermalGeneratorScreen(BasicThermalGeneratorMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    @Override
    protected void renderChassis(GuiGraphicsExtractor guiGraphics) {
        // The base chassis must be drawn first so the flame box and card land on top of it rather
        // than under it.
        super.renderChassis(guiGraphics);

        int x = leftPos;
        int y = topPos;

        // Indicador de chama entre a região de fuel e a região do telemetry
        renderFlameIndicator(guiGraphics, x + 81, y + 25, 14, 14);

        // Telemetry Card (marcador embarcado do WPT Gen)
        renderTelemetryCard(guiGraphics, x + 108, y + 23, 54, 44);
    }

    @Override
    protected void renderProgressBar(GuiGraphicsExtractor guiGraphics, int unusedX, int unusedY, int unusedW, int unusedH) {
        // O Basic Generator não possui barra de progresso de cozimento (burn time é representado pela chama/pilha de fuel)
    }

    /**
     * The passed bounds are ignored and a fixed 14x44 box at (16, 23) is used, so the energy
     * tooltip zone in renderCustomTooltips must be moved along with it.
     */
    @Override
    protected void renderEnergyMeter(GuiGraphicsExtractor guiGraphics, int unusedX, int unusedY, int unusedW, int unusedH) {
        int x = leftPos + 16;
        int y = topPos + 23;
        int width = 14;
        int height = 44;

        // A 1px border box is drawn first and the dark interior over it, leaving only the outer
        // ring in the border colour.
        guiGraphics.fill(x - 1, y - 1, x + width + 1, y + height + 1, 0xFF1E293B);
        guiGraphics.fill(x, y, x + width, y + height, 0xFF05080E);

        // The fill rises from the bottom edge, so a scaled value of 11 paints rows y+33 to y+44 of
        // the 44-pixel bar.
        int scaled = menu.getEnergyScaled(height);
        if (scaled > 0) {
            int energyColor = 0xFF00E5FF; // Cyan WPT
            // Thresholds use integer division of the maximum: with a maximum of 10000, energy 2000
            // is under 2500 and turns red, 4000 is under 5000 and turns orange, and 6000 stays
            // cyan.
            if (menu.getEnergy() < (menu.getMaxEnergy() / 4)) {
                energyColor = 0xFFFF1744; // Red
            } else if (menu.getEnergy() < (menu.getMaxEnergy() / 2)) {
                energyColor = 0xFFFF9100; // Orange
            }

            guiGraphics.fill(x + 1, y + height - scaled, x + width - 1, y + height, energyColor);
            // A 1px white line is laid over the top row of the fill to mark its current level.
            guiGraphics.fill(x + 1, y + height - scaled, x + width - 1, y + height - scaled + 1, 0xFFFFFFFF);
        }
    }

    private void renderFlameIndicator(GuiGraphicsExtractor guiGraphics, int x, int y, int w, int h) {
        guiGraphics.fill(x - 1, y - 1, x + w + 1, y + h + 1, 0xFF1E293B);
        guiGraphics.fill(x, y, x + w, y + h, 0xFF05080E);

        if (menu.isProcessing()) {
            int progress = menu.getProgressScaled(h);
            // A progress of zero draws a full flame rather than none, and any other value is held
            // to at least 2px and at most h: with h=14, progress 0 gives 14, progress 1 gives 2,
            // and progress 20 gives 14.
            int flameH = Math.max(2, Math.min(h, progress > 0 ? progress : h));
            int flameTop = y + h - flameH;
            
            // Chama dourada/laranja proporcional ao progresso da queima
            guiGraphics.fill(x + 1, flameTop, x + w - 1, y + h, 0xFFFF6D00); // Laranja principal
            // Each inner layer is narrower by 2px per side and drawn after the one before, so
            // yellow covers the lower two thirds of the orange and white covers the lower third:
            // flameH 12 gives 8px and 4px.
            guiGraphics.fill(x + 3, y + h - (flameH * 2 / 3), x + w - 3, y + h, 0xFFFFD600); // Chama interna amarela
            guiGraphics.fill(x + 5, y + h - (flameH / 3), x + w - 5, y + h, 0xFFFFFFFF); // Núcleo luminoso branco
        } else {
            // Cinzas quando inativo
            guiGraphics.fill(x + 4, y + 5, x + w - 4, y + h - 2, 0xFF1E293B);
            guiGraphics.fill(x + 6, y + 3, x + w - 6, y + 5, 0xFF1E293B);
        }
    }

    /**
     * Text lines sit 10px apart below a 10px header band and a 1px divider, and each is capped at
     * the card width less 4px of margin per side.
     */
    private void renderTelemetryCard(GuiGraphicsExtractor guiGraphics, int x, int y, int w, int h) {
        guiGraphics.fill(x - 1, y - 1, x + w + 1, y + h + 1, 0xFF1E293B);
        guiGraphics.fill(x, y, x + w, y + h, 0xDD0D131F);
        guiGraphics.fill(x, y, x + w, y + 10, 0xEE162234);
        guiGraphics.fill(x, y + 10, x + w, y + 11, 0x8800E5FF);

        drawAdaptiveText(guiGraphics, Component.literal("GERADOR"), x + 4, y + 2, w - 8, 0xFF00E5FF);

        boolean active = menu.isProcessing();
        Component statusText = active ? Component.literal("§a● ATIVO") : Component.literal("§7○ ESPERA");
        drawAdaptiveText(guiGraphics, statusText, x + 4, y + 14, w - 8, 0xFFFFFFFF);

        // The rate shown is a fixed literal chosen only by isProcessing, not a value read from the
        // menu.
        Component rateText = active ? Component.literal("§b+16 J/t") : Component.literal("§80 J/t");
        drawAdaptiveText(guiGraphics, rateText, x + 4, y + 24, w - 8, 0xFFB0BEC5);

        // Indicador de conexão WPT
        Component wptText = Component.literal("§3⚡ 14m");
        drawAdaptiveText(guiGraphics, wptText, x + 4, y + 34, w - 8, 0xFF4DD0E1);
    }

    /**
     * Zones are checked in order and the first match wins. Each zone uses inclusive ends and spans
     * the matching drawn box including its 1px border, e.g. x+15..x+31 for the energy bar at x+16
     * with width 14.
     */
    @Override
    protected void renderCustomTooltips(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY) {
        int x = leftPos;
        int y = topPos;

        // Energia
        if (mouseX >= (x + 15) && mouseX <= (x + 31) && mouseY >= (y + 22) && mouseY <= (y + 68)) {
            List<Component> tip = List.of(
                    Component.literal("§bBuffer: §f" + formatCompact(menu.getEnergy()) + " / " + formatCompact(menu.getMaxEnergy()) + " J"),
                    Component.literal("§7Taxa Máx: §f200 J/t"),
                    Component.literal(menu.isProcessing() ? "§a⚡ Transmissão WPT Ativa" : "§7Sem transmissão ativa")
            );
            guiGraphics.setComponentTooltipForNextFrame(font, tip, mouseX, mouseY);
        }
        // Progresso de Combustão
        else if (mouseX >= (x + 80) && mouseX <= (x + 96) && mouseY >= (y + 24) && mouseY <= (y + 40)) {
            List<Component> tip;
            if (menu.isProcessing()) {
                // Progress is treated as ticks at 20 per second and rounded down, with a floor of
                // one second: 50 gives 2s, and 10 gives 1s rather than 0s.
                int remainingSeconds = Math.max(1, menu.getProgress() / 20);
                tip = List.of(
                        Component.literal("§6Combustão Ativa"),
                        Component.literal("§7Tempo restante: §f" + remainingSeconds + "s"),
                        Component.literal("§bGerando: §a+16 J/t")
                );
            } else {
                tip = List.of(
                        Component.literal("§7Gerador em Espera"),
                        Component.literal("§8Insira carvão ou madeira abaixo")
                );
            }
            guiGraphics.setComponentTooltipForNextFrame(font, tip, mouseX, mouseY);
        }
        // Telemetria
        else if (mouseX >= (x + 107) && mouseX <= (x + 163) && mouseY >= (y + 22) && mouseY <= (y + 68)) {
            List<Component> tip = List.of(
                    Component.literal("§bGerador Térmico Básico"),
                    Component.literal("§7Converte combustíveis sólidos"),
                    Component.literal("§7Geração: §a16 J/t"),
                    Component.literal("§3Alcance WPT: §fRaio de 14 blocos")
            );
            guiGraphics.setComponentTooltipForNextFrame(font, tip, mouseX, mouseY);
        } else {
            // When the cursor is outside all three zones, the base screen gets to show its own
            // tooltips.
            super.renderCustomTooltips(guiGraphics, mouseX, mouseY);
        }
    }
}
