/*
 * Draws a full-screen radar overlay from one SyncAnomalyRadarPayload: a centred panel with type
 * filter buttons, a detection count and a close button on the left, and a circular radar on the
 * right. The radar plots each anomaly ping by its horizontal offset from the player and shows a
 * tooltip for the ping under the mouse. The only state that changes is activeFilter. mouseClicked
 * sets it, and both the drawing pass and the count read it. mouseClicked repeats the panel
 * geometry and filter list that extractRenderState and renderFilterButtons use, so all three must
 * change together or clicks will stop lining up with what is drawn.
 */
package com.dallano.sandstorm.client.gui;

import com.dallano.sandstorm.client.renderer.AnomalyWaypointRenderer;
import com.dallano.sandstorm.content.network.SyncAnomalyRadarPayload;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

public class AnomalyRadarScreen extends Screen {
    /**
     * Fixed for the life of the screen; every ping, the player position, the yaw and the
     * interference flag come from this one snapshot.
     */
    private final SyncAnomalyRadarPayload payload;
    /**
     * Holds "ALL" or one of the ping type strings from the filter arrays, and is compared by
     * equals against ping.type().
     */
    private String activeFilter = "ALL";

    /**
     * Pixel radius of the outer ring; a ping at MAX_SCAN_DISTANCE blocks lands exactly on it.
     */
    private static final int RADAR_RADIUS = 84;
    private static final double MAX_SCAN_DISTANCE = 96.0;

    public AnomalyRadarScreen(SyncAnomalyRadarPayload payload) {
        super(Component.translatable("gui.sandstorm.radar.title"));
        this.payload = payload;
        // Passes the pings to the world waypoint renderer as soon as the screen opens;
        // mouseClicked repeats this call on every click.
        AnomalyWaypointRenderer.registerPings(payload.pings(), 30000L);
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps ticking while the radar is open.
        return false;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Fullscreen translucent background fill over the game world
        guiGraphics.fill(0, 0, width, height, 0xC00A0E17);

        // These sizes and the offsets below are repeated in mouseClicked for hit testing and must
        // match.
        int panelWidth = 320;
        int panelHeight = 220;
        // Centres the panel; for a 480x270 scaled window, panelX = 80 and panelY = 25.
        int panelX = (width - panelWidth) / 2;
        int panelY = (height - panelHeight) / 2;

        // Draw Main Panel
        guiGraphics.fill(panelX, panelY, panelX + panelWidth, panelY + panelHeight, 0xF00F1722);

        // Outer border lines
        guiGraphics.fill(panelX, panelY, panelX + panelWidth, panelY + 1, 0xFF00E5FF);
        guiGraphics.fill(panelX, panelY + panelHeight - 1, panelX + panelWidth, panelY + panelHeight, 0xFF00E5FF);
        guiGraphics.fill(panelX, panelY, panelX + 1, panelY + panelHeight, 0xFF00E5FF);
        guiGraphics.fill(panelX + panelWidth - 1, panelY, panelX + panelWidth, panelY + panelHeight, 0xFF00E5FF);

        // Title bar
        guiGraphics.text(this.font, Component.translatable("gui.sandstorm.radar.title"), panelX + 12, panelY + 10, 0xFF00E5FF);

        // Accent lines
        guiGraphics.fill(panelX + 8, panelY + 24, panelX + 98, panelY + 25, 0x4400E5FF);
        // This vertical divider at panelX + 98 separates the button column from the radar area.
        guiGraphics.fill(panelX + 98, panelY + 8, panelX + 99, panelY + panelHeight - 8, 0x3300E5FF);

        // Draw Filter Buttons
        renderFilterButtons(guiGraphics, panelX + 8, panelY + 30);

        // Info Telemetry Box
        renderTelemetryInfo(guiGraphics, panelX + 8, panelY + 140);

        // Close button
        renderCloseButton(guiGraphics, panelX + 8, panelY + panelHeight - 22);

        // --- Radar Canvas ---
        int radarCenterX = panelX + 99 + (panelWidth - 99) / 2;
        int radarCenterY = panelY + panelHeight / 2;

        // Draw order matters: the grid goes under the pings, and the player marker goes over any
        // ping near the centre.
        renderRadarGrid(guiGraphics, radarCenterX, radarCenterY);
        renderPingsAndTooltips(guiGraphics, radarCenterX, radarCenterY, mouseX, mouseY);
        renderPlayerMarker(guiGraphics, radarCenterX, radarCenterY);

        // Atmospheric Interference noise overlay
        if (payload.ionInterference()) {
            renderIonNoise(guiGraphics, radarCenterX, radarCenterY);
        }
    }

