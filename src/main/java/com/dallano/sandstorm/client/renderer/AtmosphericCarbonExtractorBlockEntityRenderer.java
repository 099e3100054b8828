/*
 * Draws the extractor's fan on its top face and, while the machine is boosted or in diamond mode,
 * a few coloured line segments over the block. Each frame, extractRenderState copies the block
 * entity's facing, processing flag, diamond flag, boost level and a tick clock into a render
 * state. submit then reads only that state. The fan model is baked once in the constructor and
 * reused for every extractor this renderer draws.
 */
package com.dallano.sandstorm.client.renderer;

import com.dallano.sandstorm.content.block.AtmosphericCarbonExtractorBlock;
import com.dallano.sandstorm.content.block.entity.AtmosphericCarbonExtractorBlockEntity;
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
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class AtmosphericCarbonExtractorBlockEntityRenderer
        implements BlockEntityRenderer<AtmosphericCarbonExtractorBlockEntity, AtmosphericCarbonExtractorRenderState> {

    private static final Identifier FAN_TEXTURE = SandStormMod.id("textures/entity/atmospheric_carbon_extractor/extractor_fan.png");
    private final AtmosphericCarbonExtractorFanModel model;

    public AtmosphericCarbonExtractorBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
        // The fan mesh is built and baked here, once per renderer rather than once per frame.
        this.model = new AtmosphericCarbonExtractorFanModel(AtmosphericCarbonExtractorFanModel.createBodyLayer().bakeRoot());
    }

    @Override
    public AtmosphericCarbonExtractorRenderState createRenderState() {
        return new AtmosphericCarbonExtractorRenderState();
    }

    @Override
    public void extractRenderState(AtmosphericCarbonExtractorBlockEntity entity, AtmosphericCarbonExtractorRenderState state, float partialTick, Vec3 cameraPos, ModelFeatureRenderer.CrumblingOverlay crumblingOverlay) {
        // extractBase fills the shared base fields, including lightCoords, which submit passes to
        // submitModelPart.
        BlockEntityRenderState.extractBase(entity, state, crumblingOverlay);
        // If the block state has no FACING property, state.facing keeps its current value, which
        // is NORTH on a fresh state.
        if (entity.getBlockState().hasProperty(AtmosphericCarbonExtractorBlock.FACING)) {
            state.facing = entity.getBlockState().getValue(AtmosphericCarbonExtractorBlock.FACING);
        }
        state.isProcessing = entity.isProcessing();
        state.isDiamondMode = entity.isDiamondMode();
        state.combustionBoost = entity.getCombustionBoost();
        
        Level level = entity.getLevel();
        // Game time is wrapped at 36000 ticks so the float clock stays small and keeps its
        // precision. For example, game time 72005 with partial tick 0.5 gives 5.5. Every fan speed
        // used below turns a whole number of full circles in 36000 ticks (1.2 × 36000 = 120 ×
        // 360), so the wrap causes no jump in angle. With no level, the clock is only the partial
        // tick.
        state.animationTicks = level != null ? (float) (level.getGameTime() % 36000L) + partialTick : partialTick;
    }

    @Override
    public void submit(AtmosphericCarbonExtractorRenderState state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState cameraRenderState) {
        poseStack.pushPose();

        // Translate to top face center
        poseStack.translate(0.5, 0.925, 0.5);
        
        // Spin fast while processing (faster with combustion boost), slow idle spin otherwise
        float fanSpeed = state.isProcessing ? 12.0f + (state.combustionBoost * 8.0f) : 1.2f;
        // Example: processing with boost 1 gives 20 degrees per tick, so at 10.5 ticks the angle
        // is 210 degrees. Idle, the fan turns 1.2 degrees per tick.
        float fanAngle = (state.animationTicks * fanSpeed) % 360f;
        poseStack.rotateDegrees(Axis.YP, fanAngle);

        // A scale of 1/16 turns the model's pixel units into block units, after the translate and
        // rotate so the fan spins about the top centre.
        poseStack.scale(0.0625f, 0.0625f, 0.0625f);

        collector.submitModelPart(this.model.getRoot(), poseStack, RenderTypes.entityCutoutCull(FAN_TEXTURE), state.lightCoords, OverlayTexture.NO_OVERLAY, null);
        
        // The pose is popped before the overlays, so the lines use the block's own 0 to 1
        // coordinates without the fan's rotation or scale.
        poseStack.popPose();

        // Additional Holographic effects: Combustion flare or Diamond flare
        if (state.combustionBoost > 0 || state.isDiamondMode) {
            // With the LINES render type, each two consecutive vertices form one segment, so
            // vertices must be added in pairs.
            collector.submitCustomGeometry(poseStack, RenderTypes.LINES, (pose, consumer) -> {
                if (state.combustionBoost > 0) {
                    // heatPulse runs from 0 to 1, so heatAlpha runs from 140 to 230. At sin = 0,
                    // it is 140 + 45 = 185.
                    float heatPulse = (Mth.sin(state.animationTicks * 0.4f) + 1.0f) * 0.5f;
                    int heatAlpha = 140 + (int) (heatPulse * 90);
                    // draw reactive vents emitting heat
                    consumer.addVertex(pose, 0.2f, 0.1f, 0.5f).setColor(255, 87, 34, heatAlpha).setNormal(pose, 1.0f, 0.0f, 0.0f).setLineWidth(1.5f);
                    consumer.addVertex(pose, 0.8f, 0.1f, 0.5f).setColor(255, 171, 0, heatAlpha).setNormal(pose, 1.0f, 0.0f, 0.0f).setLineWidth(1.5f);
                }

                if (state.isDiamondMode) {
                    // pulse runs from 0 to 1, which puts alpha between 180 and 255. A faster or
                    // slower sine factor changes only how quickly it pulses.
                    float pulse = (Mth.sin(state.animationTicks * 0.3f) + 1.0f) * 0.5f;
                    int alpha = 180 + (int) (pulse * 75);
                    // draw soft crystal lattice inside the case
                    consumer.addVertex(pose, 0.5f, 0.7f, 0.5f).setColor(0, 229, 255, alpha).setNormal(pose, 0.0f, -1.0f, 0.0f).setLineWidth(2.5f);
                    consumer.addVertex(pose, 0.5f, 0.35f, 0.5f).setColor(224, 247, 250, alpha).setNormal(pose, 0.0f, -1.0f, 0.0f).setLineWidth(2.5f);
                    
                    // corner bracing holographic glows
                    consumer.addVertex(pose, 0.42f, 0.35f, 0.42f).setColor(0, 229, 255, alpha).setNormal(pose, 0.7071f, 0.0f, 0.7071f).setLineWidth(1.5f);
                    consumer.addVertex(pose, 0.58f, 0.35f, 0.58f).setColor(0, 229, 255, alpha).setNormal(pose, 0.7071f, 0.0f, 0.7071f).setLineWidth(1.5f);
                }
            });
        }
    }
}
