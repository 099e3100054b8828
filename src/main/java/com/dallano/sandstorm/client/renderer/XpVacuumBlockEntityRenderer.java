/*
 * Renders an XP vacuum block entity as a rotating spiral of line segments just above and around
 * the block's top center. extractRenderState copies the block entity's fluid amount and capacity
 * and a wrapped game-time clock into an XpVacuumRenderState. submit reads only the clock, turns it
 * into a rotation angle and queues custom line geometry of four arms that spiral outward and
 * slightly downward.
 */
package com.dallano.sandstorm.client.renderer;

import com.dallano.sandstorm.content.block.entity.XpVacuumBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class XpVacuumBlockEntityRenderer implements BlockEntityRenderer<XpVacuumBlockEntity, XpVacuumRenderState> {

    /**
     * Keeps no fields; all per-frame data lives in the render state.
     */
    public XpVacuumBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public XpVacuumRenderState createRenderState() {
        return new XpVacuumRenderState();
    }

    @Override
    public void extractRenderState(
            XpVacuumBlockEntity blockEntity,
            XpVacuumRenderState renderState,
            float partialFrame,
            Vec3 cameraPosition,
            ModelFeatureRenderer.CrumblingOverlay crumblingOverlay
    ) {
        BlockEntityRenderState.extractBase(blockEntity, renderState, crumblingOverlay);
        renderState.fluidAmount = blockEntity.getFluidAmount();
        renderState.maxCapacity = blockEntity.getMaxCapacity();

        Level level = blockEntity.getLevel();
        // Game time is taken modulo 36000 so the float stays small enough that adding the partial
        // frame keeps fine resolution. With no level, only the partial frame is used.
        renderState.animationTicks = level != null ? (float) (level.getGameTime() % 36000L) + partialFrame : partialFrame;
    }

    @Override
    public void submit(XpVacuumRenderState renderState, PoseStack poseStack, SubmitNodeCollector submitNodeCollector, CameraRenderState cameraRenderState) {
        // At 0.12 rad per tick, the spiral makes one full turn about every 52 ticks.
        float rotAngle = renderState.animationTicks * 0.12f;

        // Submit custom geometry lines to display a swirling XP funnel helix
        submitNodeCollector.submitCustomGeometry(poseStack, RenderTypes.LINES, (pose, vertexConsumer) -> {
            // Draw 4 swirling helical tentacle streams
            for (int arm = 0; arm < 4; arm++) {
                // Arms are spaced a quarter turn apart, at 0, π/2, π and 3π/2.
                float armOffset = arm * ((float) Math.PI / 2.0f);
                // Draw 6 segments per tentacle arm
                for (int seg = 0; seg < 6; seg++) {
                    // Each segment's radius grows by 0.05 and its angle by 0.35 rad, so an arm
                    // spans radius 0.1 to 0.4 and bends 2.1 rad. For example, arm 0, segment 0 at
                    // angle 0 runs from (0.6, 1.002, 0.5) to about (0.641, 0.990, 0.551).
                    float r1 = 0.1f + seg * 0.05f;
                    float r2 = 0.1f + (seg + 1) * 0.05f;

                    float theta1 = rotAngle + armOffset + seg * 0.35f;
                    float theta2 = rotAngle + armOffset + (seg + 1) * 0.35f;

                    float x1 = 0.5f + Mth.cos(theta1) * r1;
                    float z1 = 0.5f + Mth.sin(theta1) * r1;
                    float y1 = 1.002f - seg * 0.012f; // Slightly lower with each outward segment

                    float x2 = 0.5f + Mth.cos(theta2) * r2;
                    float z2 = 0.5f + Mth.sin(theta2) * r2;
                    float y2 = 1.002f - (seg + 1) * 0.012f;
                    // The segment's unit direction is set as each vertex's normal, which line
                    // render types use to orient the line. len is never zero because every end
                    // point lies 0.012 lower than its start.
                    float len = Mth.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1) + (z2 - z1) * (z2 - z1));
                    float nx = (x2 - x1) / len;
                    float ny = (y2 - y1) / len;
                    float nz = (z2 - z1) / len;

                    // The inner vertex is a darker, slightly more transparent green than the outer
                    // one, so the colour shifts along each segment.
                    vertexConsumer.addVertex(pose, x1, y1, z1)
                            .setColor(120, 245, 30, 220)
                            .setNormal(pose, nx, ny, nz)
                            .setLineWidth(1.2f);

                    vertexConsumer.addVertex(pose, x2, y2, z2)
                            .setColor(220, 255, 90, 240)
                            .setNormal(pose, nx, ny, nz)
                            .setLineWidth(1.2f);
                }
            }
        });
    }
}
