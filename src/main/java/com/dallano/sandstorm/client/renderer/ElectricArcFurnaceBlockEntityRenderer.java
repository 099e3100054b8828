/*
 * Draws a processing furnace's input item hovering at the block center and a flickering
 * two-segment arc of lines across it. extractRenderState copies the facing, the processing flag
 * and a wrapped tick count into the state, and resolves the slot-0 item into the state's reusable
 * item render state. The item model resolver comes from the context once and is reused for every
 * furnace. submit draws only from the extracted state.
 */
package com.dallano.sandstorm.client.renderer;

import com.dallano.sandstorm.content.block.ElectricArcFurnaceBlock;
import com.dallano.sandstorm.content.block.entity.ElectricArcFurnaceBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ElectricArcFurnaceBlockEntityRenderer implements BlockEntityRenderer<ElectricArcFurnaceBlockEntity, ElectricArcFurnaceRenderState> {

    private final ItemModelResolver itemModelResolver;

    public ElectricArcFurnaceBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
        this.itemModelResolver = context.itemModelResolver();
    }

    @Override
    public ElectricArcFurnaceRenderState createRenderState() {
        return new ElectricArcFurnaceRenderState();
    }

    @Override
    public void extractRenderState(ElectricArcFurnaceBlockEntity entity, ElectricArcFurnaceRenderState state, float partialTick, Vec3 cameraPos, ModelFeatureRenderer.CrumblingOverlay crumblingOverlay) {
        BlockEntityRenderState.extractBase(entity, state, crumblingOverlay);

        if (entity.getBlockState().hasProperty(ElectricArcFurnaceBlock.FACING)) {
            state.facing = entity.getBlockState().getValue(ElectricArcFurnaceBlock.FACING);
        }

        state.isProcessing = entity.isProcessing();
        Level level = entity.getLevel();
        // The modulo 36000 keeps the float small for the sine and cosine below; partialTick
        // interpolates between ticks.
        state.animationTicks = (level != null ? (float) (level.getGameTime() % 36000L) : 0.0F) + partialTick;

        ItemStack inputStack = entity.getItem(0);
        // The item is only resolved when there is one, a level exists and the furnace is
        // processing; otherwise hasItem is cleared so a previous frame's item is not drawn.
        if (!inputStack.isEmpty() && level != null && state.isProcessing) {
            state.hasItem = true;
            // Slot 0 is treated as the input; it is shown in the FIXED display context with no
            // owning entity and seed 0.
            itemModelResolver.updateForTopItem(state.itemRenderState, inputStack, ItemDisplayContext.FIXED, level, null, 0);
        } else {
            state.hasItem = false;
        }
    }

    @Override
    public void submit(ElectricArcFurnaceRenderState state, PoseStack poseStack, SubmitNodeCollector submitNodeCollector, CameraRenderState cameraRenderState) {
        // An idle furnace draws neither the item nor the arc.
        if (!state.isProcessing) return;

        if (state.hasItem) {
            // Push and pop keep the item's translate and scale from affecting the arc, which is
            // drawn in plain block space.
            poseStack.pushPose();
            // The item bobs by up to 0.02 blocks, with a period of 2π/0.15, about 42 ticks.
            float bob = Mth.sin(state.animationTicks * 0.15F) * 0.02F;
            poseStack.translate(0.5D, 0.45D + bob, 0.5D);
            poseStack.scale(0.35F, 0.35F, 0.35F);

            // full-bright packed light
            state.itemRenderState.submit(poseStack, submitNodeCollector, 15728880, OverlayTexture.NO_OVERLAY, 0);
            poseStack.popPose();
        }

        float time = state.animationTicks;
        // Different rates on x and y make the arc's midpoint wander instead of moving along a
        // line; at time 0 the midpoint sits at (0.5, 0.49, 0.5).
        float jitterX = Mth.sin(time * 1.5F) * 0.04F;
        float jitterY = Mth.cos(time * 2.1F) * 0.04F;

        submitNodeCollector.submitCustomGeometry(poseStack, RenderTypes.LINES, (pose, lines) -> {
            // The arc runs from an orange end at x 0.3 to the cyan jittered midpoint and on to an
            // orange end at x 0.7; the midpoint is emitted twice because LINES pairs vertices.
            lines.addVertex(pose, 0.3F, 0.45F, 0.5F)
                    .setColor(255, 140, 0, 255)
                    .setNormal(pose, 1.0F, 0.0F, 0.0F)
                    .setLineWidth(1.5F);

            lines.addVertex(pose, 0.5F + jitterX, 0.45F + jitterY, 0.5F)
                    .setColor(0, 229, 255, 255)
                    .setNormal(pose, 1.0F, 0.0F, 0.0F)
                    .setLineWidth(1.5F);

            lines.addVertex(pose, 0.5F + jitterX, 0.45F + jitterY, 0.5F)
                    .setColor(0, 229, 255, 255)
                    .setNormal(pose, 1.0F, 0.0F, 0.0F)
                    .setLineWidth(1.5F);

            lines.addVertex(pose, 0.7F, 0.45F, 0.5F)
                    .setColor(255, 140, 0, 255)
                    .setNormal(pose, 1.0F, 0.0F, 0.0F)
                    .setLineWidth(1.5F);
        });
    }
}
