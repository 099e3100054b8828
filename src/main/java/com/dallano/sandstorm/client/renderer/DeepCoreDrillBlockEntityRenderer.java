/*
 * Draws an animated drill of colored line segments inside the block while the drill is processing.
 * extractRenderState copies the facing, the drilling flag and an interpolated, wrapped tick count
 * from the block entity into a DeepCoreDrillRenderState. submit then works only from that state,
 * so extraction must run first for the frame. The rotation angle and the vertical bob are both
 * derived from the same tick value.
 */
package com.dallano.sandstorm.client.renderer;

import com.dallano.sandstorm.content.block.DeepCoreDrillBlock;
import com.dallano.sandstorm.content.block.entity.DeepCoreDrillBlockEntity;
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

public class DeepCoreDrillBlockEntityRenderer implements BlockEntityRenderer<DeepCoreDrillBlockEntity, DeepCoreDrillRenderState> {

    public DeepCoreDrillBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public DeepCoreDrillRenderState createRenderState() {
        return new DeepCoreDrillRenderState();
    }

    @Override
    public void extractRenderState(DeepCoreDrillBlockEntity entity, DeepCoreDrillRenderState state, float partialTick, Vec3 cameraPos, ModelFeatureRenderer.CrumblingOverlay crumblingOverlay) {
        BlockEntityRenderState.extractBase(entity, state, crumblingOverlay);

        if (entity.getBlockState().hasProperty(DeepCoreDrillBlock.FACING)) {
            state.facing = entity.getBlockState().getValue(DeepCoreDrillBlock.FACING);
        }

        state.isDrilling = entity.isProcessing();
        Level level = entity.getLevel();
        // Taking game time modulo 36000 keeps the float small enough for smooth sine input, and
        // partialTick interpolates between ticks; game time 72005 with partialTick 0.5 gives 5.5.
        // A null level leaves only partialTick.
        state.animationTicks = (level != null ? (float) (level.getGameTime() % 36000L) : 0.0F) + partialTick;
    }

    @Override
    public void submit(DeepCoreDrillRenderState state, PoseStack poseStack, SubmitNodeCollector submitNodeCollector, CameraRenderState cameraRenderState) {
        // An idle drill submits no geometry at all.
        if (!state.isDrilling) return;

        float drillRot = state.animationTicks * 0.45F;
        // This bobs the whole drill up and down by 0.04 blocks, with a period of 2π/0.35, about 18
        // ticks.
        float pistonY = Mth.sin(state.animationTicks * 0.35F) * 0.04F;

        submitNodeCollector.submitCustomGeometry(poseStack, RenderTypes.LINES, (pose, lines) -> {
            // Four spokes 90 degrees apart each give two segments: one from a point at radius 0.22
            // near the top to a point at radius 0.08, twisted 0.8 rad, near the bottom, and one
            // from there down to a shared tip at the block center. At angle 0 the top point is
            // (0.72, 0.85, 0.5) before the bob is added.
            for (int i = 0; i < 4; i++) {
                float angle = drillRot + i * (Mth.PI / 2.0F);
                float rTop = 0.22F;
                float rBottom = 0.08F;

                float x1 = 0.5F + Mth.cos(angle) * rTop;
                float z1 = 0.5F + Mth.sin(angle) * rTop;
                float y1 = 0.85F + pistonY;

                float x2 = 0.5F + Mth.cos(angle + 0.8F) * rBottom;
                float z2 = 0.5F + Mth.sin(angle + 0.8F) * rBottom;
                float y2 = 0.15F + pistonY;

                // LINES joins vertices in consecutive pairs, so the bottom point is emitted twice
                // to end one segment and start the next.
                lines.addVertex(pose, x1, y1, z1)
                        .setColor(240, 180, 50, 255)
                        .setNormal(pose, 0.0F, 1.0F, 0.0F)
                        .setLineWidth(1.8F);

                lines.addVertex(pose, x2, y2, z2)
                        .setColor(255, 100, 20, 255)
                        .setNormal(pose, 0.0F, 1.0F, 0.0F)
                        .setLineWidth(1.8F);

                lines.addVertex(pose, x2, y2, z2)
                        .setColor(255, 200, 50, 255)
                        .setNormal(pose, 0.0F, 1.0F, 0.0F)
                        .setLineWidth(1.8F);

                lines.addVertex(pose, 0.5F, -0.05F + pistonY, 0.5F)
                        .setColor(255, 255, 255, 255)
                        .setNormal(pose, 0.0F, 1.0F, 0.0F)
                        .setLineWidth(1.8F);
            }
        });
    }
}
