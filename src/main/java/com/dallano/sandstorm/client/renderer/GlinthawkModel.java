/*
 * Builds the hawk as five separate root parts and poses them each frame from a
 * GlinthawkRenderState. A deactivated hawk gets a resting pose; any other gets the flying
 * animation. The head, wings and tail are not children of the body, so the resting branch lowers
 * each of them on its own.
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
 * Mechanical hawk: body, head, two wings and a tail. Active wings flap on the animation clock; a
 * deactivated hawk lies low with its wings folded and its head down.
 */
public class GlinthawkModel extends EntityModel<GlinthawkRenderState> {
    private final ModelPart body, head, rightWing, leftWing, tail;

    public GlinthawkModel(ModelPart root) {
        super(root);
        this.body = root.getChild("body");
        this.head = root.getChild("head");
        this.rightWing = root.getChild("right_wing");
        this.leftWing = root.getChild("left_wing");
        this.tail = root.getChild("tail");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        root.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-3.0F, -3.0F, -6.0F, 6.0F, 6.0F, 12.0F), PartPose.offset(0.0F, 16.0F, 0.0F));
        // The head has two boxes: a 5-pixel cube and a smaller 2x2x3 box in front of it, from z -8
        // to -5.
        root.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(0, 18).addBox(-2.5F, -3.0F, -5.0F, 5.0F, 5.0F, 5.0F)
                .texOffs(20, 18).addBox(-1.0F, -1.0F, -8.0F, 2.0F, 2.0F, 3.0F), PartPose.offset(0.0F, 14.0F, -6.0F));
        root.addOrReplaceChild("right_wing", CubeListBuilder.create()
                .texOffs(0, 30).addBox(-14.0F, 0.0F, -4.0F, 14.0F, 1.0F, 9.0F), PartPose.offset(-3.0F, 14.0F, -1.0F));
        root.addOrReplaceChild("left_wing", CubeListBuilder.create()
                .texOffs(0, 40).addBox(0.0F, 0.0F, -4.0F, 14.0F, 1.0F, 9.0F), PartPose.offset(3.0F, 14.0F, -1.0F));
        root.addOrReplaceChild("tail", CubeListBuilder.create()
                .texOffs(36, 0).addBox(-2.5F, 0.0F, 0.0F, 5.0F, 1.0F, 7.0F), PartPose.offset(0.0F, 14.5F, 6.0F));
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public void setupAnim(GlinthawkRenderState state) {
        super.setupAnim(state);
        if (state.isDeactivated) {
            // Each part drops 5 pixels from its built pivot (body 16 to 21, wings 14 to 19, tail
            // 14.5 to 19.5); the head drops 6, from 14 to 20.
            body.y = 21.0F;
            head.y = 20.0F;
            head.xRot = 0.6F;
            // Folded wings hang down along the body.
            rightWing.y = 19.0F;
            leftWing.y = 19.0F;
            // The wings take ±1.3 rad with opposite signs, matching their mirrored boxes.
            rightWing.zRot = -1.3F;
            leftWing.zRot = 1.3F;
            tail.y = 19.5F;
            // Returning here skips the look and the flap below, so a deactivated hawk ignores
            // yRot, xRot and the clock.
            return;
        }
        head.yRot = state.yRot * Mth.DEG_TO_RAD;
        head.xRot = state.xRot * Mth.DEG_TO_RAD;
        // flap runs ±0.6 rad with a period of 4π, about 12.6 ticks. The wings are mirrored about
        // x, so opposite signs make them beat together.
        float flap = Mth.sin(state.animationTicks * 0.5F) * 0.6F;
        rightWing.zRot = flap;
        leftWing.zRot = -flap;
        // The tail bobs at half the wing frequency, within ±0.1 rad.
        tail.xRot = Mth.sin(state.animationTicks * 0.25F) * 0.1F;
    }
}