    private void renderFilterButtons(GuiGraphicsExtractor guiGraphics, int x, int y) {
        // Index i of filters, labels and colors describe the same button, so the three arrays must
        // stay aligned and match the filter list in mouseClicked.
        String[] filters = {"ALL", "buried_ruins", "outpost_terminal", "fuel_silo", "seismic_vault"};
        String[] labels = {"gui.sandstorm.radar.btn_all", "gui.sandstorm.radar.btn_ruins", "gui.sandstorm.radar.btn_data", "gui.sandstorm.radar.btn_fuel", "gui.sandstorm.radar.btn_vault"};
        int[] colors = {0xFFFFFFFF, 0xFFFFB300, 0xFF00E5FF, 0xFFFF6D00, 0xFFE040FB};

        for (int i = 0; i < filters.length; i++) {
            int bx = x;
            // Buttons are 16 px tall on a 20 px pitch, leaving a 4 px gap; the fifth starts at y +
            // 80.
            int by = y + i * 20;
            boolean isActive = activeFilter.equals(filters[i]);

            int bgColor = isActive ? 0xFF005B66 : 0x44141E28;
            int borderColor = isActive ? 0xFF00E5FF : 0x44263238;

            guiGraphics.fill(bx, by, bx + 84, by + 16, bgColor);
            guiGraphics.fill(bx, by, bx + 84, by + 1, borderColor);
            guiGraphics.fill(bx, by + 15, bx + 84, by + 16, borderColor);
            guiGraphics.fill(bx, by, bx + 1, by + 16, borderColor);
            guiGraphics.fill(bx + 83, by, bx + 84, by + 16, borderColor);

            // Small color mark
            guiGraphics.fill(bx + 5, by + 5, bx + 11, by + 11, colors[i]);

            guiGraphics.text(this.font, Component.translatable(labels[i]), bx + 16, by + 4, isActive ? 0xFFFFFFFF : 0xFFB0BEC5);
        }
    }

    private void renderTelemetryInfo(GuiGraphicsExtractor guiGraphics, int x, int y) {
        // Counts every ping of the active type, including those outside scan range that are not
        // plotted, so this number can be larger than the number of dots shown.
        int matchingCount = getFilteredPingCount();
        guiGraphics.text(this.font, Component.literal("§7Det: §f" + matchingCount), x + 4, y, 0xFFB0BEC5);
        guiGraphics.text(this.font, Component.translatable("gui.sandstorm.radar.range"), x + 4, y + 12, 0xFF81C784);
        guiGraphics.text(this.font, Component.literal("§7Y: §e" + payload.playerY()), x + 4, y + 24, 0xFFFFD54F);
    }

    private void renderCloseButton(GuiGraphicsExtractor guiGraphics, int x, int y) {
        guiGraphics.fill(x, y, x + 84, y + 14, 0x4437474F);
        guiGraphics.fill(x, y, x + 84, y + 1, 0xFF78909C);
        guiGraphics.fill(x, y + 13, x + 84, y + 14, 0xFF78909C);
        guiGraphics.fill(x, y, x + 1, y + 14, 0xFF78909C);
        guiGraphics.fill(x + 83, y, x + 84, y + 14, 0xFF78909C);
        guiGraphics.text(this.font, Component.translatable("gui.sandstorm.radar.close"), x + 24, y + 3, 0xFFECEFF1);
    }

