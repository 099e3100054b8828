/*
 * Renders the vault door controller as one animation driven by a single progress value: the wheel
 * spins, the locking bars retract, then the door swings open on its hinge. extractRenderState
 * copies facing, the open flag and interpolated progress into a VaultDoorRenderState. submit turns
 * progress into a wheel angle, a bar scale and a door angle. Bars and wheel are drawn inside the
 * door's pose, so they swing with it.
 */
package com.dallano.sandstorm.client.renderer;

import com.dallano.sandstorm.content.block.VaultDoorControllerBlock;
import com.dallano.sandstorm.content.block.entity.VaultDoorControllerBlockEntity;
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
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public class VaultDoorControllerBlockEntityRenderer implements BlockEntityRenderer<VaultDoorControllerBlockEntity, VaultDoorRenderState> {
    private static final Identifier TEXTURE = SandStormMod.id("textures/block/vault_door.png");

    private final VaultDoorModel model;

    public VaultDoorControllerBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
        this.model = new VaultDoorModel(VaultDoorModel.createBodyLayer().bakeRoot());
    }

    @Override
    public VaultDoorRenderState createRenderState() {
        return new VaultDoorRenderState();
    }

    @Override
    public int getViewDistance() {
        // Asks to be drawn from up to 128 blocks away; the model spans three blocks, more than its
        // own block.
        return 128;
    }

    @Override
    public void extractRenderState(VaultDoorControllerBlockEntity blockEntity, VaultDoorRenderState state, float partialTick, Vec3 cameraPos, ModelFeatureRenderer.CrumblingOverlay crumblOverlay) {
        BlockEntityRenderState.extractBase(blockEntity, state, crumblOverlay);
        // Facing is read only when the block state has it; otherwise state.facing keeps its last
        // value, which is NORTH for a fresh state.
        if (blockEntity.getBlockState().hasProperty(VaultDoorControllerBlock.FACING)) {
            state.facing = blockEntity.getBlockState().getValue(VaultDoorControllerBlock.FACING);
        }
        state.open = blockEntity.getBlockState().getValue(VaultDoorControllerBlock.OPEN);
        // progress is the block entity's value at this partial tick; 0 gives the closed pose, and
        // submit clamps anything past 1.
        state.progress = blockEntity.getProgress(partialTick);
    }

    @Override
    public void submit(VaultDoorRenderState state, PoseStack poseStack, SubmitNodeCollector submitNodeCollector, CameraRenderState cameraState) {
        poseStack.pushPose();
        // Moves to the block centre so the facing rotation turns the model about it. NORTH's yaw
        // of 180 gives no rotation, while SOUTH's 0 gives a half turn.
        poseStack.translate(0.5D, 0.0D, 0.5D);
        
        // Default model faces North
        poseStack.rotateDegrees(Axis.YP, 180.0F - state.facing.toYRot());

        // A zero light value falls back to 0xF000F0.
        int light = state.lightCoords != 0 ? state.lightCoords : 0xF000F0;
        
        submitNodeCollector.submitModelPart(model.getFrame(), poseStack, RenderTypes.entityCutout(TEXTURE), light, OverlayTexture.NO_OVERLAY, null);

        float progress = state.progress;

        float wheelRot = 0.0F;
        float barScale = 1.0F;
        float doorAngle = 0.0F;

        // The first third of progress spins the wheel and the rest swings the door. For example,
        // progress 0.25 gives pSpin about 0.75, a wheel angle about 270, pRetract about 0.50 and
        // barScale about 0.90.
        if (progress < 0.333F) {
            // Phase 1: Wheel spins
            float pSpin = Mth.clamp(progress / 0.333F, 0.0F, 1.0F);
            wheelRot = pSpin * 360.0F;
            
            // Retract bars during the second half of the spin
            float pRetract = Mth.clamp((pSpin - 0.5F) / 0.5F, 0.0F, 1.0F);
            barScale = 1.0F - pRetract * 0.2F;
        } else {
            // Phase 2: Door swings open
            float pDoor = Mth.clamp((progress - 0.333F) / 0.667F, 0.0F, 1.0F);
            
            // These are pinned at the values phase one ends on, a full turn and bars at 80
            // percent, so nothing jumps at the boundary.
            wheelRot = 360.0F;
            barScale = 0.8F;
            
            // Ease in-out cubic
            float easeDoor = pDoor < 0.5f ? 4.0f * pDoor * pDoor * pDoor : 1.0f - (float) Math.pow(-2.0f * pDoor + 2.0f, 3) / 2.0f;
            // Both ease branches give 0.5 at pDoor 0.5 (progress about 0.6665), so the door is at
            // -47.5 degrees there and reaches -95 at progress 1.
            doorAngle = -easeDoor * 95.0F;
        }

        // The pivot sits 19/16 blocks along x and 1.5 blocks up, where door_body's hinge piece is,
        // so the Y rotation swings the panel about its hinge.
        poseStack.pushPose();
        // Apply door animation
        poseStack.translate(19.0D / 16.0D, 1.5D, 0.0D);
        if (doorAngle != 0.0F) {
            poseStack.rotateDegrees(Axis.YP, doorAngle);
        }
        submitNodeCollector.submitModelPart(model.getDoorBody(), poseStack, RenderTypes.entityCutout(TEXTURE), light, OverlayTexture.NO_OVERLAY, null);

        poseStack.pushPose();
        // Apply bars animation
        poseStack.translate(-19.0D / 16.0D, 0.0D, -2.5D / 16.0D);
        poseStack.scale(barScale, barScale, 1.0F);
        submitNodeCollector.submitModelPart(model.getLockingBars(), poseStack, RenderTypes.entityCutout(TEXTURE), light, OverlayTexture.NO_OVERLAY, null);
        poseStack.popPose();

        poseStack.pushPose();
        // Apply wheel animation
        poseStack.translate(-19.0D / 16.0D, 0.0D, -4.5D / 16.0D);
        // Z is the door's face normal here, so the wheel turns in the door's plane about its hub.
        poseStack.rotateDegrees(Axis.ZP, wheelRot);
        submitNodeCollector.submitModelPart(model.getWheel(), poseStack, RenderTypes.entityCutout(TEXTURE), light, OverlayTexture.NO_OVERLAY, null);
        poseStack.popPose();

        // These two pops close the door push and the outermost push; the nesting must stay
        // balanced.
        poseStack.popPose();
        poseStack.popPose();
    }
}
