/*
 * The constructor fixes a recipe registry key and a progress box for one machine. getMachineId
 * passes that key to the base class's recipe lookup, and both the bar drawing and the tooltip hit
 * test use the stored box instead of the base constants, so the bar and its tooltip always line
 * up.
 */
package com.dallano.sandstorm.client.gui;

import com.dallano.sandstorm.content.gui.MachineMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

/**
 * Screen of a recipe machine: the common machine screen with its progress bar moved to the box
 * (x, y, w, h from the panel's corner) that JEI opens the machine's recipes from.
 */
public abstract class RecipeMachineScreen<T extends AbstractContainerMenu & MachineMenu> extends BaseMachineScreen<T> {
    private final String machineId;
    private final int progressX;
    private final int progressY;
    private final int progressW;
    private final int progressH;

    protected RecipeMachineScreen(T menu, Inventory playerInventory, Component title, String machineId,
                                  int progressX, int progressY, int progressW, int progressH) {
        super(menu, playerInventory, title);
        this.machineId = machineId;
        this.progressX = progressX;
        this.progressY = progressY;
        this.progressW = progressW;
        this.progressH = progressH;
    }

    @Override
    protected String getMachineId() {
        return machineId;
    }

    @Override
    protected void renderProgressBar(GuiGraphicsExtractor extractor, int x, int y, int width, int height) {
        // The coordinates passed in are ignored, since the base class sends its own fixed box. The
        // position is rebuilt from leftPos and topPos every frame, so it follows the panel when
        // the window is resized. For example, with leftPos 100 the chemical refinery bar spans x
        // 169 to 207.
        super.renderProgressBar(extractor, leftPos + progressX, topPos + progressY, progressW, progressH);
    }

    @Override
    protected boolean isMouseOverProgress(int mouseX, int mouseY, int x, int y) {
        // x and y are the panel corner that the base tooltip code passes in. The edges are
        // inclusive, so the hit area reaches one pixel past the filled bar on the right and
        // bottom.
        return mouseX >= x + progressX && mouseX <= x + progressX + progressW
                && mouseY >= y + progressY && mouseY <= y + progressY + progressH;
    }
}