    private void renderRadarGrid(GuiGraphicsExtractor guiGraphics, int cx, int cy) {
        // Four rings at quarter steps of RADAR_RADIUS, each drawn as 36 single-pixel dots, one
        // every 10 degrees.
        int[] radii = {21, 42, 63, 84};
        for (int radius : radii) {
            for (int deg = 0; deg < 360; deg += 10) {
                double rad = Math.toRadians(deg);
                int px = cx + (int) (Math.cos(rad) * radius);
                int py = cy + (int) (Math.sin(rad) * radius);
                guiGraphics.fill(px, py, px + 1, py + 1, 0x4400E5FF);
            }
        }

        guiGraphics.fill(cx - RADAR_RADIUS, cy, cx + RADAR_RADIUS, cy + 1, 0x3300E5FF);
        guiGraphics.fill(cx, cy - RADAR_RADIUS, cx + 1, cy + RADAR_RADIUS, 0x3300E5FF);

        guiGraphics.text(this.font, Component.literal("N"), cx - 3, cy - RADAR_RADIUS - 10, 0xFF00E5FF);
        guiGraphics.text(this.font, Component.literal("S"), cx - 3, cy + RADAR_RADIUS + 3, 0xFF00E5FF);
        guiGraphics.text(this.font, Component.literal("W"), cx - RADAR_RADIUS - 10, cy - 4, 0xFF00E5FF);
        guiGraphics.text(this.font, Component.literal("E"), cx + RADAR_RADIUS + 4, cy - 4, 0xFF00E5FF);

        long now = System.currentTimeMillis();
        // Makes one full turn every 3000 ms; at now % 3000 = 750 the angle is pi/2 and, because
        // screen y grows downward, the line points straight down (south).
        double sweepRad = ((now % 3000) / 3000.0) * 2 * Math.PI;
        // Dots every 2 px give 42 points along the sweep line.
        for (int dist = 0; dist < RADAR_RADIUS; dist += 2) {
            int px = cx + (int) (Math.cos(sweepRad) * dist);
            int py = cy + (int) (Math.sin(sweepRad) * dist);
            guiGraphics.fill(px, py, px + 1, py + 1, 0x6600E5FF);
        }
    }

    private void renderPlayerMarker(GuiGraphicsExtractor guiGraphics, int cx, int cy) {
        guiGraphics.fill(cx - 2, cy - 2, cx + 3, cy + 3, 0xFF00E676);
        // Adding 90 degrees turns Minecraft yaw into screen angle: yaw 0 (facing +Z) gives 90
        // degrees, so the arrow sits 7 px below centre, the same side where pings with positive dz
        // are drawn.
        double yawRad = Math.toRadians(payload.playerYaw() + 90.0);
        int arrowX = cx + (int) (Math.cos(yawRad) * 7.0);
        int arrowY = cy + (int) (Math.sin(yawRad) * 7.0);
        guiGraphics.fill(arrowX - 1, arrowY - 1, arrowX + 2, arrowY + 2, 0xFF76FF03);
    }

    private void renderPingsAndTooltips(GuiGraphicsExtractor guiGraphics, int cx, int cy, int mouseX, int mouseY) {
        long now = System.currentTimeMillis();
        SyncAnomalyRadarPayload.AnomalyPing hoveredPing = null;
        int hoveredDist = 0;

        for (SyncAnomalyRadarPayload.AnomalyPing ping : payload.pings()) {
            // Pings filtered out here are skipped for both drawing and hovering.
            if (!activeFilter.equals("ALL") && !activeFilter.equals(ping.type())) continue;

            int dx = ping.x() - payload.playerX();
            int dz = ping.z() - payload.playerZ();
            // Distance is horizontal only; the ping's y is shown in the tooltip but does not
            // affect placement or range.
            double dist = Math.sqrt(dx * dx + dz * dz);

            if (dist <= MAX_SCAN_DISTANCE) {
                // Scales blocks to pixels by 84/96: a ping 48 blocks east gives 48 / 96 * 84 = 42,
                // so it lands on the second ring.
                int px = cx + (int) ((dx / MAX_SCAN_DISTANCE) * RADAR_RADIUS);
                int py = cy + (int) ((dz / MAX_SCAN_DISTANCE) * RADAR_RADIUS);

                if (payload.ionInterference()) {
                    // Jitter of up to 3 px each way, phased by the ping's own coordinates so
                    // nearby pings do not shake in step.
                    px += (int) (Math.sin((now / 100.0) + ping.x()) * 3.0);
                    py += (int) (Math.cos((now / 100.0) + ping.z()) * 3.0);
                }

                int pingColor = getPingColor(ping.type());
                guiGraphics.fill(px - 2, py - 2, px + 3, py + 3, pingColor);
                guiGraphics.fill(px - 1, py - 1, px + 2, py + 2, 0xFFFFFFFF); // core center

                // The hover box is 9x9 px around the jittered position; if several pings overlap,
                // the last one in the list wins.
                if (Math.abs(mouseX - px) <= 4 && Math.abs(mouseY - py) <= 4) {
                    hoveredPing = ping;
                    // Truncated to whole blocks for the tooltip, so 47.9 shows as 47m.
                    hoveredDist = (int) dist;
                }
            }
        }

        if (hoveredPing != null) {
            List<Component> tooltip = new ArrayList<>();
            tooltip.add(Component.translatable(getPingTranslatable(hoveredPing.type())));
            tooltip.add(Component.literal("§7Dist: §f" + hoveredDist + "m  §7Elev: §f" + hoveredPing.y()));
            tooltip.add(Component.literal("§7Pos: §e[" + hoveredPing.x() + ", " + hoveredPing.y() + ", " + hoveredPing.z() + "]"));
            guiGraphics.setComponentTooltipForNextFrame(this.font, tooltip, mouseX, mouseY);
        }
    }

