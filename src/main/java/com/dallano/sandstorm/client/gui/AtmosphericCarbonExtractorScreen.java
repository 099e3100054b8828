/*
 * Screen for the atmospheric carbon extractor menu. It relies on BaseMachineScreen for the normal
 * machine layout and supplies its own animated preview in a 40x28 box. Each frame, menu getters
 * drive the preview: processing state, progress, combustion boost and diamond mode, where diamond
 * mode chooses between a laser-and-crystal scene and an electrolysis pool scene. The same box is
 * the progress hover area, and the tooltip adds thermal boost lines when a boost is active.
 */
package com.dallano.sandstorm.client.gui;

import com.dallano.sandstorm.content.gui.AtmosphericCarbonExtractorMenu;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class AtmosphericCarbonExtractorScreen extends BaseMachineScreen<AtmosphericCarbonExtractorMenu> {
    public AtmosphericCarbonExtractorScreen(AtmosphericCarbonExtractorMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    @Override
    protected String getMachineId() {
        return "sandstorm:atmospheric_carbon_extractor";
    }

    @Override
    protected boolean isMouseOverProgress(int mouseX, int mouseY, int x, int y) {
        // Edges are inclusive and match the preview box drawn in renderElectrolyzerPreview,
        // cx1..cx2 by cy1..cy2.
        return mouseX >= x + 70 && mouseX <= x + 110 && mouseY >= y + 26 && mouseY <= y + 54;
    }

    @Override
    protected void renderProgressBar(GuiGraphicsExtractor graphics, int x, int y, int width, int height) {
        // Barra customizada desenhada em renderElectrolyzerPreview
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        // Called after super so the preview is painted over whatever the base screen draws in that
        // area.
        renderElectrolyzerPreview(graphics);
    }

    private void renderElectrolyzerPreview(GuiGraphicsExtractor graphics) {
        int x = this.leftPos;
        int y = this.topPos;

        // Coordenadas do "Cubo Eletrolisador Industrial" no GUI
        int cx1 = x + 70;
        int cy1 = y + 26;
        int cx2 = x + 110;
        int cy2 = y + 54;

        boolean isDiamond = menu.isDiamondMode();
        int borderPrimary = isDiamond ? 0xFF00E5FF : 0xFF37474F; // Ciano elétrico vs cinza industrial
        int bgBox = isDiamond ? 0xF00D1B2A : 0xF01A1C23;

        // Borda (Cooling shroud metálico) e fundo
        graphics.fill(cx1 - 1, cy1 - 1, cx2 + 1, cy2 + 1, borderPrimary);
        graphics.fill(cx1, cy1, cx2, cy2, bgBox);

        // Variáveis dinâmicas de estado
        boolean processing = menu.isProcessing();
        int maxProgress = menu.getMaxProgress();
        int progress = menu.getProgress();
        // Guards against a zero maximum; for example, progress 50 of 100 gives 0.5.
        float progressRatio = maxProgress > 0 ? (float) progress / (float) maxProgress : 0.0f;

        int boost = menu.getCombustionBoost();

        // --- Chaminé Atmosférica de Vácuo Térmico ---
        if (boost > 0) {
            // Puts the boost indicator in the top-right corner of the box, 7 px in from the right
            // edge.
            int chimneyX = cx2 - 7;
            int chimneyY = cy1 + 2;
            // Base de apoio quente vermelho/laranja
            graphics.fill(chimneyX, chimneyY + 1, chimneyX + 4, chimneyY + 5, 0xFFFF5722);
            // Coluna central incandescente
            graphics.fill(chimneyX + 1, chimneyY, chimneyX + 3, chimneyY + 3, 0xFFFFD54F);
            graphics.fill(chimneyX + 1, chimneyY + 2, chimneyX + 3, chimneyY + 4, 0xFFFF7043);
        }

        // --- Elementos Animados Internos ---
        if (processing) {
            // Tempo de animação em passos de 40 ms
            long animTime = System.currentTimeMillis() / 40;

            // 1. Ventoinha Rotativa de Resfriamento (Topo)
            int fanX = cx1 + 8;
            int fanY = cy1 + 2;
            // Cycles 0 to 9, so the fan square slides 10 px right and jumps back every 400 ms.
            int rotation = (int) (animTime % 10);
            graphics.fill(fanX + rotation, fanY, fanX + 3 + rotation, fanY + 3, 0xFF00E5FF);

            if (isDiamond) {
                // --- MODO LÂMINA A LASER TERMOQUÍMICO ---
                int centerX = (cx1 + cx2) / 2;
                // Raio de laser
                int laserColor = 0xCC00E5FF;
                int laserCoreColor = 0xFFFFFFFF;
                graphics.fill(centerX - 1, cy1 + 6, centerX + 1, cy2 - 10, laserColor);
                graphics.fill(centerX, cy1 + 6, centerX + 1, cy2 - 10, laserCoreColor);

                // Cristal crescendo conforme progresso
                int beltY = cy2 - 4;
                // Grows to 12 px at full progress, and the fill below spans crystalSize / 2 * 2 +
                // 1 px; at ratio 0.5 that is 6 px high and 7 px wide.
                int crystalSize = (int) (progressRatio * 12.0f);
                if (crystalSize > 0) {
                    graphics.fill(centerX - crystalSize / 2, beltY - crystalSize, centerX + crystalSize / 2 + 1, beltY + 1, 0xFF00E5FF);
                    // Reflexo claro do cristal
                    graphics.fill(centerX - 1, beltY - crystalSize + 1, centerX + 1, beltY, 0xFFE0F7FA);
                }

                // Faíscas elétricas de magnetismo (usando math sin para oscilação horizontal suave)
                int sparkProgressX = (int) (Math.sin(animTime * 0.4) * 8.0);
                graphics.fill(cx1 + 18 + sparkProgressX, cy1 + 12, cx1 + 20 + sparkProgressX, cy1 + 14, 0xFFE0F7FA);
            } else {
                // --- MODO PISCINA DE ELETRÓLISE ---
                // Piscina de fluido
                int poolY = cy2 - 8;
                graphics.fill(cx1 + 4, poolY, cx2 - 4, cy2 - 2, 0xFFBF360C); // pelicula
                graphics.fill(cx1 + 5, poolY + 1, cx2 - 5, cy2 - 3, 0xFFFF7043);

                // Depósito crescendo no fundo conforme progresso
                int stackWidth = (int) (progressRatio * 26.0f);
                if (stackWidth > 0) {
                    graphics.fill(cx1 + 7, cy2 - 6, cx1 + 7 + stackWidth, cy2 - 4, 0xFF212121); // tom grafite
                }

                // Microbolha oscilando horizontalmente
                int bubbleX = (int) (cx1 + 10 + (Math.sin(animTime * 0.2) + 1.0) * 8.0);
                graphics.fill(bubbleX, cy1 + 8, bubbleX + 2, cy1 + 10, 0xAAFFFFFF);
            }
        } else if (hasOutputReady()) {
            // Pronto - brilho indicando saída disponível
            int pulseColor = isDiamond ? 0xFF00E5FF : 0xFF00E676;
            int stableShellColor = isDiamond ? 0xFFE0F7FA : 0xFFB9F6CA;
            graphics.fill(cx1 + 8, cy1 + 8, cx2 - 8, cy2 - 8, pulseColor);
            graphics.fill(cx1 + 10, cy1 + 10, cx2 - 10, cy2 - 10, stableShellColor);
        }
    }

    @Override
    protected void renderCustomTooltips(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        int x = this.leftPos;
        int y = this.topPos;

        if (isMouseOverProgress(mouseX, mouseY, x, y)) {
            int maxProgress = menu.getMaxProgress();
            // Integer percent, truncated; progress 37 of 120 gives 3700 / 120 = 30.
            int percentage = maxProgress > 0 ? (menu.getProgress() * 100 / maxProgress) : 0;
            String emojiStatus = menu.isProcessing() ? " §a[PROCESSANDO]" : " §7[EM ESPERA]";
            
            // An idle machine holding output is shown as 100% ready, whatever the progress counter
            // says.
            if (!menu.isProcessing() && hasOutputReady()) {
                percentage = 100;
                emojiStatus = " §a[PRONTO]";
            }

            int boost = menu.getCombustionBoost();
            // The custom tooltip is used only with a boost; without one, the percentage and status
            // built above are discarded and the base tooltip is shown instead.
            if (boost > 0) {
                List<Component> lines = List.of(
                    Component.literal("§bProgresso: §f" + percentage + "%" + emojiStatus),
                    Component.literal("§6🔥 ").append(Component.translatable("tooltip.sandstorm.extractor.thermal_draft")),
                    Component.literal("§e+").append(Component.literal((boost * 100) + "% ")).append(Component.translatable("tooltip.sandstorm.extractor.thermal_speed"))
                );
                graphics.setComponentTooltipForNextFrame(this.font, lines, mouseX, mouseY);
                return;
            }
        }

        super.renderCustomTooltips(graphics, mouseX, mouseY);
    }
}
