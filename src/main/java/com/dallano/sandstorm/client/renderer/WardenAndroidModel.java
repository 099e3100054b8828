/*
 * Builds the android's part tree, far larger than a player's, on a 128x128 texture, and poses it
 * each frame from a WardenAndroidRenderState. A deactivated android takes a fixed slumped pose and
 * returns. Otherwise the head follows the look and the legs follow the walk, while the arms add an
 * attack raise on top of a smaller walk swing.
 */
package com.dallano.sandstorm.client.renderer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

/**
 * Giant android. attackAnim is the attack timer in ticks (20 for the sonic beam, 15 for the stomp):
 * both arms rise with it, fully at 20. A deactivated android slumps with its head and arms down.
 */
public class WardenAndroidModel extends EntityModel<WardenAndroidRenderState> {
    private final ModelPart body, head, rightArm, leftArm, rightLeg, leftLeg;

    public WardenAndroidModel(ModelPart root) {
        super(root);
        this.body = root.getChild("body");
        this.head = root.getChild("head");
        this.rightArm = root.getChild("right_arm");
        this.leftArm = root.getChild("left_arm");
        this.rightLeg = root.getChild("right_leg");
        this.leftLeg = root.getChild("left_leg");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        root.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-9.0F, -21.0F, -5.0F, 18.0F, 21.0F, 10.0F), PartPose.offset(0.0F, -3.0F, 0.0F));
        // The head pivot at y -24 is the top of the body box, which runs from -24 to -3.
        root.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(0, 32).addBox(-6.0F, -12.0F, -6.0F, 12.0F, 12.0F, 12.0F), PartPose.offset(0.0F, -24.0F, 0.0F));
        root.addOrReplaceChild("right_arm", CubeListBuilder.create()
                .texOffs(56, 0).addBox(-6.0F, -2.0F, -3.0F, 6.0F, 26.0F, 6.0F), PartPose.offset(-9.0F, -22.0F, 0.0F));
        root.addOrReplaceChild("left_arm", CubeListBuilder.create()
                .texOffs(56, 0).addBox(0.0F, -2.0F, -3.0F, 6.0F, 26.0F, 6.0F), PartPose.offset(9.0F, -22.0F, 0.0F));
        // The legs start at y -3 and are 27 long, so they end at y 24.
        root.addOrReplaceChild("right_leg", CubeListBuilder.create()
                .texOffs(80, 0).addBox(-3.5F, 0.0F, -3.5F, 7.0F, 27.0F, 7.0F), PartPose.offset(-5.0F, -3.0F, 0.0F));
        root.addOrReplaceChild("left_leg", CubeListBuilder.create()
                .texOffs(80, 0).addBox(-3.5F, 0.0F, -3.5F, 7.0F, 27.0F, 7.0F), PartPose.offset(5.0F, -3.0F, 0.0F));
        return LayerDefinition.create(mesh, 128, 128);
    }

    @Override
    public void setupAnim(WardenAndroidRenderState state) {
        super.setupAnim(state);
        // Only pitch is set in this branch; head yaw and the legs stay as super.setupAnim leaves
        // them.
        if (state.isDeactivated) {
            body.xRot = 0.35F;
            head.xRot = 0.8F;
            rightArm.xRot = -0.3F;
            leftArm.xRot = -0.3F;
            return;
        }
        head.yRot = state.yRot * Mth.DEG_TO_RAD;
        head.xRot = state.xRot * Mth.DEG_TO_RAD;
        float swing = Mth.cos(state.walkAnimationPos * 0.6662F) * state.walkAnimationSpeed;
        rightLeg.xRot = swing;
        leftLeg.xRot = -swing;
        // attackAnim above 20 is capped, so the raise never passes 2.4 rad: 20 gives 2.4, the
        // stomp's 15 gives 15 / 20 * 2.4 = 1.8, and 0 leaves only the walk swing.
        float raise = Math.min(state.attackAnim, 20) / 20.0F * 2.4F;
        // The arms swing at 0.6 of the leg swing, each against the leg on its side, and the same
        // raise is subtracted from both.
        rightArm.xRot = -swing * 0.6F - raise;
        leftArm.xRot = swing * 0.6F - raise;
    }
}
