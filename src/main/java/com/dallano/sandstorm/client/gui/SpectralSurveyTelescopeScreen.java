/*
 * Draws the client-side panel of a telescope container menu and turns clicks on its drawn controls
 * into menu button ids sent to the server. Each frame, extractRenderState paints the chassis and
 * slot frames, lets the base screen draw slots and items, then layers the animated viewport,
 * controls, weather line, energy gauge and tooltips, all read live from the menu. mouseClicked,
 * the control drawing and the tooltip checks hard-code the same pixel rectangles relative to
 * leftPos/topPos, so a control moved in one place must be moved in the others. Target and filter
 * indices from the menu pick names, colors and drawings through switch and if chains.
 */
package com.dallano.sandstorm.client.gui;

import com.dallano.sandstorm.content.gui.SpectralSurveyTelescopeMenu;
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

public class SpectralSurveyTelescopeScreen extends AbstractContainerScreen<SpectralSurveyTelescopeMenu> {

    /**
     * Panel size in pixels, passed to the base constructor and reused to draw the background and
     * its border.
     */
    private static final int CHASSIS_WIDTH = 230;
    private static final int CHASSIS_HEIGHT = 208;

    public SpectralSurveyTelescopeScreen(SpectralSurveyTelescopeMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, CHASSIS_WIDTH, CHASSIS_HEIGHT);
    }

    @Override
    protected void init() {
        // The base init runs first so the screen is laid out; the label positions set afterwards
        // are offsets from the panel corner read by extractLabels.
        super.init();
        this.titleLabelX = 8;
        this.titleLabelY = 5;
        this.inventoryLabelX = 35;
        this.inventoryLabelY = 111;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean isDouble) {
        // Mouse coordinates are compared against rectangles offset from the panel's top-left, with
        // inclusive bounds on every side, so the target button accepts x from leftPos + 136
        // through leftPos + 220.
        double mx = event.x();
        double my = event.y();
        int x = leftPos;
        int y = topPos;

        // Target select button
        if (mx >= x + 136 && mx <= x + 220 && my >= y + 20 && my <= y + 34) {
            // A matched region sends its id and returns true, consuming the click so slot handling
            // in the base class never sees it; the five rectangles do not overlap, so test order
            // does not decide which id fires.
            triggerButton(0);
            return true;
        }

        // OPT Button
        if (mx >= x + 136 && mx <= x + 162 && my >= y + 37 && my <= y + 49) {
            triggerButton(1);
            return true;
        }

        // INF Button
        if (mx >= x + 165 && mx <= x + 191 && my >= y + 37 && my <= y + 49) {
            triggerButton(2);
            return true;
        }

        // RAD Button
        if (mx >= x + 194 && mx <= x + 220 && my >= y + 37 && my <= y + 49) {
            triggerButton(3);
            return true;
        }

        // Run Scan Button
        if (mx >= x + 136 && mx <= x + 220 && my >= y + 52 && my <= y + 65) {
            triggerButton(4);
            return true;
        }

        // Clicks outside every control fall through to the base screen, which handles slot
        // interaction.
        return super.mouseClicked(event, isDouble);
    }

    /**
     * Sends the id with the menu's container id through the game mode's inventory button click,
     * which reaches the server, then plays the UI click sound locally; without a minecraft
     * instance or game mode nothing is sent and no sound plays.
     */
    private void triggerButton(int id) {
        if (this.minecraft != null && this.minecraft.gameMode != null) {
            this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, id);
            this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
        }
    }

    /**
     * Draw order sets stacking: chassis and slot frames go under the base widgets so items show
     * over the dark slot fill, while the panels and tooltips come after and sit on top.
     */
    @Override
    public void extractRenderState(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float delta) {
        // 1. Dark slate chassis backgrounds
        renderChassis(extractor);
        renderSlotFrames(extractor);

        // 2. Base widgets
        super.extractRenderState(extractor, mouseX, mouseY, delta);

        // 3. Dynamic observatory panels
        renderDeepSpaceViewport(extractor, delta);
        renderObservatoryControls(extractor, mouseX, mouseY);
        renderWeatherTelemetry(extractor);
        renderEnergyGauge(extractor);
        renderObservatoryTooltips(extractor, mouseX, mouseY);
    }

    /**
     * Both labels go through drawAdaptiveText with width budgets of 214 and 90 pixels, so long
     * titles shrink to fit instead of running past the panel; colors are ARGB.
     */
    protected void extractLabels(GuiGraphicsExtractor extractor, int mouseX, int mouseY) {
        drawAdaptiveText(extractor, this.title, this.titleLabelX, this.titleLabelY, 214.0F, 0xFF00E5FF);
        drawAdaptiveText(extractor, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, 90.0F, 0xFF78909C);
    }

    /**
     * Text that fits within maxPixelWidth is drawn at natural size, otherwise it is scaled
     * uniformly down to exactly that width; a non-positive width disables scaling. The vertical
     * offset keeps shrunk text centered on the 9-pixel line: a 120-pixel text with a 60-pixel
     * budget gets scale 0.5 and offsetY (9 - 4.5) / 2 = 2.25.
     */
    private void drawAdaptiveText(GuiGraphicsExtractor extractor, Component text, float x, float y, float maxPixelWidth, int color) {
        int textWidth = this.font.width(text);
        if (textWidth <= maxPixelWidth || maxPixelWidth <= 0.0F) {
            extractor.text(this.font, text, (int) x, (int) y, color, false);
        } else {
            float scale = maxPixelWidth / (float) textWidth;
            float offsetY = ((9.0F - 9.0F * scale) / 2.0F);
            // Push and pop bracket the translate and scale so they affect only this text and later
            // draws keep the unscaled pose.
            extractor.pose().pushMatrix();
            extractor.pose().translate(x, y + offsetY);
            extractor.pose().scale(scale, scale);
            extractor.text(this.font, text, 0, 0, color, false);
            extractor.pose().popMatrix();
        }
    }

    /**
     * Every slot in the menu, player inventory included, gets a 1-pixel outline and a dark 16x16
     * interior at its position, drawn before the base screen puts items on top.
     */
    private void renderSlotFrames(GuiGraphicsExtractor extractor) {
        for (Slot slot : this.menu.slots) {
            int sx = leftPos + slot.x;
            int sy = topPos + slot.y;
            // Draw slick slot outline shadow
            extractor.fill(sx - 1, sy - 1, sx + 17, sy + 17, 0xFF1E293B);
            // Draw slot interior slate dark color
            extractor.fill(sx, sy, sx + 16, sy + 16, 0xFF0B132B);
        }
    }

    /**
     * Fills a nearly opaque background (alpha 0xFA), then four 1-pixel cyan edges, then 3x3 cyan
     * squares just inside each corner.
     */
    private void renderChassis(GuiGraphicsExtractor extractor) {
        int x = leftPos;
        int y = topPos;
        
        // Background
        extractor.fill(x, y, x + CHASSIS_WIDTH, y + CHASSIS_HEIGHT, 0xFA070B14);
        
        // Cyan outline border
        extractor.fill(x, y, x + CHASSIS_WIDTH, y + 1, 0xFF00E5FF);
        extractor.fill(x, y + CHASSIS_HEIGHT - 1, x + CHASSIS_WIDTH, y + CHASSIS_HEIGHT, 0xFF00E5FF);
        extractor.fill(x, y + 1, x + 1, y + CHASSIS_HEIGHT, 0xFF00E5FF);
        extractor.fill(x + CHASSIS_WIDTH - 1, y, x + CHASSIS_WIDTH, y + CHASSIS_HEIGHT, 0xFF00E5FF);
        
        // Corner accents
        int ca = 3;
        extractor.fill(x + 1, y + 1, x + ca + 1, y + ca + 1, 0xFF00E5FF);
        extractor.fill(x + CHASSIS_WIDTH - ca - 1, y + 1, x + CHASSIS_WIDTH - 1, y + ca + 1, 0xFF00E5FF);
        extractor.fill(x + 1, y + CHASSIS_HEIGHT - ca - 1, x + ca + 1, y + CHASSIS_HEIGHT - 1, 0xFF00E5FF);
        extractor.fill(x + CHASSIS_WIDTH - ca - 1, y + CHASSIS_HEIGHT - ca - 1, x + CHASSIS_WIDTH - 1, y + CHASSIS_HEIGHT - 1, 0xFF00E5FF);
    }

    /**
     * The viewport is a 120x90 box at panel offset (10, 18); the grid draws a faint line every 24
     * pixels across and 18 down, giving four interior lines each way because the loops stop before
     * the far edge.
     */
    private void renderDeepSpaceViewport(GuiGraphicsExtractor extractor, float delta) {
        int vx = leftPos + 10;
        int vy = topPos + 18;
        int vw = 120;
        int vh = 90;

        // 1. Viewport background slate black-blue
        extractor.fill(vx - 1, vy - 1, vx + vw + 1, vy + vh + 1, 0xFF1E293B);
        extractor.fill(vx, vy, vx + vw, vy + vh, 0xFF02040A);

        // 2. Draw faint radar grid lines
        for (int gx = vx + 24; gx < vx + vw; gx += 24) {
            extractor.fill(gx, vy, gx + 1, vy + vh, 0x1800E5FF);
        }
        for (int gy = vy + 18; gy < vy + vh; gy += 18) {
            extractor.fill(vx, gy, vx + vw, gy + 1, 0x1800E5FF);
        }

        // 3. Draw animated rotating star field background
        float time = minecraft != null && minecraft.level != null ? (float) (minecraft.level.getGameTime() % 36000L) + delta : delta;
        int cx = vx + vw / 2;
        int cy = vy + vh / 2;

        // Render scattered background stars
        for (int i = 0; i < 36; i++) {
            float baseAngle = (float) (i * 0.35);
            float baseDist = (float) (10 + ((i * 7) % 46));
            float rot = baseAngle + time * 0.005F;
            int sx = (int) (cx + Math.cos(rot) * baseDist);
            int sy = (int) (cy + Math.sin(rot) * baseDist * 0.65);

            // Points within 2 pixels of the viewport edge are skipped rather than clipped, the
            // same test used for most single-point draws below.
            if (sx >= vx + 2 && sx < vx + vw - 2 && sy >= vy + 2 && sy < vy + vh - 2) {
                // Twinkle alpha swings 102 ± 119, from -17 to 221; clamping at 0 matters because a
                // negative value shifted into the top byte would become a high alpha, and adding
                // the index offsets each star's phase so they don't blink together.
                int alpha = Math.max(0, 102 + (int) (119.0 * Math.sin(time * 0.15 + i)));
                int starColor = (alpha << 24) | 0xE0F7FA;
                extractor.fill(sx, sy, sx + 1, sy + 1, starColor);
            }
        }

        // 4. Render Active Celestial Objects
        renderCelestialObject(extractor, cx, cy, vx, vy, vw, vh, time);

        // 5. Draw cross-hairs / lock bracket overlays
        renderViewportHud(extractor, cx, cy, vx, vy, vw, vh);
    }

    /**
     * Colors come from the menu's filter (1 infrared, 2 radio, any other value optical) and the
     * drawing from the target (0 to 3 each have a shape, and every other value, 4 included, draws
     * the sun). Animated shapes use the shared time value.
     */
    private void renderCelestialObject(GuiGraphicsExtractor extractor, int cx, int cy, int vx, int vy, int vw, int vh, float time) {
        int filter = this.menu.getActiveFilter();
        int target = this.menu.getCelestialTarget();

        // Color scheme based on spectrum filter
        int primaryColor;
        int coreColor;

        if (filter == 1) { // INF — Infrared / Hot Dust
            primaryColor = 0xFFFF6D00; // Vibrant infrared orange
            coreColor = 0xFFFFAB40;    // Amber glow
        } else if (filter == 2) { // RAD — Radio & X-Ray / Extreme Gamma
            primaryColor = 0xFFE040FB; // Purple X-ray / Radio pulsar
            coreColor = 0xFF76FF03;    // Lime green
        } else { // OPT — Optical Luminous
            primaryColor = 0xFF00E5FF; // elegant sky blue
            coreColor = 0xFFFFD54F;    // yellow-white star core
        }

        if (target == 0) { // Spiral Galaxy — Andromeda
            // Draw central galactic bulge
            extractor.fill(cx - 3, cy - 2, cx + 4, cy + 3, coreColor);
            // Keeps coreColor's RGB but forces alpha 0xAA, so the wider rectangle reads as a
            // translucent halo; the same mask-and-or pattern re-alphas colors throughout this
            // method.
            extractor.fill(cx - 5, cy - 1, cx + 6, cy + 2, 0xAA000000 | (coreColor & 0xFFFFFF)); // core blur
            
            // Draw rotating double-strength elegant spiral arms
            for (int t = 0; t < 30; t++) {
                float rad = 4.0F + t * 0.9F;
                float angle = t * 0.22F + (time * 0.02F);
                int ax1 = (int) (cx + Math.cos(angle) * rad);
                int ay1 = (int) (cy + Math.sin(angle) * rad * 0.5);
                int ax2 = (int) (cx - Math.cos(angle) * rad);
                int ay2 = (int) (cy - Math.sin(angle) * rad * 0.5);

                int alpha = Math.max(0x33, 0xEE - t * 6);
                int armColor = (alpha << 24) | (primaryColor & 0xFFFFFF);

                if (ax1 >= vx + 2 && ax1 < vx + vw - 2 && ay1 >= vy + 2 && ay1 < vy + vh - 2) {
                    extractor.fill(ax1, ay1, ax1 + 1, ay1 + 1, armColor);
                }
                if (ax2 >= vx + 2 && ax2 < vx + vw - 2 && ay2 >= vy + 2 && ay2 < vy + vh - 2) {
                    extractor.fill(ax2, ay2, ax2 + 1, ay2 + 1, armColor);
                }
            }
        } else if (target == 1) { // Crab Nebula — Radiation cloud
            // Twenty-four 3x3 blobs on a ring every 15 degrees, each breathing between radius 10
            // and 18 with its own phase, alternating primary and core colors at fixed alpha 0xCC;
            // the white core is drawn after them so it stays on top.
            for (int k = 0; k < 24; k++) {
                float angle = (float) (k * Math.PI / 12.0);
                float pulse = (float) (14.0 + Math.sin(time * 0.12 + k) * 4.0);
                int nx = (int) (cx + Math.cos(angle) * pulse);
                int ny = (int) (cy + Math.sin(angle) * pulse * 0.8);
                int col = (k % 2 == 0) ? primaryColor : coreColor;
                if (nx >= vx + 2 && nx < vx + vw - 2 && ny >= vy + 2 && ny < vy + vh - 2) {
                    extractor.fill(nx - 1, ny - 1, nx + 2, ny + 2, 0xCC000000 | (col & 0xFFFFFF));
                }
            }
            // Draw central super-hot neutron star pulse
            extractor.fill(cx - 2, cy - 2, cx + 3, cy + 3, 0xFFFFFFFF);
        } else if (target == 2) { // Exoplanet
            // Draw planetary body
            extractor.fill(cx - 6, cy - 6, cx + 7, cy + 7, primaryColor);
            // The 9x9 core drawn over the 13x13 body leaves a 2-pixel rim in the primary color.
            extractor.fill(cx - 4, cy - 4, cx + 5, cy + 5, coreColor);
            
            // Draw orbital ring / atmospheric halo
            for (int rx = -16; rx <= 16; rx++) {
                // Slope of -1/4 truncated toward zero: rx = -16 gives ry = 4 and rx = 16 gives -4,
                // so the ring rises to the right. Points with |rx| of 6 or less are skipped so the
                // ring seems to pass behind the body, and only x is bounds-checked since |ry|
                // stays at most 4.
                int ry = (int) (rx * -0.25F); // ring tilt
                int px = cx + rx;
                int py = cy + ry;
                if (Math.abs(rx) > 6 && px >= vx + 2 && px < vx + vw - 2) {
                    extractor.fill(px, py, px + 1, py + 1, 0xFFE0F7FA);
                }
            }
        } else if (target == 3) { // Pulsar
            // Small bright core neutron star
            int pulseSize = (int) (2 + Math.abs(Math.sin(time * 0.4)) * 3);
            extractor.fill(cx - pulseSize, cy - pulseSize, cx + pulseSize + 1, cy + pulseSize + 1, 0xFFFFFFFF);
            
            // Draw double tail spectrum emission jets
            for (int j = 4; j <= 28; j += 2) {
                // Jet pixels sit every 2 rows from 4 to 28 above and below the core, fading by 8
                // per row: j = 4 gives alpha 223, and at j = 28 the raw 31 is raised to the 0x22
                // floor. They skip the bounds check; 28 rows stays inside the 45-row half-height.
                int alpha = Math.max(0x22, 0xFF - j * 8);
                int jCol = (alpha << 24) | (primaryColor & 0xFFFFFF);
                extractor.fill(cx, cy - j, cx + 1, cy - j + 1, jCol);
                extractor.fill(cx, cy + j, cx + 1, cy + j + 1, jCol);
            }
        } else { // Solar Flare — Sol
            // After truncation the disc radius oscillates between 6 and 10; eight 2x2 flares sit 4
            // pixels beyond it at 45-degree steps, rotating 0.05 rad per tick.
            int r = (int) (8 + Math.sin(time * 0.15) * 2);
            extractor.fill(cx - r, cy - r, cx + r + 1, cy + r + 1, coreColor);
            
            // Animated corona prominences
            for (int a = 0; a < 8; a++) {
                float ang = (float) (a * Math.PI / 4.0 + time * 0.05F);
                int fx = (int) (cx + Math.cos(ang) * (r + 4));
                int fy = (int) (cy + Math.sin(ang) * (r + 4));
                if (fx >= vx + 2 && fx < vx + vw - 2 && fy >= vy + 2 && fy < vy + vh - 2) {
                    extractor.fill(fx - 1, fy - 1, fx + 1, fy + 1, primaryColor);
                }
            }
        }
    }

    /**
     * Cross-hair arms leave a 2-pixel gap around the centre, and L-shaped brackets sit 3 pixels in
     * from each viewport corner; the readouts that follow are each width-limited through
     * drawAdaptiveText.
     */
    private void renderViewportHud(GuiGraphicsExtractor extractor, int cx, int cy, int vx, int vy, int vw, int vh) {
        // Draw mid-viewport cross-hairs
        extractor.fill(cx - 8, cy, cx - 2, cy + 1, 0xAA00E5FF);
        extractor.fill(cx + 3, cy, cx + 9, cy + 1, 0xAA00E5FF);
        extractor.fill(cx, cy - 8, cx + 1, cy - 2, 0xAA00E5FF);
        extractor.fill(cx, cy + 3, cx + 1, cy + 9, 0xAA00E5FF);

        // Lock-on box corners at viewport edge
        extractor.fill(vx + 3, vy + 3, vx + 8, vy + 4, 0xFF00E5FF);
        extractor.fill(vx + 3, vy + 3, vx + 4, vy + 8, 0xFF00E5FF);
        
        extractor.fill(vx + vw - 8, vy + 3, vx + vw - 3, vy + 4, 0xFF00E5FF);
        extractor.fill(vx + vw - 4, vy + 3, vx + vw - 3, vy + 8, 0xFF00E5FF);
        
        extractor.fill(vx + 3, vy + vh - 4, vx + 8, vy + vh - 3, 0xFF00E5FF);
        extractor.fill(vx + 3, vy + vh - 8, vx + 4, vy + vh - 3, 0xFF00E5FF);
        
        extractor.fill(vx + vw - 8, vy + vh - 4, vx + vw - 3, vy + vh - 3, 0xFF00E5FF);
        extractor.fill(vx + vw - 4, vy + vh - 8, vx + vw - 3, vy + vh - 3, 0xFF00E5FF);

        // Coordinates & readouts
        drawAdaptiveText(extractor, Component.literal("RA:18h42m"), vx + 6, vy + 6, 48.0F, 0xDD00E5FF);
        drawAdaptiveText(extractor, Component.literal("DEC:+34 18"), vx + 6, vy + 14, 48.0F, 0xDD00E5FF);
        
        String targetAbbr = getTargetAbbreviation(this.menu.getCelestialTarget());
        drawAdaptiveText(extractor, Component.literal(targetAbbr), vx + vw - 44, vy + 6, 38.0F, 0xFFE0F7FA);
        
        boolean sky = this.menu.hasSkyAccess();
        Component skyHud = sky ? Component.literal("CÉU: ABERTO") : Component.literal("CÉU: BLOQUEADO");
        int skyColor = sky ? 0xFF00E676 : 0xFFFF5252;
        drawAdaptiveText(extractor, skyHud, vx + 6, vy + vh - 13, 56.0F, skyColor);

        // Show active scan percentage
        int prog = this.menu.getScanProgress();
        drawAdaptiveText(extractor, Component.literal(prog + "%"), vx + vw - 28, vy + vh - 13, 22.0F, 0xFF76FF03);

        // Scan Progress Bar at the bottom of the viewport
        extractor.fill(vx + 2, vy + vh - 4, vx + vw - 2, vy + vh - 2, 0xFF05080E);
        int barW = (int) ((vw - 4) * (prog / 100.0F));
        if (barW > 0) {
            extractor.fill(vx + 2, vy + vh - 4, vx + 2 + barW, vy + vh - 2, 0xFF00E5FF);
        }

        // Overlay warning if the sky is blocked
        if (!sky) {
            extractor.fill(vx + 1, vy + 1, vx + vw - 1, vy + vh - 5, 0x7702040A);
            drawAdaptiveText(extractor, Component.literal("! SINAL BLOQUEADO !"), cx - 42, cy - 4, 84.0F, 0xFFFF5252);
        }
    }

    /**
     * Controls are drawn at the rectangles mouseClicked tests; each border is a fill one pixel
     * larger under the dark interior, turning cyan while hovered.
     */
    private void renderObservatoryControls(GuiGraphicsExtractor extractor, int mouseX, int mouseY) {
        int x = leftPos;
        int y = topPos;

        // 1. Celestial Target Selector button
        boolean targetHover = mouseX >= x + 136 && mouseX <= x + 220 && mouseY >= y + 20 && mouseY <= y + 34;
        int targetBorder = targetHover ? 0xFF00E5FF : 0xFF1E293B;
        extractor.fill(x + 135, y + 19, x + 221, y + 35, targetBorder);
        extractor.fill(x + 136, y + 20, x + 220, y + 34, 0xFF05080E);
        
        String targetName = getTargetName(this.menu.getCelestialTarget());
        drawAdaptiveText(extractor, Component.literal("ALVO: " + targetName), x + 139, y + 23, 76.0F, 0xFFE0F7FA);

        // 2. Spectrum Filter bands
        int activeF = this.menu.getActiveFilter();
        renderFilterButton(extractor, x + 136, y + 37, 26, 12, "OPT", activeF == 0, 0xFF00E5FF, mouseX, mouseY);
        renderFilterButton(extractor, x + 165, y + 37, 26, 12, "INF", activeF == 1, 0xFFFF6D00, mouseX, mouseY);
        renderFilterButton(extractor, x + 194, y + 37, 26, 12, "RAD", activeF == 2, 0xFFE040FB, mouseX, mouseY);

        // 3. Scan Action Button
        boolean scanHover = mouseX >= x + 136 && mouseX <= x + 220 && mouseY >= y + 52 && mouseY <= y + 65;
        int scanBorder = scanHover ? 0xFF00E5FF : 0xFF1E293B;
        extractor.fill(x + 135, y + 51, x + 221, y + 66, scanBorder);
        extractor.fill(x + 136, y + 52, x + 220, y + 65, 0xFF05080E);
        drawAdaptiveText(extractor, Component.literal("VARREDURA (500 EU)"), x + 139, y + 55, 76.0F, 0xFF00E5FF);

        // 4. Data Label
        drawAdaptiveText(extractor, Component.literal("DADOS / DISCO:"), x + 136, y + 91, 58.0F, 0xFF78909C);
    }

    /**
     * Active state wins over hover: an active button is filled solid in its band color with dark
     * text, otherwise it has a dark fill, gray text and a cyan border while hovered. The label
     * gets bw - 8 = 18 pixels after 4 pixels of padding.
     */
    private void renderFilterButton(GuiGraphicsExtractor extractor, int bx, int by, int bw, int bh, String label, boolean active,
                                    int activeColor, int mx, int my) {
        boolean hover = mx >= bx && mx <= bx + bw && my >= by && my <= by + bh;
        int border = active ? activeColor : (hover ? 0xFF00E5FF : 0xFF1E293B);
        int bg = active ? activeColor : 0xFF05080E;
        int txtCol = active ? 0xFF070B14 : 0xFFB0BEC5;

        extractor.fill(bx - 1, by - 1, bx + bw + 1, by + bh + 1, border);
        extractor.fill(bx, by, bx + bw, by + bh, bg);
        drawAdaptiveText(extractor, Component.literal(label), bx + 4, by + 2, bw - 8, txtCol);
    }

    /**
     * maxE is at least 1 so the division cannot be by zero, curE is capped at maxE so the bar
     * stays within the track, and the product is taken in long so large capacities don't overflow
     * int: 2500 of 10000 gives 2500 * 84 / 10000 = 21 pixels.
     */
    private void renderEnergyGauge(GuiGraphicsExtractor extractor) {
        int x = leftPos;
        int y = topPos;
        int gx = x + 136;
        int gy = y + 68;
        int gw = 84;
        int gh = 5;

        // Background slate
        extractor.fill(gx - 1, gy - 1, gx + gw + 1, gy + gh + 1, 0xFF1E293B);
        extractor.fill(gx, gy, gx + gw, gy + gh, 0xFF05080E);

        // Energy fill
        int maxE = Math.max(1, this.menu.getMaxEnergy());
        int curE = Math.min(maxE, this.menu.getStoredEnergy());
        int fillW = (int) ((long) curE * gw / maxE);

        if (fillW > 0) {
            extractor.fill(gx, gy, gx + fillW, gy + gh, 0xFF00E5FF);
        }

        // Both values are shortened by NumberFormat.compact and the label is squeezed into the
        // gauge's 84-pixel width.
        String energyLabel = NumberFormat.compact(curE) + " / " + NumberFormat.compact(maxE) + " EU";
        drawAdaptiveText(extractor, Component.literal(energyLabel), gx, gy + 7, gw, 0xFF78909C);
    }

    /**
     * Threat 2 shows a red storm countdown, 1 an amber alert countdown, and any other value a calm
     * message without seconds; the 3x3 dot left of the text uses the matching color.
     */
    private void renderWeatherTelemetry(GuiGraphicsExtractor extractor) {
        int x = leftPos;
        int y = topPos;

        int threat = this.menu.getStormThreat();
        int sec = this.menu.getSecondsToStorm();

        Component weatherText;
        int weatherColor;

        if (threat == 2) {
            weatherText = Component.literal("TEMPESTADE: " + sec + "s");
            weatherColor = 0xFFFF5252; // Critical warning red
        } else if (threat == 1) {
            weatherText = Component.literal("ALERTA: " + sec + "s");
            weatherColor = 0xFFFFAB40; // Amber warning
        } else {
            weatherText = Component.literal("RADAR: CÉU LIMPO");
            weatherColor = 0xFF80DEEA; // Calm light cyan
        }

        int dotColor = threat == 2 ? 0xFFFF5252 : (threat == 1 ? 0xFFFFAB40 : 0xFF00E5FF);
        extractor.fill(x + 136, y + 114, x + 139, y + 117, dotColor);
        drawAdaptiveText(extractor, weatherText, x + 142, y + 111, 78.0F, weatherColor);
    }

    /**
     * Hover rectangles match their controls, except the viewport box, the power area reaching down
     * to y + 84 to cover the energy label, and the weather area starting at x + 132. No two
     * rectangles overlap, so at most one tooltip is set per frame.
     */
    private void renderObservatoryTooltips(GuiGraphicsExtractor extractor, int mouseX, int mouseY) {
        int x = leftPos;
        int y = topPos;

        // 1. Viewport tooltip
        if (mouseX >= x + 10 && mouseX <= x + 130 && mouseY >= y + 18 && mouseY <= y + 108) {
            String targetName = getTargetName(this.menu.getCelestialTarget());
            String filterName = getFilterName(this.menu.getActiveFilter());
            // Strings carry § formatting codes to color their segments, and the lines are rebuilt
            // each frame from current menu values.
            List<Component> tip = List.of(
                    Component.literal("§b[Observatório de Varredura Espectral]"),
                    Component.literal("§7Mapeamento astronômico de longo alcance."),
                    Component.literal("§fAlvo Atual: §e" + targetName),
                    Component.literal("§fBanda: §b" + filterName),
                    Component.literal("§fVisão do Céu: " + (this.menu.hasSkyAccess() ? "§aLivre (100%)" : "§cObstruída (0%)")),
                    Component.literal("§fProgresso da Varredura: §a" + this.menu.getScanProgress() + "%")
            );
            extractor.setComponentTooltipForNextFrame(this.font, tip, mouseX, mouseY);
        }

        // 2. Objective Selector tooltip
        if (mouseX >= x + 136 && mouseX <= x + 220 && mouseY >= y + 20 && mouseY <= y + 34) {
            List<Component> tip = List.of(
                    Component.literal("§6[Sintonia de Alvo Celestial]"),
                    Component.literal("§7Clique para alternar o corpo celeste observado.")
            );
            extractor.setComponentTooltipForNextFrame(this.font, tip, mouseX, mouseY);
        }

        // 3. Filter Bands tooltips
        if (mouseX >= x + 136 && mouseX <= x + 162 && mouseY >= y + 37 && mouseY <= y + 49) {
            List<Component> tip = List.of(
                    Component.literal("§b[Banda Óptica / Visível]"),
                    Component.literal("§7Mapeia estrelas e braços galácticos luminosos.")
            );
            extractor.setComponentTooltipForNextFrame(this.font, tip, mouseX, mouseY);
        }
        if (mouseX >= x + 165 && mouseX <= x + 191 && mouseY >= y + 37 && mouseY <= y + 49) {
            List<Component> tip = List.of(
                    Component.literal("§6[Banda Infravermelha Térmica]"),
                    Component.literal("§7Mapeia poeira estelar e calor de exoplanetas.")
            );
            extractor.setComponentTooltipForNextFrame(this.font, tip, mouseX, mouseY);
        }
        if (mouseX >= x + 194 && mouseX <= x + 220 && mouseY >= y + 37 && mouseY <= y + 49) {
            List<Component> tip = List.of(
                    Component.literal("§d[Banda de Rádio & Raios-X]"),
                    Component.literal("§7Mapeia pulsares e emissões relativísticas.")
            );
            extractor.setComponentTooltipForNextFrame(this.font, tip, mouseX, mouseY);
        }

        // 4. Run Scan tooltip
        if (mouseX >= x + 136 && mouseX <= x + 220 && mouseY >= y + 52 && mouseY <= y + 65) {
            List<Component> tip = List.of(
                    Component.literal("§a[Disparar Varredura Profunda]"),
                    Component.literal("§7Consumo: 500 EU por pulso de varredura."),
                    Component.literal("§7Avança a análise do corpo celeste em foco.")
            );
            extractor.setComponentTooltipForNextFrame(this.font, tip, mouseX, mouseY);
        }

        // 5. Power bar
        if (mouseX >= x + 136 && mouseX <= x + 220 && mouseY >= y + 68 && mouseY <= y + 84) {
            int maxE = Math.max(1, this.menu.getMaxEnergy());
            int curE = Math.min(maxE, this.menu.getStoredEnergy());
            List<Component> tip = List.of(
                    Component.literal("§e[Acumulador de Energia do Telescópio]"),
                    Component.literal("§fEnergia: §e" + NumberFormat.compact(curE) + " / " + NumberFormat.compact(maxE) + " EU"),
                    Component.literal("§7Recarga solar contínua sob o céu aberto.")
            );
            extractor.setComponentTooltipForNextFrame(this.font, tip, mouseX, mouseY);
        }

        // 6. Weather tooltip
        if (mouseX >= x + 132 && mouseX <= x + 220 && mouseY >= y + 108 && mouseY <= y + 120) {
            int threat = this.menu.getStormThreat();
            Component threatLine = threat == 2 ? Component.literal("§cTempestade de areia em curso!") :
                    threat == 1 ? Component.literal("§6Frente de tempestade detectada!") :
                    Component.literal("§aAtmosfera e vento estáveis no setor.");
            List<Component> tip = List.of(
                    Component.literal("§3[Telemetria Planetária Orbital]"),
                    Component.literal("§7Radar meteorológico e enlace com satélites."),
                    threatLine
            );
            extractor.setComponentTooltipForNextFrame(this.font, tip, mouseX, mouseY);
        }
    }

    /**
     * Indices 1 to 4 map to names in the same order as the drawings in renderCelestialObject; 0
     * and any unknown value fall back to the first entry.
     */
    private String getTargetName(int target) {
        return switch (target) {
            case 1 -> "Nebulosa Caranguejo";
            case 2 -> "Exoplaneta Kepler";
            case 3 -> "Pulsar de Cygnus";
            case 4 -> "Corona Solar";
            default -> "Andrômeda";
        };
    }

    private String getTargetAbbreviation(int target) {
        return switch (target) {
            case 1 -> "NEBULOSA";
            case 2 -> "EXOPLANETA";
            case 3 -> "PULSAR";
            case 4 -> "SOLAR";
            default -> "ANDRÔMEDA";
        };
    }

    /**
     * Uses the same index mapping as the filter colors: 1 infrared, 2 radio, anything else
     * optical.
     */
    private String getFilterName(int filter) {
        return switch (filter) {
            case 1 -> "Infravermelho Térmico";
            case 2 -> "Rádio & Raios-X";
            default -> "Óptico / Visível";
        };
    }
}
