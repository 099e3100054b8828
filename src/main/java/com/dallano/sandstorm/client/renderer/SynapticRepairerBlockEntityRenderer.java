/*
 * Draws the item stored in the repairer block hovering above it, bobbing and spinning. While a
 * repair is running it also draws four green lines from the block's top corners to the item, plus
 * a camera-facing "REPAIR n%" label. extractRenderState copies what submit needs from the block
 * entity into a SynapticRepairerRenderState each frame, so submit reads only that state and never
 * the block entity. Nothing at all is drawn when no item is stored.
 */
package com.dallano.sandstorm.client.renderer;

import com.dallano.sandstorm.content.block.entity.SynapticRepairerBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class SynapticRepairerBlockEntityRenderer
        implements BlockEntityRenderer<SynapticRepairerBlockEntity, SynapticRepairerRenderState> {

    /**
     * Taken from the provider context once; used during extraction to resolve the stored ItemStack
     * into the state's item model.
     */
    private final ItemModelResolver itemModelResolver;
    /**
     * Measures the label's width so the text can be centred over the block.
     */
    private final Font font;

    public SynapticRepairerBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
        this.itemModelResolver = context.itemModelResolver();
        this.font = context.font();
    }

    @Override
    public SynapticRepairerRenderState createRenderState() {
        return new SynapticRepairerRenderState();
    }

    @Override
    public void extractRenderState(
            SynapticRepairerBlockEntity entity,
            SynapticRepairerRenderState state,
            float partialTick,
            Vec3 cameraPos,
            ModelFeatureRenderer.CrumblingOverlay crumblingOverlay) {
        // Fills the shared base fields, including lightCoords, which submit later passes when
        // drawing the item.
        BlockEntityRenderState.extractBase(entity, state, crumblingOverlay);

        ItemStack stored = entity.getStoredItem();
        Level level = entity.getLevel();
        state.hasItem = !stored.isEmpty();
        if (state.hasItem) {
            // Resolved only when an item exists; GROUND is the display context whose model
            // transform is used for the floating item.
            itemModelResolver.updateForTopItem(
                    state.itemRenderState,
                    stored,
                    ItemDisplayContext.GROUND,
                    level,
                    null,
                    0
            );
            state.damageValue = stored.getDamageValue();
            state.maxDamage = stored.getMaxDamage();
            // A repair is shown only for a damaged item with at least 2 units of fluid; with fluid
            // 1, for example, the item floats but no lines or label appear.
            state.isRepairing = stored.isDamaged() && entity.getFluidAmount() >= 2;
        } else {
            // Cleared so that no repair flag or damage values are left over from a previous item.
            state.isRepairing = false;
            state.damageValue = 0;
            state.maxDamage = 0;
        }

        state.fluidAmount = entity.getFluidAmount();
        // Wrapping game time at 36000 keeps the float small enough to hold the partial-tick
        // fraction. At 2.5 degrees per tick one wrap is 90000 degrees, a whole 250 turns, so the
        // spin does not jump.
        state.animationTicks = level != null
                ? (float) (level.getGameTime() % 36000L) + partialTick
                : partialTick;
    }

    @Override
    public void submit(
            SynapticRepairerRenderState state,
            PoseStack poseStack,
            SubmitNodeCollector collector,
            CameraRenderState camera) {
        if (!state.hasItem) return;

        // Bob height swings between 0.78 and 0.86 blocks, and is exactly 0.82 when animationTicks
        // is 0.
        float bobY = 0.82F + Mth.sin(state.animationTicks * 0.12F) * 0.04F;

        // The item transform is pushed and popped, so the lines and label below start from
        // unrotated block space.
        poseStack.pushPose();
        poseStack.translate(0.5, bobY, 0.5);
        // At 2.5 degrees per tick the item makes one full turn every 144 ticks.
        poseStack.rotateDegrees(Axis.YP, state.animationTicks * 2.5F);
        poseStack.scale(0.55F, 0.55F, 0.55F);
        state.itemRenderState.submit(poseStack, collector, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
        poseStack.popPose();

        if (state.isRepairing) {
            // LINES takes vertices in pairs, so the eight vertices below form four segments. Each
            // runs from a top corner at y 0.95 down to the item centre at bobY.
            collector.submitCustomGeometry(poseStack, RenderTypes.LINES, (pose, consumer) -> {
                // Each segment's normal is its unit direction from the corner to the item centre.
                float dy = bobY - 0.95F;
                // Each corner is 0.25 off centre on both x and z, which gives 0.125 as the
                // horizontal squared length. For example, bobY 0.82 gives dy -0.13, len about
                // 0.377, h about 0.664 and v about -0.345.
                float len = Mth.sqrt(0.125F + dy * dy);
                float h = 0.25F / len;
                float v = dy / len;
                consumer.addVertex(pose, 0.25F, 0.95F, 0.25F)
                        .setColor(124, 252, 0, 255)
                        .setNormal(pose, h, v, h)
                        .setLineWidth(1.5F);
                consumer.addVertex(pose, 0.5F, bobY, 0.5F)
                        .setColor(200, 255, 60, 255)
                        .setNormal(pose, h, v, h)
                        .setLineWidth(1.5F);
                // The signs of h flip per corner so every normal points inward: corners at x 0.75
                // use -h on x, and corners at z 0.75 use -h on z.
                consumer.addVertex(pose, 0.75F, 0.95F, 0.25F)
                        .setColor(124, 252, 0, 255)
                        .setNormal(pose, -h, v, h)
                        .setLineWidth(1.5F);
                consumer.addVertex(pose, 0.5F, bobY, 0.5F)
                        .setColor(200, 255, 60, 255)
                        .setNormal(pose, -h, v, h)
                        .setLineWidth(1.5F);
                consumer.addVertex(pose, 0.25F, 0.95F, 0.75F)
                        .setColor(124, 252, 0, 255)
                        .setNormal(pose, h, v, -h)
                        .setLineWidth(1.5F);
                consumer.addVertex(pose, 0.5F, bobY, 0.5F)
                        .setColor(200, 255, 60, 255)
                        .setNormal(pose, h, v, -h)
                        .setLineWidth(1.5F);
                consumer.addVertex(pose, 0.75F, 0.95F, 0.75F)
                        .setColor(124, 252, 0, 255)
                        .setNormal(pose, -h, v, -h)
                        .setLineWidth(1.5F);
                consumer.addVertex(pose, 0.5F, bobY, 0.5F)
                        .setColor(200, 255, 60, 255)
                        .setNormal(pose, -h, v, -h)
                        .setLineWidth(1.5F);
            });

            poseStack.pushPose();
            // The label sits a quarter block above the block's top, over the lines.
            poseStack.translate(0.5, 1.25, 0.5);
            // Undoing the camera's yaw and pitch turns the text to face the viewer.
            poseStack.rotateDegrees(Axis.YP, -camera.yRot);
            poseStack.rotateDegrees(Axis.XP, camera.xRot);
            // 0.015 shrinks font pixels to block units; negative x and y flip the font's y-down
            // layout so the text reads upright.
            poseStack.scale(-0.015F, -0.015F, 0.015F);
            // Gives the percentage of durability left, truncated toward zero. For example,
            // maxDamage 250 and damageValue 100 give 150/250*100 = 60; an item with no max damage
            // shows 100.
            int healthPct = state.maxDamage > 0
                    ? (int) ((float) (state.maxDamage - state.damageValue) / state.maxDamage * 100)
                    : 100;
            String text = "REPAIR " + healthPct + "%";
            int textWidth = font.width(text);
            // Offsetting by half the width centres the text. 0xFF7CFC00 is the same opaque
            // 124,252,0 green as the line corners, and 15728880 equals 0xF000F0, so the label
            // ignores the block's lightCoords.
            collector.submitText(
                    poseStack,
                    -textWidth / 2.0F, 0.0F,
                    Component.literal(text).getVisualOrderText(),
                    false,
                    Font.DisplayMode.NORMAL,
                    0xFF7CFC00,
                    0,
                    15728880,
                    0
            );
            poseStack.popPose();
        }
    }
}
