/*
 * Draws a synaptic condenser's fill level above the block while it holds fluid. extractRenderState
 * copies the fluid amount, capacity and a wrapped game-time clock. submit draws nothing when the
 * amount is zero or less. Otherwise it draws a pulsing green ring of line segments just above the
 * top face, whose radius and opacity grow with the fill, plus a camera-facing label giving amount
 * and capacity in mB.
 */
package com.dallano.sandstorm.client.renderer;

import com.dallano.sandstorm.content.block.entity.SynapticCondenserBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class SynapticCondenserBlockEntityRenderer implements BlockEntityRenderer<SynapticCondenserBlockEntity, SynapticCondenserRenderState> {
    private final Font font;

    public SynapticCondenserBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
        this.font = context.font();
    }

    @Override
    public SynapticCondenserRenderState createRenderState() {
        return new SynapticCondenserRenderState();
    }

    @Override
    public void extractRenderState(SynapticCondenserBlockEntity blockEntity, SynapticCondenserRenderState state, float partialTick, Vec3 cameraPos, ModelFeatureRenderer.CrumblingOverlay breakProgress) {
        BlockEntityRenderState.extractBase(blockEntity, state, breakProgress);
        state.fluidAmount = blockEntity.getFluidAmount();
        state.maxCapacity = blockEntity.getMaxCapacity();
        Level level = blockEntity.getLevel();
        // Game time is reduced modulo 36000 before the float conversion to keep the clock small
        // and precise; with no level only the partial tick is used.
        state.animationTicks = level != null ? (float) (level.getGameTime() % 36000L) + partialTick : partialTick;
    }

    @Override
    public void submit(SynapticCondenserRenderState state, PoseStack poseStack, SubmitNodeCollector submitNodeCollector, CameraRenderState cameraState) {
        if (state.fluidAmount > 0) {
            // density is the fill fraction, e.g. 16000 of 64000 gives 0.25.
            float density = (float) state.fluidAmount / state.maxCapacity;
            // pulse swings between 0.7 and 1.0, with a period of 20 pi, about 63 ticks.
            float pulse = 0.85f + 0.15f * Mth.sin(state.animationTicks * 0.1f);
            
            // Alpha runs from 55 when nearly empty to 255 when full, e.g. 105 at 0.25 fill; the
            // colour channels peak at 120, 245, 30 when the pulse is 1.
            int alpha = (int) (55 + 200 * density);
            int r = (int) (120 * pulse);
            int g = (int) (245 * pulse);
            int b = (int) (30 * pulse);

            submitNodeCollector.submitCustomGeometry(poseStack, RenderTypes.LINES, (pose, vertexConsumer) -> {
                int segments = 16;
                // Radius grows from 0.2 to 0.38 blocks around the block centre, e.g. 0.245 at 0.25
                // fill.
                float innerRadius = 0.2f + density * 0.18f;
                for (int i = 0; i < segments; i++) {
                    float a1 = (float) i / segments * Mth.TWO_PI;
                    float a2 = (float) (i + 1) / segments * Mth.TWO_PI;
                    
                    float x1 = 0.5f + Mth.cos(a1) * innerRadius;
                    float z1 = 0.5f + Mth.sin(a1) * innerRadius;
                    float x2 = 0.5f + Mth.cos(a2) * innerRadius;
                    float z2 = 0.5f + Mth.sin(a2) * innerRadius;
                    // A height of 1.002 places the ring slightly above the block's top face
                    // instead of exactly on it.
                    float y = 1.002f;

                    // Each segment's normal is its unit direction; len is the chord length, never
                    // zero because the two angles differ by one sixteenth of a turn.
                    float len = Mth.sqrt((x2 - x1) * (x2 - x1) + (z2 - z1) * (z2 - z1));
                    float nx = (x2 - x1) / len;
                    float nz = (z2 - z1) / len;
                    vertexConsumer.addVertex(pose, x1, y, z1).setColor(r, g, b, alpha).setNormal(pose, nx, 0, nz).setLineWidth(1.5f);
                    vertexConsumer.addVertex(pose, x2, y, z2).setColor(r, g, b, alpha).setNormal(pose, nx, 0, nz).setLineWidth(1.5f);
                }
            });

            // Text Overlay
            poseStack.pushPose();
            // The label sits a quarter block above the top face, centred over the block.
            poseStack.translate(0.5D, 1.25D, 0.5D);
            // Rotating by the camera's yaw and pitch turns the label to face the viewer.
            poseStack.rotateDegrees(Axis.YP, -cameraState.yRot);
            poseStack.rotateDegrees(Axis.XP, cameraState.xRot);
            // The negative X and Y scale flips the text into world orientation, and 0.015 makes
            // one font pixel 0.015 of a block.
            poseStack.scale(-0.015F, -0.015F, 0.015F);

            String text = state.fluidAmount + " / " + state.maxCapacity + " mB";
            // Half the measured width is used as a negative x offset so the text is centred on the
            // block.
            float width = font.width(text);
            
            submitNodeCollector.submitText(
                    poseStack,
                    -width / 2f, 0,
                    Component.literal(text).getVisualOrderText(),
                    false,
                    Font.DisplayMode.NORMAL,
                    0xFF7CFC00, // Lime green
                    0,
                    15728880, // Full Bright
                    0
            );
            // Popping restores the pose changed by the label transform.
            poseStack.popPose();
        }
    }
}
