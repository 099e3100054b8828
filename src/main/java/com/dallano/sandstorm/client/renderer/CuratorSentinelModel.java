/*
 * createBodyLayer defines six boxes on a 64×64 texture. The constructor looks up five of them by
 * name, leaving the body static, and setupAnim poses those five every frame from the render state.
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
 * Tall bunker sentinel. Calm, its head follows its gaze; with the alarm on, the head sweeps from
 * side to side and both arms are raised.
 */
public class CuratorSentinelModel extends EntityModel<CuratorSentinelRenderState> {
    private final ModelPart head, rightArm, leftArm, rightLeg, leftLeg;

    public CuratorSentinelModel(ModelPart root) {
        super(root);
        // Each name must match a name given to addOrReplaceChild in createBodyLayer, otherwise
        // getChild fails when the model is built.
        this.head = root.getChild("head");
        this.rightArm = root.getChild("right_arm");
        this.leftArm = root.getChild("left_arm");
        this.rightLeg = root.getChild("right_leg");
        this.leftLeg = root.getChild("left_leg");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // Model Y grows downward. The legs pivot at 8 and are 16 long, so their feet end at 24,
        // the ground line. The body spans -6 to 8 above them, and the head, with a 1×5×1 antenna
        // on top, sits on the body at -6.
        root.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F)
                .texOffs(32, 0).addBox(-0.5F, -13.0F, -0.5F, 1.0F, 5.0F, 1.0F), PartPose.offset(0.0F, -6.0F, 0.0F));
        root.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(0, 16).addBox(-5.0F, 0.0F, -3.0F, 10.0F, 14.0F, 6.0F), PartPose.offset(0.0F, -6.0F, 0.0F));
        root.addOrReplaceChild("right_arm", CubeListBuilder.create()
                .texOffs(32, 16).addBox(-3.0F, -1.0F, -2.0F, 3.0F, 16.0F, 4.0F), PartPose.offset(-5.0F, -4.0F, 0.0F));
        root.addOrReplaceChild("left_arm", CubeListBuilder.create()
                .texOffs(32, 16).addBox(0.0F, -1.0F, -2.0F, 3.0F, 16.0F, 4.0F), PartPose.offset(5.0F, -4.0F, 0.0F));
        root.addOrReplaceChild("right_leg", CubeListBuilder.create()
                .texOffs(0, 36).addBox(-2.0F, 0.0F, -2.0F, 4.0F, 16.0F, 4.0F), PartPose.offset(-2.5F, 8.0F, 0.0F));
        root.addOrReplaceChild("left_leg", CubeListBuilder.create()
                .texOffs(0, 36).addBox(-2.0F, 0.0F, -2.0F, 4.0F, 16.0F, 4.0F), PartPose.offset(2.5F, 8.0F, 0.0F));
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public void setupAnim(CuratorSentinelRenderState state) {
        super.setupAnim(state);
        // The swing is scaled by walk speed, so a standing sentinel swings 0. The legs move in
        // opposite directions with 1.4 times the amplitude, and 0.6662 sets how fast the cycle
        // runs against walk distance.
        float swing = Mth.cos(state.walkAnimationPos * 0.6662F) * state.walkAnimationSpeed;
        rightLeg.xRot = swing * 1.4F;
        leftLeg.xRot = -swing * 1.4F;
        // super.setupAnim runs first and resets the parts' pose, so the alarm branch, which never
        // sets head.xRot, leaves the head level. The sweep reaches ±0.8 rad (about 46°) with a
        // period of 2π/0.3, about 21 ticks. Both arms at -2.6 rad point up and forward.
        if (state.isAlarmActive) {
            head.yRot = Mth.sin(state.animationTicks * 0.3F) * 0.8F;
            rightArm.xRot = -2.6F;
            leftArm.xRot = -2.6F;
        } else {
            // The yaw and pitch arrive in degrees, so they are converted to radians. Each arm
            // swings opposite to the leg on the same side: right leg +1.4·swing, right arm -swing.
            head.yRot = state.yRot * Mth.DEG_TO_RAD;
            head.xRot = state.xRot * Mth.DEG_TO_RAD;
            rightArm.xRot = -swing;
            leftArm.xRot = swing;
        }
    }
}
