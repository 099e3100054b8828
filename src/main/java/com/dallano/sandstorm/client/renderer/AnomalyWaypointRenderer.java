/*
 * Keeps a static list of anomaly waypoints built from radar pings and draws them each frame.
 * registerPings adds at most one waypoint per (x, z) column, giving the whole batch a single
 * wall-clock expiry. Both registerPings and render purge expired entries. render draws each
 * waypoint within 400 blocks as a red line beacon with a camera-facing label showing its distance
 * and remaining seconds. The copy-on-write list lets the list change while a loop walks over it,
 * since each iterator sees a snapshot.
 */
package com.dallano.sandstorm.client.renderer;

import com.dallano.sandstorm.content.network.SyncAnomalyRadarPayload;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

/**
 * Renderiza feixes de luz (beacons) coloridos no mundo para marcar locais de anomalias geológicas.
 */
public class AnomalyWaypointRenderer {

    /**
     * Block coordinates plus an expiry in System.currentTimeMillis terms.
     */
    public record AnomalyWaypoint(int x, int y, int z, String type, long expireAtMs) {}

    private static final List<AnomalyWaypoint> ACTIVE_WAYPOINTS = new CopyOnWriteArrayList<>();

    /**
     * With null or empty input this returns before purging. For example, durationMs 30000 gives
     * every ping in the call an expiry 30 s after the call.
     */
    public static void registerPings(List<SyncAnomalyRadarPayload.AnomalyPing> pings, long durationMs) {
        if (pings == null || pings.isEmpty()) return;
        long expireAt = System.currentTimeMillis() + durationMs;
        
        // Remove os waypoints expirados
        ACTIVE_WAYPOINTS.removeIf(w -> System.currentTimeMillis() >= w.expireAtMs());

        for (SyncAnomalyRadarPayload.AnomalyPing ping : pings) {
            // Ignora pings na mesma coluna (x, z) de um waypoint existente
            boolean exists = false;
            // The search covers entries added earlier in this same batch, so the first ping for a
            // column wins. A later ping's y and type are dropped, and an existing waypoint's
            // expiry is not extended.
            for (AnomalyWaypoint w : ACTIVE_WAYPOINTS) {
                if (w.x() == ping.x() && w.z() == ping.z()) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                ACTIVE_WAYPOINTS.add(new AnomalyWaypoint(ping.x(), ping.y(), ping.z(), ping.type(), expireAt));
            }
        }
    }

    public static void clear() {
        ACTIVE_WAYPOINTS.clear();
    }

    /**
     * The count can include expired waypoints that no call has purged yet.
     */
    public static int getActiveCount() {
        return ACTIVE_WAYPOINTS.size();
    }

