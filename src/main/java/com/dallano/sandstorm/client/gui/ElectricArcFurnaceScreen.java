/*
 * Draws the electric arc furnace screen on top of the shared machine screen, replacing the base
 * progress bar with an animated chamber drawn after the base render. Each frame the chamber reads
 * processing state and progress from the menu: while processing it shows electrodes, a moving
 * flickering arc and a fill bar, otherwise a green glow when output is ready.
 */
package com.dallano.sandstorm.client.gui;

import com.dallano.sandstorm.content.gui.ElectricArcFurnaceMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class ElectricArcFurnaceScreen extends BaseMachineScreen<ElectricArcFurnaceMenu> {

    public ElectricArcFurnaceScreen(ElectricArcFurnaceMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    @Override
    protected String getMachineId() {
        return "sandstorm:electric_arc_furnace";
    }

    @Override
    protected boolean isMouseOverProgress(int mouseX, int mouseY, int x, int y) {
        // The hover box covers the chamber's width (76 to 104) but only y 30 to 46 of its 28 to 50
        // height.
        return mouseX >= x + 76 && mouseX <= x + 104
                && mouseY >= y + 30 && mouseY <= y + 46;
    }

    @Override
    protected void renderProgressBar(GuiGraphicsExtractor g, int x, int y, int progressWidth, int progressHeight) {
        // Progress is drawn by the induction chamber preview in extractRenderState()
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        super.extractRenderState(g, mouseX, mouseY, delta);
        // Drawn after the base render so the chamber sits above it.
        renderInductionChamberPreview(g);
    }

    private void renderInductionChamberPreview(GuiGraphicsExtractor g) {
        int x = this.leftPos;
        int y = this.topPos;
        int cx1 = x + 76, cy1 = y + 28;
        int cx2 = x + 104, cy2 = y + 50;

        // Chamber frame and background
        g.fill(cx1 - 1, cy1 - 1, cx2 + 1, cy2 + 1, 0xFF455A64);
        g.fill(cx1, cy1, cx2, cy2, 0xF010151C);

        boolean processing = menu.isProcessing();
        int maxProg = menu.getMaxProgress();
        int prog = menu.getProgress();
        // A zero maximum gives a ratio of 0 instead of dividing by zero.
        float ratio = maxProg > 0 ? (float) prog / (float) maxProg : 0f;

        if (processing) {
            // Wall-clock time in 50 ms steps, so the arc colour alternates every step.
            long ticks = System.currentTimeMillis() / 50L;
            int arcColor = (ticks % 2 == 0) ? 0xFF00E5FF : 0xFFFFD700;
            // Electrode arms
            g.fill(cx1 + 2, cy1 + 2, cx1 + 5, cy2 - 2, 0xFFFF5722);
            g.fill(cx2 - 5, cy1 + 2, cx2 - 2, cy2 - 2, 0xFFFF5722);
            // sin+1 spans 0 to 2, times 4 gives 0 to 8, so the arc sweeps from cy1+6 to cy1+14.
            int arcY = (int) (cy1 + 6 + (Math.sin((double) ticks * 0.4) + 1.0) * 4.0);
            g.fill(cx1 + 5, arcY, cx2 - 5, arcY + 2, arcColor);
            g.fill(cx1 + 10, arcY - 2, cx2 - 10, arcY + 4, 0x5500E5FF);

            // Progress bar
            int barWidth = (int) (24 * ratio);
            g.fill(cx1 + 2, cy2 - 3, cx1 + 2 + barWidth, cy2 - 1, 0xFFFF9100);
        } else if (hasOutputReady()) {
            g.fill(cx1 + 4, cy1 + 6, cx2 - 4, cy2 - 6, 0xFF00E676);
            g.fill(cx1 + 6, cy1 + 8, cx2 - 6, cy2 - 8, 0xFFB9F6CA);
        }
    }
}
