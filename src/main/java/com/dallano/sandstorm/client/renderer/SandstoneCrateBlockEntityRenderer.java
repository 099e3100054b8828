/*
 * Renders the sandstone crate block entity using a model baked from SandstoneCrateModel's layer
 * and a single texture. extractRenderState fills the shared block-entity fields, takes the block's
 * facing when the block state has that property, and reads the openness at the partial tick.
 * submit turns the model about the block centre to match that facing. It then eases the openness
 * into the value passed to the model, poses the model and hands its root part to the collector
 * with the extracted light.
 */
package com.dallano.sandstorm.client.renderer;

import com.dallano.sandstorm.content.block.SandstoneCrateBlock;
import com.dallano.sandstorm.content.block.entity.SandstoneCrateBlockEntity;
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
import net.minecraft.world.phys.Vec3;

public class SandstoneCrateBlockEntityRenderer implements BlockEntityRenderer<SandstoneCrateBlockEntity, SandstoneCrateRenderState> {
    private static final Identifier TEXTURE = SandStormMod.id("textures/entity/chest/sandstone_crate.png");

    private final SandstoneCrateModel model;

    public SandstoneCrateBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
        // The model is baked once here from its own layer definition and reused for every crate
        // this renderer draws.
        this.model = new SandstoneCrateModel(SandstoneCrateModel.createBodyLayer().bakeRoot());
    }

    @Override
    public SandstoneCrateRenderState createRenderState() {
        return new SandstoneCrateRenderState();
    }

    @Override
    public void extractRenderState(SandstoneCrateBlockEntity blockEntity, SandstoneCrateRenderState state,
                                   float partialTick, Vec3 cameraPosition,
                                   ModelFeatureRenderer.CrumblingOverlay breakProgress) {
        // This fills the shared render-state fields, including the lightCoords that submit passes
        // on, and records the break progress.
        BlockEntityRenderState.extractBase(blockEntity, state, breakProgress);

        // If the block state has no FACING property, facing is left as it was, which for a new
        // state is the NORTH default.
        if (blockEntity.getBlockState().hasProperty(SandstoneCrateBlock.FACING)) {
            state.facing = blockEntity.getBlockState().getValue(SandstoneCrateBlock.FACING);
        }

        // The partial tick is passed through so the lid position is read between ticks rather than
        // jumping once per tick.
        state.openness = blockEntity.getOpenNess(partialTick);
    }

    @Override
    public void submit(SandstoneCrateRenderState state, PoseStack poseStack,
                       SubmitNodeCollector submitNodeCollector, CameraRenderState cameraRenderState) {
        // The push here and the pop at the end keep this crate's rotation from leaking into
        // whatever is drawn next with the same pose stack.
        poseStack.pushPose();

        // Move to block center, rotate to facing, then move back
        poseStack.translate(0.5, 0.0, 0.5);
        // The rotation pivots on the block centre so the model turns in place within its block.
        // For example, SOUTH gives toYRot 0 and no turn, while NORTH gives 180, a half turn.
        poseStack.rotateDegrees(Axis.YP, -state.facing.toYRot());
        poseStack.translate(-0.5, 0.0, -0.5);

        // Apply open/close animation
        float open = state.openness;
        // Together with the next line this is a cubic ease-out, 1 − (1 − t)³. For example, t = 0.5
        // gives 1 − 0.125 = 0.875, so the value rises quickly at first and slows near the end; 0
        // stays 0 and 1 stays 1.
        open = 1.0f - open;
        open = 1.0f - open * open * open;
        // The model is posed just before submitting, and because the single model is shared, each
        // crate must be posed again here with its own value.
        model.setupAnim(open);

        // The root part is drawn with the solid entity render type, the extracted light and no
        // overlay tint.
        submitNodeCollector.submitModelPart(model.getRoot(), poseStack,
                RenderTypes.entitySolid(TEXTURE), state.lightCoords, OverlayTexture.NO_OVERLAY, null);

        poseStack.popPose();
    }
}
