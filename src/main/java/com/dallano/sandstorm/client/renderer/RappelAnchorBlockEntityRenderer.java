/*
 * Draws the rappel anchor block as a fixed base plus a spool turned by the block entity's spool
 * angle. extractRenderState copies facing, the glow variant and spool data into a
 * RappelAnchorRenderState. submit centres and rotates the pose by facing, scales it by 1/16, then
 * draws the base and, inside a nested pose, the rotated spool. The glowing block variant switches
 * both the texture and the light level.
 */
package com.dallano.sandstorm.client.renderer;

import com.dallano.sandstorm.content.block.RappelAnchorBlock;
import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.block.entity.RappelAnchorBlockEntity;
import com.dallano.sandstorm.core.SandStormMod;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class RappelAnchorBlockEntityRenderer implements BlockEntityRenderer<RappelAnchorBlockEntity, RappelAnchorRenderState> {
    private static final Identifier TEXTURE = SandStormMod.id("textures/entity/rappel_anchor/rappel_anchor_mechanism.png");
    /**
     * Used instead of TEXTURE for the glowing anchor. Both images must share one UV layout,
     * because the same model is drawn with either.
     */
    private static final Identifier GLOWING_TEXTURE = SandStormMod.id("textures/entity/rappel_anchor/glowing_rappel_anchor_mechanism.png");
    private final RappelAnchorModel model;

    /**
     * The model is baked once per renderer from its layer definition and reused for every anchor
     * it draws.
     */
    public RappelAnchorBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
        this.model = new RappelAnchorModel(RappelAnchorModel.createBodyLayer().bakeRoot());
    }

    @Override
    public RappelAnchorRenderState createRenderState() {
        return new RappelAnchorRenderState();
    }

    @Override
    public void extractRenderState(RappelAnchorBlockEntity blockEntity, RappelAnchorRenderState state, float partialTick, Vec3 cameraPos, ModelFeatureRenderer.CrumblingOverlay breakProgress) {
        BlockEntityRenderState.extractBase(blockEntity, state, breakProgress);
        // Facing is read only if the block state has the property; otherwise the existing value,
        // NORTH by default, stays.
        if (blockEntity.getBlockState().hasProperty(RappelAnchorBlock.FACING)) {
            state.facing = blockEntity.getBlockState().getValue(RappelAnchorBlock.FACING);
        }
        Level level = blockEntity.getLevel();
        state.animationTicks = level != null ? (float) level.getGameTime() + partialTick : partialTick;
        state.state = blockEntity.getState();
        state.deployedDepth = blockEntity.getDeployedDepth();
        // The spool angle is taken in degrees, since submit passes it straight to rotateDegrees.
        state.spoolAngle = blockEntity.getSpoolAngle();
        // Glow is decided by comparing the block against the glowing anchor block, not by a block
        // state property.
        state.isGlowing = blockEntity.getBlockState().is(SandStormBlocks.GLOWING_RAPPEL_ANCHOR);
    }

    @Override
    public void submit(RappelAnchorRenderState state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState cameraState) {
        poseStack.pushPose();
        // Centraliza o bloco para rotacao
        poseStack.translate(0.5, 0.0, 0.5);
        // Apontar Norte/Sul/Leste/Oeste corretamente com base no facing da BlockState
        float yRot = -state.facing.toYRot();
        // Same facing rule as the pod: SOUTH stays at 0° and NORTH turns -180°. The translate to
        // the block centre comes first so the turn is about the block's vertical axis.
        poseStack.rotateDegrees(Axis.YP, yRot);

        // Escala baseada em pixels do bloco (1/16)
        poseStack.scale(0.0625f, 0.0625f, 0.0625f);

        Identifier texture = state.isGlowing ? GLOWING_TEXTURE : TEXTURE;
        // Glowing anchors use full-bright 0xF000F0 regardless of their surroundings. Other anchors
        // use the sampled light, with no fallback when it is 0.
        int light = state.isGlowing ? 0xF000F0 : state.lightCoords;

        // Desenha a base fixa
        collector.submitModelPart(
            model.getBase(),
            poseStack,
            RenderTypes.entityCutout(texture),
            light,
            OverlayTexture.NO_OVERLAY,
            null
        );

        // Gira o carretel conforme o ângulo atual
        poseStack.pushPose();
        // Translating up, rotating, then translating back turns the spool about an X-parallel axis
        // through y 4.5 in the scaled units (4.5/16 block), instead of about the origin.
        poseStack.translate(0.0f, 4.5f, 0.0f); // Move para o centro do carretel (Y = 4.5)
        poseStack.rotateDegrees(Axis.XP, state.spoolAngle);
        poseStack.translate(0.0f, -4.5f, 0.0f);

        // Desenha o carretel
        collector.submitModelPart(
            model.getSpool(),
            poseStack,
            RenderTypes.entityCutout(texture),
            light,
            OverlayTexture.NO_OVERLAY,
            null
        );

        // The first pop drops the spool rotation and the second restores the caller's pose,
        // balancing both pushes.
        poseStack.popPose();
        poseStack.popPose();
    }
}