    private void renderIonNoise(GuiGraphicsExtractor guiGraphics, int cx, int cy) {
        // Ion interference warning text
        guiGraphics.text(this.font, Component.translatable("gui.sandstorm.radar.ion_interference"), cx - 72, cy - RADAR_RADIUS + 4, 0xFFFF5252);
        long now = System.currentTimeMillis();
        for (int i = 0; i < 8; i++) {
            // The modulo 168 (twice RADAR_RADIUS) keeps each streak inside the radar's bounding square. The
            // multipliers spread the eight streaks apart.
            int ix = cx - RADAR_RADIUS + (int) ((now * (i + 1) * 37) % 168);
            int iy = cy - RADAR_RADIUS + (int) ((now * (i + 1) * 67) % 168);
            guiGraphics.fill(ix, iy, ix + 6, iy + 1, 0x88FF1744);
        }
    }

    private int getFilteredPingCount() {
        int count = 0;
        for (SyncAnomalyRadarPayload.AnomalyPing ping : payload.pings()) {
            if (activeFilter.equals("ALL") || activeFilter.equals(ping.type())) {
                count++;
            }
        }
        return count;
    }

    /**
     * Colours match the small marks on the filter buttons; any type not listed is drawn white.
     */
    private int getPingColor(String type) {
        return switch (type) {
            case "buried_ruins" -> 0xFFFFB300;
            case "outpost_terminal" -> 0xFF00E5FF;
            case "fuel_silo" -> 0xFFFF6D00;
            case "seismic_vault" -> 0xFFE040FB;
            default -> 0xFFFFFFFF;
        };
    }

    private String getPingTranslatable(String type) {
        return switch (type) {
            case "buried_ruins" -> "gui.sandstorm.radar.ping_buried_ruins";
            case "outpost_terminal" -> "gui.sandstorm.radar.ping_outpost_terminal";
            case "fuel_silo" -> "gui.sandstorm.radar.ping_fuel_silo";
            case "seismic_vault" -> "gui.sandstorm.radar.ping_seismic_vault";
            // Unlisted types fall back to a generic label rather than a missing translation key.
            default -> "gui.sandstorm.radar.ping_unknown";
        };
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        // Runs before any hit test, so every click, even one on empty space, hands the pings to
        // the waypoint renderer again.
        AnomalyWaypointRenderer.registerPings(payload.pings(), 30000L);

        int panelWidth = 320;
        int panelHeight = 220;
        int panelX = (width - panelWidth) / 2;
        int panelY = (height - panelHeight) / 2;

        int bx = panelX + 8;
        int by = panelY + 30;

        String[] filters = {"ALL", "buried_ruins", "outpost_terminal", "fuel_silo", "seismic_vault"};
        for (int i = 0; i < filters.length; i++) {
            int fy = by + i * 20;
            // The bounds include bx + 84 and fy + 16, one pixel past the drawn 84x16 button on the
            // right and bottom.
            if (click.x() >= bx && click.x() <= bx + 84 && click.y() >= fy && click.y() <= fy + 16) {
                activeFilter = filters[i];
                Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK.value(), 1.0f));
                // Returning here consumes the click, so the close button check and super are not
                // reached.
                return true;
            }
        }

        int closeY = panelY + panelHeight - 22;
        // Same inclusive test against the 84x14 close button drawn at panelY + panelHeight - 22.
        if (click.x() >= bx && click.x() <= bx + 84 && click.y() >= closeY && click.y() <= closeY + 14) {
            Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK.value(), 0.9f));
            onClose();
            return true;
        }
        // Clicks outside every button fall through to the default Screen handling.
        return super.mouseClicked(click, doubled);
    }

    @Override
    public boolean keyPressed(KeyEvent input) {
        // 256 = Escape, 69 = E
        if (input.key() == 256 || input.key() == 69) {
            // Returning true stops other handlers from also acting on these keys.
            onClose();
            return true;
        }
        return super.keyPressed(input);
    }
}
