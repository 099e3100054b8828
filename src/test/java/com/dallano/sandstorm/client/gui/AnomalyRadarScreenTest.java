/*
 * Drives the anomaly radar end to end. A SyncAnomalyRadarPayload sent from the server must open
 * AnomalyRadarScreen on the client. The screen's drawn strings, tooltip and filter buttons are
 * read back through GuiGraphicsExtractor, and the in-level beacons of AnomalyWaypointRenderer are
 * read from the text submits of a level render. The second test checks which pings become beacons.
 */
package com.dallano.sandstorm.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.client.renderer.AnomalyWaypointRenderer;
import com.dallano.sandstorm.content.network.SyncAnomalyRadarPayload;
import com.dallano.sandstorm.content.network.SyncAnomalyRadarPayload.AnomalyPing;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.StandInLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.SubmitNodeStorage.TextSubmit;
import net.minecraft.server.level.ServerPlayer;

class AnomalyRadarScreenTest {

    /**
     * Renders one frame into the given extractor and returns every string it recorded; callers
     * read the same extractor again for its tooltip.
     */
    private static List<String> draw(AnomalyRadarScreen screen, int mouseX, int mouseY, GuiGraphicsExtractor graphics) {
        screen.extractRenderState(graphics, mouseX, mouseY, 0.0f);
        return graphics.drawnStrings();
    }

    @Test
    void C03_radarPayloadOpensTheRadarWithPingsFiltersAndBeacons() {
        ServerPlayer player = StandInLoader.boot().getPlayerList().getPlayers().getFirst();
        Minecraft mc = Minecraft.getInstance();
        // Player coordinates are floored to block positions so they match the integer ping
        // coordinates built from them.
        int px = (int) Math.floor(mc.player.getX());
        int py = (int) Math.floor(mc.player.getY());
        int pz = (int) Math.floor(mc.player.getZ());
        List<AnomalyPing> pings = List.of(
                new AnomalyPing(px + 48, py - 20, pz, "buried_ruins"),
                new AnomalyPing(px, py - 5, pz + 24, "fuel_silo"),
                new AnomalyPing(px + 200, py, pz, "seismic_vault"));
        ServerPlayNetworking.send(player, new SyncAnomalyRadarPayload(px, py, pz, 0.0f, false, pings));
        AnomalyRadarScreen screen = assertInstanceOf(AnomalyRadarScreen.class, mc.screen);
        // The panel is 320 by 220 and centered; the radar center sits 209 right of its corner and
        // 110 down, which is half the panel height.
        int panelX = (screen.width - 320) / 2;
        int panelY = (screen.height - 220) / 2;
        int cx = panelX + 209;
        int cy = panelY + 110;

        // All three count, though the vault lies beyond the 96-block scan; hovering the ruins blip.
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        // The mouse is 42 pixels right of center, where the blip of the ruins ping, 48 blocks
        // along +X, is drawn.
        assertTrue(draw(screen, cx + 42, cy, graphics).contains("§7Det: §f3"));
        assertTrue(graphics.drawnStrings().contains("§7Y: §e" + py));
        // The distance is horizontal: 48 m, even though the ruins lie 20 below. The elevation is
        // the ping's absolute Y, followed by its full position.
        assertEquals(List.of("gui.sandstorm.radar.ping_buried_ruins", "§7Dist: §f48m  §7Elev: §f" + (py - 20),
                "§7Pos: §e[" + (px + 48) + ", " + (py - 20) + ", " + pz + "]"), graphics.tooltip());

        // The fuel filter (4th button) keeps only the silo: the ruins blip is gone.
        assertTrue(screen.mouseClicked(new MouseButtonEvent(panelX + 20, panelY + 30 + 3 * 20 + 8, 0), false));
        GuiGraphicsExtractor filtered = new GuiGraphicsExtractor();
        assertTrue(draw(screen, cx + 42, cy, filtered).contains("§7Det: §f1"));
        // The empty tooltip shows that no blip lies under the mouse once the ruins are filtered
        // out.
        assertTrue(filtered.tooltip().isEmpty());

        // The beacons drawn in the level: one labelled beacon per ping, within 400 blocks.
        List<String> labels = mc.renderLevel(0.0f).submits(TextSubmit.class).stream().map(TextSubmit::text).toList();
        // The vault is 200 blocks away, beyond the radar scan but within 400 blocks, so it still
        // gets its labelled beacon.
        assertTrue(labels.containsAll(List.of("§c◆ Ruínas", "§c◆ Combustível", "§c◆ Bunker")));
        // The check uses at least three because the count may include beacons registered before
        // this test.
        assertTrue(AnomalyWaypointRenderer.getActiveCount() >= 3);

        // Escape closes the radar.
        assertTrue(screen.keyPressed(new KeyEvent(256, 0, 0)));
        assertNull(mc.screen);
    }

    @Test
    void radarBeaconsSkipPingsInAnOccupiedColumnAndPingsBeyond400Blocks() {
        StandInLoader.boot();
        Minecraft mc = Minecraft.getInstance();
        int px = (int) Math.floor(mc.player.getX());
        // All pings sit 300 blocks along +Z from the player, within 400 blocks, except the third,
        // whose extra 500 along X puts it about 583 blocks away.
        int pz = (int) Math.floor(mc.player.getZ()) + 300;
        int before = AnomalyWaypointRenderer.getActiveCount();
        AnomalyWaypointRenderer.registerPings(List.of(new AnomalyPing(px, 10, pz, "outpost_terminal"),
                new AnomalyPing(px, 90, pz, "mystery"), new AnomalyPing(px + 500, 64, pz, "mystery")), 30000L);
        // Two of the three pings count as active, yet only the terminal's label renders. Neither
        // mystery ping draws a beacon: one shares the terminal's column and the other lies beyond
        // 400 blocks.
        assertEquals(before + 2, AnomalyWaypointRenderer.getActiveCount());
        List<String> labels = mc.renderLevel(0.0f).submits(TextSubmit.class).stream().map(TextSubmit::text).toList();
        assertTrue(labels.contains("§c◆ Terminal"));
        assertTrue(labels.stream().noneMatch(l -> l.equals("§c◆ Anomalia")));
    }
}
