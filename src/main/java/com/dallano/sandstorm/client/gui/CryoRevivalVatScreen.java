/*
 * Draws the cryo revival vat's screen with plain filled rectangles: a bordered chassis, a frame
 * behind each menu slot, a vertical coolant tank and a horizontal progress bar, all scaled from
 * menu values. Each frame draws the chassis, then the standard container contents, then text
 * diagnostics, then at most one hover tooltip. The diagnostics map the menu's status code to a
 * localized message and colour, and show progress and temperature. All text goes through a local
 * helper that shrinks any string wider than its slot so it fits the given width.
 */
package com.dallano.sandstorm.client.gui;

import com.dallano.sandstorm.content.gui.CryoRevivalVatMenu;
import com.dallano.sandstorm.util.NumberFormat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public class CryoRevivalVatScreen extends AbstractContainerScreen<CryoRevivalVatMenu> {
    /**
     * The fixed panel size used for the chassis fill and border and for placing the inventory
     * label.
     */
    private static final int CHASSIS_WIDTH = 176;
    private static final int CHASSIS_HEIGHT = 166;

    public CryoRevivalVatScreen(CryoRevivalVatMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    @Override
    protected void init() {
        super.init();
        this.titleLabelX = 10;
        this.titleLabelY = 6;
        this.inventoryLabelX = 8;
        // With a height of 166 this puts the inventory label at y 74.
        this.inventoryLabelY = CHASSIS_HEIGHT - 94 + 2;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Drawing the chassis before the super call keeps the slots and items on top of it.
        // Diagnostics and tooltips come after so they draw over everything.
        renderChassis(graphics);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        renderDiagnostics(graphics);
        renderTooltips(graphics, mouseX, mouseY);
    }

    /**
     * Each label is capped at a maximum width so a long translated title shrinks instead of
     * running past the panel edge.
     */
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        drawAdaptiveText(graphics, this.title, this.titleLabelX, this.titleLabelY, 156.0F, 0xFFBAE6FD);
        drawAdaptiveText(graphics, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, 160.0F, 0xFF78909C);
    }

    private void renderChassis(GuiGraphicsExtractor graphics) {
        int left = this.leftPos;
        int top = this.topPos;

        graphics.fill(left, top, left + CHASSIS_WIDTH, top + CHASSIS_HEIGHT, 0xFA041019);
        
        // Bordas Cyan
        graphics.fill(left, top, left + CHASSIS_WIDTH, top + 1, 0xFF00E5FF); // Top
        graphics.fill(left, top + CHASSIS_HEIGHT - 1, left + CHASSIS_WIDTH, top + CHASSIS_HEIGHT, 0xFF00E5FF); // Bottom
        graphics.fill(left, top + 1, left + 1, top + CHASSIS_HEIGHT, 0xFF00E5FF); // Left
        graphics.fill(left + CHASSIS_WIDTH - 1, top, left + CHASSIS_WIDTH, top + CHASSIS_HEIGHT, 0xFF00E5FF); // Right

        // Renderiza fundos dos slots
        for (Slot slot : this.menu.slots) {
            int sx = left + slot.x;
            int sy = top + slot.y;
            graphics.fill(sx - 1, sy - 1, sx + 17, sy + 17, 0xFF0284C7); // Borda azul
            graphics.fill(sx, sy, sx + 16, sy + 16, 0xAA030B12); // Fundo de slot escuro semitransparente
        }

        // Tanque de Fluidos na esquerda
        int fluidX = left + 12;
        int fluidY = top + 20;
        int tankW = 16;
        int tankH = 48;
        graphics.fill(fluidX - 1, fluidY - 1, fluidX + tankW + 1, fluidY + tankH + 1, 0xFF0284C7); // Borda
        graphics.fill(fluidX, fluidY, fluidX + tankW, fluidY + tankH, 0xFF030D17); // Fundo

        // The liquid rises from the tank's bottom: a scaled value of 12 puts its top at fluidY+36,
        // and a 1px light line marks that surface.
        int scaledFluid = this.menu.getFluidScaled(tankH);
        if (scaledFluid > 0) {
            int fluidTopY = fluidY + tankH - scaledFluid;
            graphics.fill(fluidX, fluidTopY, fluidX + tankW, fluidY + tankH, 0xFF00B0FF); // Fluído Azul
            graphics.fill(fluidX, fluidTopY, fluidX + tankW, fluidTopY + 1, 0xFFE0F2FE); // Topo iluminado
        }

        // Barra de Progresso de conversão central
        int progX = left + 58;
        int progY = top + 36;
        int barW = 68;
        int barH = 14;
        graphics.fill(progX - 1, progY - 1, progX + barW + 1, progY + barH + 1, 0xFF0284C7); // Borda
        graphics.fill(progX, progY, progX + barW, progY + barH, 0xFF051522); // Fundo

        // The bar grows left to right over its 68px width, with a 1px light strip along the top of
        // the filled part.
        int scaledProg = this.menu.getProgressScaled(barW);
        if (scaledProg > 0) {
            graphics.fill(progX, progY, progX + scaledProg, progY + barH, 0xFF00E5FF); // Cyan elétrico
            graphics.fill(progX, progY, progX + scaledProg, progY + 1, 0xFFE0F7FA); // Topo iluminado
        }
    }

    private void renderDiagnostics(GuiGraphicsExtractor graphics) {
        int left = this.leftPos;
        int top = this.topPos;

        // Legendas de slots
        drawAdaptiveText(graphics, Component.literal("AMOSTRA"), left + 34, top + 23, 28.0F, 0xFF7DD3FC); // 125,211,252
        drawAdaptiveText(graphics, Component.literal("GEL/SAL"), left + 72, top + 45, 28.0F, 0xFF38BDF8); // 56,189,248
        drawAdaptiveText(graphics, Component.literal("PRODUTO"), left + 128, top + 23, 30.0F, 0xFF34D399); // 52,211,153

        // Porcentagem de incubação
        int progress = this.menu.getProgress();
        int status = this.menu.getStatus();
        
        // The raw progress value is printed with a percent sign. Zero or below shows the fixed
        // label instead.
        String percentText = progress > 0 ? progress + "%" : "CRIO";
        drawAdaptiveText(graphics, Component.literal(percentText), left + 84, top + 24, 26.0F, 0xFFBAE6FD); // 186,230,253

        // Status de incubação baseado em tradução localizada
        Component statusComponent;
        // Codes 1, 2 and 3 select incubating, needs coolant and ready, and every other value, 0
        // included, falls back to idle. Only the incubating message receives the progress value.
        switch (status) {
            case 1:
                statusComponent = Component.translatable("gui.sandstorm.cryo_revival_vat.status_incubating", progress);
                break;
            case 2:
                statusComponent = Component.translatable("gui.sandstorm.cryo_revival_vat.status_need_coolant");
                break;
            case 3:
                statusComponent = Component.translatable("gui.sandstorm.cryo_revival_vat.status_ready");
                break;
            default:
                statusComponent = Component.translatable("gui.sandstorm.cryo_revival_vat.status_idle");
                break;
        }

        // The colour switch uses the same codes as the message switch above, so the two must be
        // changed together.
        int statusColor;
        switch (status) {
            case 1:
                statusColor = 0xFF38BDF8; // 56,189,248
                break;
            case 2:
                statusColor = 0xFFF59E0B; // 245,158,11
                break;
            case 3:
                statusColor = 0xFF10B981; // 16,185,129
                break;
            default:
                statusColor = 0xFF94A3B8; // 148,163,184
                break;
        }
        // Status and temperature share the row at y 73. The status starts at x 38, just past the
        // 24px temperature column that begins at x 12.
        drawAdaptiveText(graphics, statusComponent, left + 38, top + 73, 130.0F, statusColor);

        // Temperature Display
        int temp = this.menu.getTemperature();
        Component tempComponent = Component.translatable("gui.sandstorm.cryo_revival_vat.temp", temp);
        drawAdaptiveText(graphics, tempComponent, left + 12, top + 73, 24.0F, 0xFFE0F2FE); // 224,242,254
    }

    /**
     * Tooltip zones are checked in order and only the first match is shown. The early return after
     * the tank tooltip enforces this.
     */
    private void renderTooltips(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        int left = this.leftPos;
        int top = this.topPos;

        // 1. Tooltip do Tanque de Fluidos
        int fluidX = left + 12;
        int fluidY = top + 20;
        // Bounds over the tank interior, 12..28 by 20..68 with exclusive upper ends, without the
        // 1px border. They must match the tank drawn in renderChassis.
        if (mouseX >= fluidX && mouseX < fluidX + 16 && mouseY >= fluidY && mouseY < fluidY + 48) {
            List<Component> tooltip = new ArrayList<>();
            tooltip.add(Component.translatable("gui.sandstorm.cryo_revival_vat.coolant_tank", 
                    NumberFormat.compact(this.menu.getFluidAmount()), 
                    NumberFormat.compact(this.menu.getMaxFluid())));
            tooltip.add(Component.literal("Compatível com tubos Fabric API"));
            tooltip.add(Component.literal("Consumo: 250 mB por ciclo"));
            graphics.setComponentTooltipForNextFrame(this.font, tooltip, mouseX, mouseY);
            return;
        }

        // 2. Tooltip da Barra de Progresso / Fluxo de Artefatos
        int progX = left + 58;
        int progY = top + 36;
        // Interior of the 68x14 bar at (58, 36), with exclusive upper bounds.
        if (mouseX >= progX && mouseX < progX + 68 && mouseY >= progY && mouseY < progY + 14) {
            List<Component> tooltip = new ArrayList<>();
            tooltip.add(Component.literal("Câmara de Incubação Criogênica"));
            tooltip.add(Component.literal("Âmbar + Permafrost -> Núcleo Bio-Neural"));
            tooltip.add(Component.literal("Sementes Xeno + Sal -> Célula Crio-Trealose"));
            tooltip.add(Component.literal("Sementes Vanilla + Sal -> 2x Sementes Xeno"));
            tooltip.add(Component.literal("Espinho de Gelo + Sal -> Bio-Refrigerante"));
            graphics.setComponentTooltipForNextFrame(this.font, tooltip, mouseX, mouseY);
        }
    }

    /**
     * Text that fits, or any call with a non-positive width, is drawn at normal size at the
     * truncated integer position. Wider text is scaled down so its width equals maxPixelWidth.
     */
    private void drawAdaptiveText(GuiGraphicsExtractor graphics, Component text, float x, float y, float maxPixelWidth, int color) {
        int textWidth = this.font.width(text);
        if (textWidth <= maxPixelWidth || maxPixelWidth <= 0.0f) {
            graphics.text(this.font, text, (int) x, (int) y, color, false);
        } else {
            // For a 56px text capped at 28px, scale is 0.5 and the offset is (9 - 4.5) / 2 = 2.25,
            // which centres the shrunken text in a 9px line.
            float scale = maxPixelWidth / textWidth;
            // Centraliza verticalmente usando altura de linha fixa (9)
            float offsetY = (9.0f - (9.0f * scale)) / 2.0f;
            // The push and pop pair keeps this translate and scale from affecting anything drawn
            // after the text.
            graphics.pose().pushMatrix();
            graphics.pose().translate(x, y + offsetY);
            graphics.pose().scale(scale, scale);
            graphics.text(this.font, text, 0, 0, color, false);
            graphics.pose().popMatrix();
        }
    }
}
