/*
 * Draws a container screen for a sand suction quarry and turns clicks on its controls into menu
 * button presses. The screen shows a dark panel, an energy gauge, slot frames, radius and
 * pause/reset buttons, a status line and hover tooltips, all at fixed offsets from leftPos/topPos.
 * The menu owns energy, radius, pause state, status and scan height, and the screen reads them
 * back through its getters on every frame. Each control's rectangle appears three times: clicked
 * in mouseClicked, drawn in renderControlsAndStatus and hovered in renderTooltips. Moving a
 * control means editing all three places.
 */
package com.dallano.sandstorm.client.gui;

import com.dallano.sandstorm.content.gui.SandSuctionQuarryMenu;
import com.dallano.sandstorm.util.NumberFormat;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public class SandSuctionQuarryScreen extends AbstractContainerScreen<SandSuctionQuarryMenu> {
    /**
     * Panel size used by renderChassis for the background fill and outline; it matches the
     * container screen's default image size, so the panel covers the area that leftPos/topPos are
     * centred on.
     */
    private static final int CHASSIS_WIDTH = 176;
    private static final int CHASSIS_HEIGHT = 166;

    public SandSuctionQuarryScreen(SandSuctionQuarryMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    @Override
    protected void init() {
        super.init();
        // Label positions are set after super.init() and are read by extractLabels.
        this.titleLabelX = 10;
        this.titleLabelY = 5;
        this.inventoryLabelX = 8;
        this.inventoryLabelY = 74;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean isDouble) {
        // Rectangles are tested in order and bounds are inclusive at both ends, so the -8 button,
        // drawn 14 wide from x+28, still reacts at x+42. Column x+43 falls between it and -1 and
        // goes to default handling. Returning true consumes the click so the default slot handling
        // never sees it. Button ids do not follow screen order: 2 is -8, 0 is -1, 1 is +1, 3 is
        // +8, 4 is pause and 5 is reset.
        double mx = event.x();
        double my = event.y();
        int x = this.leftPos;
        int y = this.topPos;

        // radius decrement -8
        if (mx >= x + 28 && mx <= x + 42 && my >= y + 18 && my <= y + 31) {
            triggerButton(2);
            return true;
        }

        // radius decrement -1
        if (mx >= x + 44 && mx <= x + 56 && my >= y + 18 && my <= y + 31) {
            triggerButton(0);
            return true;
        }

        // radius increment +1
        if (mx >= x + 76 && mx <= x + 88 && my >= y + 18 && my <= y + 31) {
            triggerButton(1);
            return true;
        }

        // radius increment +8
        if (mx >= x + 90 && mx <= x + 104 && my >= y + 18 && my <= y + 31) {
            triggerButton(3);
            return true;
        }

        // pause/resume
        if (mx >= x + 28 && mx <= x + 104 && my >= y + 34 && my <= y + 48) {
            triggerButton(4);
            return true;
        }

        // reset scan
        if (mx >= x + 28 && mx <= x + 104 && my >= y + 51 && my <= y + 65) {
            triggerButton(5);
            return true;
        }

        // Clicks outside every control rectangle fall through, so slots keep their normal click
        // behaviour.
        return super.mouseClicked(event, isDouble);
    }

    private void triggerButton(int buttonId) {
        // Without a client or game mode nothing is sent and no sound plays, yet mouseClicked still
        // reports the click as handled.
        if (this.minecraft != null && this.minecraft.gameMode != null) {
            // Sends the button id with this menu's container id to the server, where the menu
            // applies it; the screen's values change only once the menu reports them back.
            this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, buttonId);
            this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0f));
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // Order matters: the chassis goes first so the slots and items drawn by super sit on top
        // of it, then the controls and tooltips go last so they overlay everything.
        renderChassis(graphics);
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        renderControlsAndStatus(graphics);
        renderTooltips(graphics, mouseX, mouseY);
    }

    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        drawAdaptiveText(graphics, this.title, this.titleLabelX, this.titleLabelY, 156, 0xFF00E5FF);
        drawAdaptiveText(graphics, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, 160, 0xFF78909C);
    }

    /**
     * Shrinks text uniformly to fit maxPixelWidth. For example, 200 px of text with a 156 px limit
     * gives scale 0.78 and offsetY (9 - 7.02) / 2 ≈ 0.99, which keeps the smaller text centred in
     * a 9 px line. A limit of zero or less turns scaling off.
     */
    private void drawAdaptiveText(GuiGraphicsExtractor graphics, Component text, float x, float y, float maxPixelWidth, int color) {
        int textWidth = this.font.width(text);
        if (textWidth <= maxPixelWidth || maxPixelWidth <= 0) {
            graphics.text(this.font, text, (int)x, (int)y, color, false);
        } else {
            float scale = maxPixelWidth / textWidth;
            float offsetY = (9.0f - 9.0f * scale) / 2.0f;
            // Push/pop keeps the translate and scale from affecting anything drawn later.
            graphics.pose().pushMatrix();
            graphics.pose().translate(x, y + offsetY);
            graphics.pose().scale(scale, scale);
            graphics.text(this.font, text, 0, 0, color, false);
            graphics.pose().popMatrix();
        }
    }

    private void renderChassis(GuiGraphicsExtractor graphics) {
        int x = this.leftPos;
        int y = this.topPos;

        // Main background panel
        graphics.fill(x, y, x + CHASSIS_WIDTH, y + CHASSIS_HEIGHT, 0xFA070B14);

        // Cyan chassis outline
        graphics.fill(x, y, x + CHASSIS_WIDTH, y + 1, 0xFF00E5FF);
        graphics.fill(x, y + CHASSIS_HEIGHT - 1, x + CHASSIS_WIDTH, y + CHASSIS_HEIGHT, 0xFF00E5FF);
        graphics.fill(x, y + 1, x + 1, y + CHASSIS_HEIGHT, 0xFF00E5FF);
        graphics.fill(x + CHASSIS_WIDTH - 1, y, x + CHASSIS_WIDTH, y + CHASSIS_HEIGHT, 0xFF00E5FF);

        // Energy Gauge container on left (x=10, y=18, w=12, h=48)
        int ex = x + 10;
        // The same gauge rectangle, x+10..x+22 and y+18..y+66, is the hover area for the energy
        // tooltip.
        int ey = y + 18;
        int ew = 12;
        int eh = 48;

        // Gauge border and background
        graphics.fill(ex - 1, ey - 1, ex + ew + 1, ey + eh + 1, 0xFF1E293B);
        graphics.fill(ex, ey, ex + ew, ey + eh, 0xFF05080E);

        // Filled energy bar inner
        int energyH = this.menu.getEnergyScaled(eh);
        if (energyH > 0) {
            graphics.fill(ex, ey + eh - energyH, ex + ew, ey + eh, 0xFF00E5FF);
        }

        // Slot frames; the first 9 slots are the buffer and get highlighted
        for (Slot slot : this.menu.slots) {
            int sx = x + slot.x;
            int sy = y + slot.y;
            boolean isBuffer = slot.index < 9;
            int borderColor = isBuffer ? 0xFF00E5FF : 0xFF1E293B;
            int bgColor = isBuffer ? 0xDD0D131F : 0xAA080C14;
            
            // Draws a one-pixel frame around the 16x16 item area, then fills the inside with the
            // background.
            graphics.fill(sx - 1, sy - 1, sx + 17, sy + 17, borderColor);
            graphics.fill(sx, sy, sx + 16, sy + 16, bgColor);
        }
    }

    private void renderControlsAndStatus(GuiGraphicsExtractor graphics) {
        int x = this.leftPos;
        int y = this.topPos;

        // Small Buttons for Radius Control
        // -8
        renderButton(graphics, x + 28, y + 18, 14, 13, "-8", 0xFF00E5FF);
        // -1
        renderButton(graphics, x + 44, y + 18, 12, 13, "-1", 0xFF00E5FF);
        // Radius Display
        String radiusText = "R:" + this.menu.getRadius();
        graphics.text(this.font, Component.literal(radiusText), x + 58, y + 21, 0xFFFFFFFF, false);
        // +1
        renderButton(graphics, x + 76, y + 18, 12, 13, "+1", 0xFF00E5FF);
        // +8
        renderButton(graphics, x + 90, y + 18, 14, 13, "+8", 0xFF00E5FF);

        // Pause / Resume Button
        boolean paused = this.menu.isPaused();
        // The label names the action the click will take: a paused quarry shows the start label in
        // green.
        String pauseLabel = paused ? "LIGAR" : "PAUSAR";
        int pauseColor = paused ? 0xFF69F0AE : 0xFFFF5252;
        renderButton(graphics, x + 28, y + 34, 76, 14, pauseLabel, pauseColor);

        // Reset Button
        renderButton(graphics, x + 28, y + 51, 76, 14, "REINICIAR", 0xFF78909C);

        // Status text below the controls
        int status = this.menu.getStatus();
        // Status codes 0 to 3 have their own label and colour; any other value gets the idle label
        // and grey. Code 1 also shows the current scan Y from the menu.
        String statusLabel = switch (status) {
            case 0 -> "PAUSADO";
            case 1 -> "SUGANDO (Y:" + this.menu.getScanY() + ")";
            case 2 -> "BUFFER CHEIO";
            case 3 -> "CONCLUIDO";
            default -> "OCIOSO";
        };
        int statusColor = switch (status) {
            case 0 -> 0xFFFFD54F; // Yellow
            case 1 -> 0xFF00E5FF; // Cyan
            case 2 -> 0xFFFF5252; // Red
            case 3 -> 0xFF69F0AE; // Bright Green
            default -> 0xFF78909C;
        };
        graphics.text(this.font, Component.literal(statusLabel), x + 28, y + 68, statusColor, false);
    }

    /**
     * Draws a one-pixel border in the text colour and centres the label. For a 76 px button with
     * 36 px of text, tx = bx + 20; for height 14, ty = by + (14 - 8) / 2 = by + 3, taking glyphs
     * as 8 px tall.
     */
    private void renderButton(GuiGraphicsExtractor graphics, int bx, int by, int bw, int bh, String label, int textColor) {
        graphics.fill(bx, by, bx + bw, by + bh, 0xDD0D131F);
        graphics.fill(bx, by, bx + bw, by + 1, textColor);
        graphics.fill(bx, by + bh - 1, bx + bw, by + bh, textColor);
        graphics.fill(bx, by, bx + 1, by + bh, textColor);
        graphics.fill(bx + bw - 1, by, bx + bw, by + bh, textColor);
        
        Component text = Component.literal(label);
        int tw = this.font.width(text);
        int tx = bx + (bw - tw) / 2;
        int ty = by + (bh - 8) / 2;
        graphics.text(this.font, text, tx, ty, textColor, false);
    }

    private void renderTooltips(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        int x = this.leftPos;
        int y = this.topPos;

        // Energy Tooltip
        if (mouseX >= x + 10 && mouseX <= x + 22 && mouseY >= y + 18 && mouseY <= y + 66) {
            List<Component> energyTooltip = List.of(
                    Component.literal("Energia: " + NumberFormat.compact(this.menu.getEnergy()) + " / " + NumberFormat.compact(this.menu.getMaxEnergy()) + " FE"),
                    Component.literal("Consumo: 1.000 FE por bloco")
            );
            graphics.setComponentTooltipForNextFrame(this.font, energyTooltip, mouseX, mouseY);
        }
        // Radius Tooltip
        else if (mouseX >= x + 28 && mouseX <= x + 104 && mouseY >= y + 18 && mouseY <= y + 31) {
            int r = this.menu.getRadius();
            // The horizontal side is 2r + 1 blocks centred on the machine, so r = 8 gives a 17x17
            // area.
            int area = (r * 2) + 1;
            List<Component> radiusTooltip = List.of(
                    Component.literal("Raio de Escavacao: " + r + " blocos"),
                    Component.literal("Area Horizontal: " + area + "x" + area + " blocos")
            );
            graphics.setComponentTooltipForNextFrame(this.font, radiusTooltip, mouseX, mouseY);
        }
        // Pause Tooltip
        else if (mouseX >= x + 28 && mouseX <= x + 104 && mouseY >= y + 34 && mouseY <= y + 48) {
            List<Component> pauseTooltip = List.of(Component.literal("Ligar ou pausar operacao de succao"));
            graphics.setComponentTooltipForNextFrame(this.font, pauseTooltip, mouseX, mouseY);
        }
        // Reset Tooltip
        else if (mouseX >= x + 28 && mouseX <= x + 104 && mouseY >= y + 51 && mouseY <= y + 65) {
            List<Component> resetTooltip = List.of(Component.literal("Reiniciar varredura do topo (Y=319)"));
            graphics.setComponentTooltipForNextFrame(this.font, resetTooltip, mouseX, mouseY);
        }
    }
}
