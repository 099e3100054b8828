/*
 * Draws line-based orbit rings around each player whose client-side barrier is active, called once
 * per frame with the level render context. render translates the pose to each player's
 * interpolated body centre relative to the camera, then calls renderAsymptoticRing once per ring,
 * and that method rotates and submits a 32-segment circle. The local player in first person gets
 * one lowered ring, plus a second while an impact flash is strong. Every other active player gets
 * four drifting rings and, during a flash, an expanding white shock ring. Active status and flash
 * strength come from MugenInfinityHandler.
 */
package com.dallano.sandstorm.client.renderer;

import com.dallano.sandstorm.content.survival.MugenInfinityHandler;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public final class MugenBarrierRenderer {
    private MugenBarrierRenderer() {
    }

    public static void render(LevelRenderContext context) {
        Minecraft mc = Minecraft.getInstance();
        // There is nothing to draw without a client level or a camera position.
        if (mc.level == null) {
            return;
        }
        CameraRenderState camState = context.levelState().cameraRenderState;
        if (camState == null || camState.pos == null) {
            return;
        }

        Vec3 camPos = camState.pos;
        // One float clock is shared by every ring in this frame; each ring's yaw is ticks times
        // its own speed in degrees.
        float ticks = context.levelState().gameTime + context.levelState().worldPartialTicks;
        PoseStack poseStack = context.poseStack();
        var collector = context.submitNodeCollector();

        for (Player player : mc.level.players()) {
            if (!MugenInfinityHandler.isClientMugenActive(player.getId())) {
                continue;
            }

            // Only the local player viewed through a first-person camera gets the reduced ring
            // set.
            boolean firstPersonSelf = player == mc.player && mc.options.getCameraType().isFirstPerson();
            float flash = MugenInfinityHandler.getClientImpactFlashStrength(player.getId());
            double px = Mth.lerp(context.levelState().worldPartialTicks, player.xo, player.getX());
            // The position is interpolated with the world partial tick, and the centre sits at 55%
            // of bounding-box height, for example 0.99 above the feet for a player 1.8 tall.
            double py = Mth.lerp(context.levelState().worldPartialTicks, player.yo, player.getY()) + player.getBbHeight() * 0.55;
            double pz = Mth.lerp(context.levelState().worldPartialTicks, player.zo, player.getZ());
            poseStack.pushPose();
            // The offset is taken relative to the camera position, and the push/pop pair keeps one
            // player's translation from carrying into the next.
            poseStack.translate((float) (px - camPos.x), (float) (py - camPos.y), (float) (pz - camPos.z));
            if (firstPersonSelf) {
                // Alpha starts at 75 and rises to 195 at full flash.
                renderAsymptoticRing(poseStack, collector, 1.35f, -0.55f, ticks * 3.0f, 12.0f, 0, 229, 255, (int) (75.0f + flash * 120.0f), 2.0f);
                if (flash > 0.05f) {
                    // The radius grows from 1.25 at full flash to 1.70 as flash falls toward zero;
                    // the ring is skipped at 0.05 or below.
                    renderAsymptoticRing(poseStack, collector, 1.25f + (1.0f - flash) * 0.45f, -0.35f, -ticks * 4.5f, -18.0f, 225, 245, 255, (int) (flash * 210.0f), 2.8f);
                }
            } else {
                // A pulse of ±0.05 moves the first and third rings opposite to the second, so the
                // rings drift apart and together.
                float pulse = 0.05f * Mth.sin(ticks * 0.14f);
                // Red and green move from (30, 225) at flash 0 to (235, 245) at flash 1; at flash
                // 0.5, red is 132.
                int r = (int) Mth.lerp(flash, 30.0f, 235.0f);
                int g = (int) Mth.lerp(flash, 225.0f, 245.0f);
                int b = 255;
                // Fixed asymptotic orbitals with subtle drift.
                renderAsymptoticRing(poseStack, collector, 1.18f + pulse, 0.0f, ticks * 4.5f, 28.0f, r, g, b, 210, 2.4f);
                renderAsymptoticRing(poseStack, collector, 1.28f - pulse, 0.0f, -ticks * 3.8f, -42.0f, 150, 195, 255, 185, 2.1f);
                renderAsymptoticRing(poseStack, collector, 1.38f + pulse * 0.5f, 0.0f, ticks * 2.4f, 82.0f, 220, 250, 255, 150, 1.8f);
                renderAsymptoticRing(poseStack, collector, 1.05f, -0.68f, -ticks * 6.0f, 0.0f, 0, 229, 255, 170, 2.0f);

                if (flash > 0.02f) {
                    // The shock ring widens as flash drops, with radius 1.15 at flash 1 and 1.91
                    // at flash 0.2, and alpha flash * 245.
                    float shockRadius = 1.15f + (1.0f - flash) * 0.95f;
                    renderAsymptoticRing(poseStack, collector, shockRadius, 0.0f, ticks * 8.0f, -15.0f, 255, 255, 255, (int) (flash * 245.0f), 3.4f);
                }
            }
            poseStack.popPose();
        }
    }

    /**
     * Draws one horizontal circle of the given radius, raised by yOffset, tilted about Z by
     * tiltDeg and spun about Y by yawDeg; every vertex gets the same colour, alpha and line width.
     */
    private static void renderAsymptoticRing(PoseStack poseStack,
                                             SubmitNodeCollector collector,
                                             float radius,
                                             float yOffset,
                                             float yawDeg,
                                             float tiltDeg,
                                             int r,
                                             int g,
                                             int b,
                                             int a,
                                             float lineWidth) {
        poseStack.pushPose();
        poseStack.translate(0.0f, yOffset, 0.0f);
        // Later PoseStack rotations act on vertices first, so the circle spins in its own plane
        // before it is tilted.
        poseStack.rotateDegrees(Axis.ZP, tiltDeg);
        poseStack.rotateDegrees(Axis.YP, yawDeg);
        collector.submitCustomGeometry(poseStack, RenderTypes.LINES, (pose, vc) -> {
            // Each of the 32 segments spans 11.25 degrees and emits its two endpoints as one line
            // pair.
            int segments = 32;
            for (int i = 0; i < segments; i++) {
                float a1 = (float) (i * 2.0 * Math.PI / segments);
                float a2 = (float) ((i + 1) * 2.0 * Math.PI / segments);
                float x1 = Mth.cos(a1) * radius;
                float z1 = Mth.sin(a1) * radius;
                float x2 = Mth.cos(a2) * radius;
                float z2 = Mth.sin(a2) * radius;
                float midAngle = (a1 + a2) * 0.5f;
                // The normal is the circle's tangent at the segment midpoint, which matches the
                // segment direction that LINES expects.
                float dirX = -Mth.sin(midAngle);
                float dirZ = Mth.cos(midAngle);
                vc.addVertex(pose, x1, 0.0f, z1).setColor(r, g, b, a).setNormal(pose, dirX, 0.0f, dirZ).setLineWidth(lineWidth);
                vc.addVertex(pose, x2, 0.0f, z2).setColor(r, g, b, a).setNormal(pose, dirX, 0.0f, dirZ).setLineWidth(lineWidth);
            }
        });
        poseStack.popPose();
    }
}
