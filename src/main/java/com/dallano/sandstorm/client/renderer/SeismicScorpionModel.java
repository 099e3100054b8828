/*
 * Builds the scorpion's part tree and poses it each frame from a SeismicScorpionRenderState. The
 * tail's pitch comes from stingProgress, the leg slabs rock with the walk and the claws open and
 * close on the animation clock. For example, stingProgress 0 or 1 gives a tail pitch of -0.4, and
 * 0.5 gives -0.4 + 1.2 = 0.8 rad. A deactivated scorpion takes a fixed lowered pose and returns
 * before any of that.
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
 * Scorpion with a curled tail. The sting swings the tail forward and back once as stingProgress
 * runs 0 to 1; a deactivated scorpion lies flat with its tail down.
 */
public class SeismicScorpionModel extends EntityModel<SeismicScorpionRenderState> {
    /**
     * Each side's legs are one flat slab, animated as a single part. The stinger is a child of the
     * tail, so it pitches with it.
     */
    private final ModelPart body, tail, stinger, rightClaw, leftClaw, rightLegs, leftLegs;

    public SeismicScorpionModel(ModelPart root) {
        super(root);
        this.body = root.getChild("body");
        this.tail = root.getChild("tail");
        this.stinger = tail.getChild("stinger");
        this.rightClaw = root.getChild("right_claw");
        this.leftClaw = root.getChild("left_claw");
        this.rightLegs = root.getChild("right_legs");
        this.leftLegs = root.getChild("left_legs");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        root.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-6.0F, -3.0F, -9.0F, 12.0F, 6.0F, 18.0F), PartPose.offset(0.0F, 18.0F, 0.0F));
        // The tail pivots at the back of the body (z 8) and rises 16 pixels. Its rest pitch of
        // -0.4 is written again by setupAnim every frame.
        PartDefinition tail = root.addOrReplaceChild("tail", CubeListBuilder.create()
                .texOffs(0, 24).addBox(-2.0F, -16.0F, -2.0F, 4.0F, 16.0F, 4.0F), PartPose.offsetAndRotation(0.0F, 16.0F, 8.0F, -0.4F, 0.0F, 0.0F));
        // A pivot at y -16 puts the stinger at the top of the tail column, and 0.5 is its built
        // rest tilt.
        tail.addOrReplaceChild("stinger", CubeListBuilder.create()
                .texOffs(16, 24).addBox(-1.0F, -2.0F, -5.0F, 2.0F, 2.0F, 5.0F), PartPose.offsetAndRotation(0.0F, -16.0F, 0.0F, 0.5F, 0.0F, 0.0F));
        root.addOrReplaceChild("right_claw", CubeListBuilder.create()
                .texOffs(32, 24).addBox(-2.0F, -1.5F, -8.0F, 4.0F, 3.0F, 8.0F), PartPose.offset(-5.0F, 18.0F, -9.0F));
        root.addOrReplaceChild("left_claw", CubeListBuilder.create()
                .texOffs(32, 24).addBox(-2.0F, -1.5F, -8.0F, 4.0F, 3.0F, 8.0F), PartPose.offset(5.0F, 18.0F, -9.0F));
        root.addOrReplaceChild("right_legs", CubeListBuilder.create()
                .texOffs(0, 44).addBox(-8.0F, 0.0F, -6.0F, 8.0F, 1.0F, 12.0F), PartPose.offset(-6.0F, 19.0F, 0.0F));
        root.addOrReplaceChild("left_legs", CubeListBuilder.create()
                .texOffs(0, 44).addBox(0.0F, 0.0F, -6.0F, 8.0F, 1.0F, 12.0F), PartPose.offset(6.0F, 19.0F, 0.0F));
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public void setupAnim(SeismicScorpionRenderState state) {
        super.setupAnim(state);
        // The body, tail and claws move down (body 18 to 21, tail 16 to 20, claws 18 to 21). The
        // legs stay at y 19 and splay instead.
        if (state.isDeactivated) {
            body.y = 21.0F;
            tail.y = 20.0F;
            tail.xRot = -1.4F;
            // Zero clears the stinger's built 0.5 tilt, so it lies in line with the tail.
            stinger.xRot = 0.0F;
            rightClaw.y = 21.0F;
            leftClaw.y = 21.0F;
            rightLegs.zRot = -0.4F;
            leftLegs.zRot = 0.4F;
            return;
        }
        // Rest curl -0.4; the sting drives the tail 1.2 rad forward at the middle of the strike.
        tail.xRot = -0.4F + Mth.sin(state.stingProgress * Mth.PI) * 1.2F;
        // Both slabs get the same step. Because they reach out to opposite sides, one rotation
        // lifts the tips on one side and lowers them on the other. step is ±0.4 times the walk
        // speed.
        float step = Mth.cos(state.walkAnimationPos * 0.9F) * 0.4F * state.walkAnimationSpeed;
        rightLegs.zRot = step;
        leftLegs.zRot = step;
        // pinch stays between 0.05 and 0.25 rad, for example 0.15 at animationTicks 0. The claws
        // take opposite signs, so they open and close together.
        float pinch = 0.15F + Mth.sin(state.animationTicks * 0.2F) * 0.1F;
        rightClaw.yRot = pinch;
        leftClaw.yRot = -pinch;
    }
}