    public static void render(LevelRenderContext context) {
        if (ACTIVE_WAYPOINTS.isEmpty()) return;
        // One timestamp serves both the purge and the countdown, so they agree within a frame.
        long now = System.currentTimeMillis();

        // Purge expired active waypoints
        ACTIVE_WAYPOINTS.removeIf(w -> now >= w.expireAtMs());
        // Checked again because the purge may have emptied the list.
        if (ACTIVE_WAYPOINTS.isEmpty()) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;

        CameraRenderState camState = context.levelState().cameraRenderState;
        if (camState == null || camState.pos == null) return;
        Vec3 camPos = camState.pos;

        PoseStack poseStack = context.poseStack();
        SubmitNodeCollector collector = context.submitNodeCollector();
        Font font = mc.font;

        for (AnomalyWaypoint w : ACTIVE_WAYPOINTS) {
            // Offsets are relative to the camera. Adding 0.5 centres x and z on the block, while y
            // stays at the block's bottom face.
            float wx = (float) (w.x() + 0.5 - camPos.x);
            float wy = (float) (w.y() - camPos.y);
            float wz = (float) (w.z() + 0.5 - camPos.z);

            // Distancia maxima de exibicao (400 blocos = 160k quadrado)
            double distSq = wx * wx + wy * wy + wz * wz;
            // 160000 is 400 squared, so the test avoids a square root.
            if (distSq > 160000.0) continue;

            // Cor fixa do beacon
            int r = 255, g = 40, b = 40; // Vermelho
            int alpha = 230;

            // 1. Renderiza feixe de luz solida e estilizada como linhas em painel
            final float fwx = wx, fwy = wy, fwz = wz;
            final int fr = r, fg = g, fb = b, fA = alpha;
            // LINES pairs vertices into segments, giving three of them. The first is a 40-block
            // vertical beam whose alpha fades from 230 to 20 at the top. The other two form a
            // 1.2-block cross raised 0.05 above the base.
            collector.submitCustomGeometry(poseStack, RenderTypes.LINES, (pose, consumer) -> {
                // Fita central do feixe (vertical)
                consumer.addVertex(pose, fwx, fwy, fwz).setColor(fr, fg, fb, fA)
                        .setNormal(pose, 0f, 1f, 0f).setLineWidth(3.5f);
                consumer.addVertex(pose, fwx, fwy + 40f, fwz).setColor(fr, fg, fb, 20)
                        .setNormal(pose, 0f, 1f, 0f).setLineWidth(1.5f);

                // Anel de base (cruz de 4 braços)
                float arm = 0.6f;
                // Braço Leste/Oeste
                consumer.addVertex(pose, fwx - arm, fwy + 0.05f, fwz).setColor(fr, fg, fb, fA)
                        .setNormal(pose, 1f, 0f, 0f).setLineWidth(2f);
                consumer.addVertex(pose, fwx + arm, fwy + 0.05f, fwz).setColor(fr, fg, fb, fA)
                        .setNormal(pose, 1f, 0f, 0f).setLineWidth(2f);
                // Braço Norte/Sul
                consumer.addVertex(pose, fwx, fwy + 0.05f, fwz - arm).setColor(fr, fg, fb, fA)
                        .setNormal(pose, 0f, 0f, 1f).setLineWidth(2f);
                consumer.addVertex(pose, fwx, fwy + 0.05f, fwz + arm).setColor(fr, fg, fb, fA)
                        .setNormal(pose, 0f, 0f, 1f).setLineWidth(2f);
            });

            // 2. Renderiza flutuante Texto 3D acima do beacon
            double dist = Math.sqrt(distSq);
            // Integer division truncates, so 12999 ms left shows as 12 s. The max keeps the value
            // from going negative.
            int remainingSec = (int) Math.max(0, (w.expireAtMs() - now) / 1000L);
            String label = getFriendlyTypeName(w.type());
            // §c, §e and §7 are Minecraft formatting codes for red, yellow and gray.
            Component text1 = Component.literal("§c◆ " + label);
            Component text2 = Component.literal("§e" + (int) dist + "m §7(" + remainingSec + "s)");
            
            // The label floats 2.2 blocks above the beacon base.
            float hoverY = wy + 2.2f;

            poseStack.pushPose();
            // Posiciona e orienta para encarar o jogador
            poseStack.translate(wx, hoverY, wz);
            // Undoing the camera yaw and then applying its pitch turns the text to face the
            // viewer.
            poseStack.rotateDegrees(Axis.YP, -camState.yRot);
            poseStack.rotateDegrees(Axis.XP, camState.xRot);
            
            // Escala calculada para textos consistentes em todas as distancias
            float scale = (float) Math.max(0.02f, dist * 0.0035f);
            // The scale grows with distance, so 100 m gives 0.35, and below about 5.7 m the 0.02
            // floor applies. The negative Y flips the font's downward y axis upright.
            poseStack.scale(scale, -scale, scale);

            // Each width is halved and negated to centre its line. The name line sits 12 units
            // above the distance line.
            int width1 = font.width(text1);
            int width2 = font.width(text2);

            // Fundo translucido escuro
            collector.submitText(poseStack, -width1 / 2f, -12f, text1.getVisualOrderText(),
                    false, Font.DisplayMode.SEE_THROUGH, 0xFFFF3333, Integer.MIN_VALUE, 0xF000F0, 0);
            // SEE_THROUGH draws the text through terrain, and 0xF000F0 is the packed full-bright
            // light value.
            collector.submitText(poseStack, -width2 / 2f, 0f, text2.getVisualOrderText(),
                    false, Font.DisplayMode.SEE_THROUGH, 0xFFFFFFFF, Integer.MIN_VALUE, 0xF000F0, 0);

            // Popping per waypoint keeps each label's translate, rotate and scale from carrying
            // into the next one.
            poseStack.popPose();
        }
    }

    /**
     * Unknown types read as "Anomalia". A null type would throw, because a switch on a null String
     * raises NullPointerException.
     */
    private static String getFriendlyTypeName(String type) {
        return switch (type) {
            case "seismic_vault" -> "Bunker";
            case "fuel_silo" -> "Combustível";
            case "outpost_terminal" -> "Terminal";
            case "buried_ruins" -> "Ruínas";
            default -> "Anomalia";
        };
    }
}
