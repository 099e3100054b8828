/*
 * Draws a storm wind turbine block entity as a wall-mounted rotor that spins faster as it
 * generates more. extractRenderState copies the block's facing, current generation rate and a
 * wrapped game-time clock into a StormWindTurbineRenderState. submit builds the transform from
 * that state alone: centre in the block, turn to the facing, push out to the wall plane, spin
 * about Z, scale pixels to blocks, then submit the whole model with the rotor texture.
 */
package com.dallano.sandstorm.client.renderer;

import com.dallano.sandstorm.content.block.StormWindTurbineBlock;
import com.dallano.sandstorm.content.block.entity.StormWindTurbineBlockEntity;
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
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class StormWindTurbineBlockEntityRenderer implements BlockEntityRenderer<StormWindTurbineBlockEntity, StormWindTurbineRenderState> {
    private final StormWindTurbineModel model;
    private static final Identifier ROTOR_TEXTURE = SandStormMod.id("textures/entity/storm_wind_turbine/storm_wind_turbine_rotor.png");

    public StormWindTurbineBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
        // The model is baked once per renderer from its layer definition; the context argument is
        // not used.
        this.model = new StormWindTurbineModel(StormWindTurbineModel.createBodyLayer().bakeRoot());
    }

    @Override
    public StormWindTurbineRenderState createRenderState() {
        return new StormWindTurbineRenderState();
    }

    @Override
    public void extractRenderState(StormWindTurbineBlockEntity blockEntity, StormWindTurbineRenderState state, float partialTick, Vec3 cameraPos, ModelFeatureRenderer.CrumblingOverlay breakProgress) {
        BlockEntityRenderState.extractBase(blockEntity, state, breakProgress);
        // When the block state has no FACING property, the state keeps whatever facing it already
        // held, which is NORTH on a fresh state.
        if (blockEntity.getBlockState().hasProperty(StormWindTurbineBlock.FACING)) {
            state.facing = blockEntity.getBlockState().getValue(StormWindTurbineBlock.FACING);
        }
        state.generationRate = blockEntity.getCurrentGenerationRate();
        Level level = blockEntity.getLevel();
        // Game time is wrapped to a multiple of 360 ticks so the float keeps sub-tick precision;
        // for whole-number rates the rotor angle lines up across the wrap.
        state.animationTicks = level != null ? (float) (level.getGameTime() % 36000L) + partialTick : partialTick;
    }

    @Override
    public void submit(StormWindTurbineRenderState state, PoseStack poseStack, SubmitNodeCollector submitNodeCollector, CameraRenderState cameraState) {
        poseStack.pushPose();
        
        // Position in center of block
        poseStack.translate(0.5, 0.5, 0.5);
        
        // Rotate to match the block's facing
        float yRot = -state.facing.toYRot();
        poseStack.rotateDegrees(Axis.YP, yRot);
        
        // Align the turbine to sit against the wall
        poseStack.translate(0, 0, -0.45); // Offset to the wall plane

        // Animate rotation based on generation rate. 
        float speedMultiplier = state.generationRate > 0 ? (float) Math.max(2.0, state.generationRate * 0.25) : 1.0f;
        float currentRot = state.animationTicks * speedMultiplier * 4.0F;
        // The spin is applied after the wall offset, so the rotor turns about its own hub on the
        // wall plane rather than around the block centre.
        poseStack.rotateDegrees(Axis.ZP, currentRot % 360);
        
        // Standard 1/16 block pixel scaling
        poseStack.scale(0.0625f, 0.0625f, 0.0625f);

        // Submitting the root draws every child part, the rotor included, with this single
        // transform and the light value filled in by extractBase.
        submitNodeCollector.submitModelPart(
                this.model.getRoot(), // Render the whole turbine
                poseStack,
                RenderTypes.entityCutout(ROTOR_TEXTURE),
                state.lightCoords,
                OverlayTexture.NO_OVERLAY,
                null
        );

        // Popping balances the push above, so the next submission starts from an unchanged pose
        // stack.
        poseStack.popPose();
    }
}
