/*
 * Builds a four-legged model with neck, head, horns and tail, and poses it each frame from a
 * FanghornRenderState. createBodyLayer defines the part tree on a 128 by 128 texture, and the
 * constructor looks up parts by the same string names, so a renamed part must change in both
 * places. Head hangs under neck and horns under head, so neck rotation carries both. setupAnim
 * picks one of two poses: a slumped pose when deactivated, or a walking pose driven by walk
 * position and speed, look angles and a horn-charge override.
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

public class FanghornModel extends EntityModel<FanghornRenderState> {
    /**
     * Baked parts kept for posing in setupAnim; each is fetched once here, and getChild fails at
     * construction if a name is not in the mesh.
     */
    private final ModelPart root, body, neck, head, horns, rightFrontLeg, leftFrontLeg, rightHindLeg, leftHindLeg, tail;

    public FanghornModel(ModelPart root) {
        super(root);
        this.root = root;
        this.body = root.getChild("body");
        this.neck = root.getChild("neck");
        // Head is fetched from neck, not root, because createBodyLayer nests it there; its pose is
        // relative to the neck pivot.
        this.head = neck.getChild("head");
        this.horns = head.getChild("horns");
        this.rightFrontLeg = root.getChild("right_front_leg");
        this.leftFrontLeg = root.getChild("left_front_leg");
        this.rightHindLeg = root.getChild("right_hind_leg");
        this.leftHindLeg = root.getChild("left_hind_leg");
        this.tail = root.getChild("tail");
    }

    /**
     * Offsets in PartPose are pivot positions in model units, with y growing downward, so the body
     * pivot at y 10 sits above the legs at y 11.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // A main 11 by 10 by 16 trunk, a wider 13 by 5 by 8 top piece and two 2 by 4 by 5 side
        // pieces mirrored at x -6.5 and 4.5, which share one texture offset.
        root.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(0, 32).addBox(-5.5F, -5.0F, -8.0F, 11.0F, 10.0F, 16.0F)
                .texOffs(0, 60).addBox(-6.5F, -6.5F, -7.0F, 13.0F, 5.0F, 8.0F)
                .texOffs(44, 60).addBox(-6.5F, -3.0F, 2.0F, 2.0F, 4.0F, 5.0F)
                .texOffs(44, 60).addBox(4.5F, -3.0F, 2.0F, 2.0F, 4.0F, 5.0F),
            PartPose.offset(0.0F, 10.0F, 0.0F));
        PartDefinition neck = root.addOrReplaceChild("neck", CubeListBuilder.create()
                .texOffs(0, 75).addBox(-3.0F, -7.0F, -5.0F, 6.0F, 9.0F, 6.0F)
                .texOffs(26, 75).addBox(-3.5F, -8.0F, -6.0F, 7.0F, 4.0F, 4.0F),
            PartPose.offset(0.0F, 8.0F, -7.0F));
        // Head pivot is at (0, -6, -3.5) relative to the neck pivot, so the snout box reaching z
        // -10 points forward.
        PartDefinition head = neck.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-4.0F, -3.5F, -5.0F, 8.0F, 7.0F, 7.0F)
                .texOffs(32, 0).addBox(-2.5F, -1.0F, -10.0F, 5.0F, 4.0F, 5.0F)
                .texOffs(0, 16).addBox(-3.0F, -2.0F, -5.2F, 6.0F, 2.0F, 1.0F),
            PartPose.offset(0.0F, -6.0F, -3.5F));
        // Three boxes per side, the negative-x set mirroring the positive-x set and reusing its
        // texture offsets; a zero offset keeps the horns on the head pivot.
        head.addOrReplaceChild("horns", CubeListBuilder.create()
                .texOffs(54, 0).addBox(3.5F, -4.5F, -4.0F, 2.8F, 3.0F, 4.0F)
                .texOffs(54, 9).addBox(4.5F, -8.5F, -6.0F, 2.0F, 4.2F, 3.0F)
                .texOffs(54, 19).addBox(4.0F, -9.5F, -12.0F, 2.0F, 3.0F, 7.0F)
                .texOffs(54, 0).addBox(-6.3F, -4.5F, -4.0F, 2.8F, 3.0F, 4.0F)
                .texOffs(54, 9).addBox(-6.5F, -8.5F, -6.0F, 2.0F, 4.2F, 3.0F)
                .texOffs(54, 19).addBox(-6.0F, -9.5F, -12.0F, 2.0F, 3.0F, 7.0F),
            PartPose.offset(0.0F, 0.0F, 0.0F));
        // Each leg is an upper 4-unit-wide box of 6 height plus a narrower 7-unit lower box, 13
        // units in total below the hip pivot at y 11.
        root.addOrReplaceChild("right_front_leg", CubeListBuilder.create()
                .texOffs(0, 92).addBox(-2.0F, 0.0F, -2.0F, 4.0F, 6.0F, 4.0F)
                .texOffs(18, 92).addBox(-1.5F, 6.0F, -1.5F, 3.0F, 7.0F, 3.0F),
            PartPose.offset(-4.0F, 11.0F, -5.0F));
        root.addOrReplaceChild("left_front_leg", CubeListBuilder.create()
                .texOffs(0, 92).addBox(-2.0F, 0.0F, -2.0F, 4.0F, 6.0F, 4.0F)
                .texOffs(18, 92).addBox(-1.5F, 6.0F, -1.5F, 3.0F, 7.0F, 3.0F),
            PartPose.offset(4.0F, 11.0F, -5.0F));
        root.addOrReplaceChild("right_hind_leg", CubeListBuilder.create()
                .texOffs(32, 92).addBox(-2.0F, 0.0F, -2.5F, 4.0F, 7.0F, 5.0F)
                .texOffs(52, 92).addBox(-1.5F, 7.0F, -1.5F, 3.0F, 6.0F, 3.0F),
            PartPose.offset(-4.0F, 11.0F, 5.0F));
        root.addOrReplaceChild("left_hind_leg", CubeListBuilder.create()
                .texOffs(32, 92).addBox(-2.0F, 0.0F, -2.5F, 4.0F, 7.0F, 5.0F)
                .texOffs(52, 92).addBox(-1.5F, 7.0F, -1.5F, 3.0F, 6.0F, 3.0F),
            PartPose.offset(4.0F, 11.0F, 5.0F));
        root.addOrReplaceChild("tail", CubeListBuilder.create()
                .texOffs(66, 92).addBox(-1.0F, 0.0F, 0.0F, 2.0F, 6.0F, 2.0F),
            PartPose.offset(0.0F, 7.0F, 8.0F));
        // The 128 by 128 size must match the texture images, or UVs from texOffs will sample the
        // wrong pixels.
        return LayerDefinition.create(mesh, 128, 128);
    }

    @Override
    public void setupAnim(FanghornRenderState state) {
        super.setupAnim(state);
        float walkPos = state.walkAnimationPos;
        float walkSpeed = state.walkAnimationSpeed;
        // Deactivated pose lowers the body 7 units (10 to 17) and the leg pivots 10 units (11 to
        // 21), then swings front legs to -1.3 rad and hind legs to 1.3 rad so they splay outward
        // and the body lies flat.
        if (state.isDeactivated) {
            this.body.setPos(0.0F, 17.0F, 0.0F);
            this.neck.setPos(0.0F, 16.0F, -7.0F);
            this.neck.xRot = 0.6F;
            this.head.xRot = 0.3F;
            this.head.yRot = 0.0F;
            this.rightFrontLeg.setPos(-4.0F, 21.0F, -5.0F);
            this.rightFrontLeg.xRot = -1.3F;
            this.leftFrontLeg.setPos(4.0F, 21.0F, -5.0F);
            this.leftFrontLeg.xRot = -1.3F;
            this.rightHindLeg.setPos(-4.0F, 21.0F, 5.0F);
            this.rightHindLeg.xRot = 1.3F;
            this.leftHindLeg.setPos(4.0F, 21.0F, 5.0F);
            this.leftHindLeg.xRot = 1.3F;
        } else {
            // Active branch restores the standing pivots from createBodyLayer, since the
            // deactivated branch moves them.
            this.body.setPos(0.0F, 10.0F, 0.0F);
            this.neck.setPos(0.0F, 8.0F, -7.0F);
            // Neck bobs around -0.1 rad at half the leg frequency (0.3331 against 0.6662) with
            // amplitude 0.08 times walk speed, so it stays still when speed is 0.
            this.neck.xRot = -0.1F + Mth.cos(walkPos * 0.3331F) * 0.08F * walkSpeed;
            // Look angles arrive in degrees and are turned into radians; for example 90 degrees
            // becomes about 1.571.
            this.head.yRot = state.yRot * ((float) Math.PI / 180F);
            this.head.xRot = state.xRot * ((float) Math.PI / 180F);
            // Placed after the look and bob lines so a horn charge overrides their neck and head
            // pitch with a fixed lowered pose; yaw still follows the look angle.
            if (state.isChargingHorns) {
                this.neck.xRot = 0.35F;
                this.head.xRot = 0.45F;
            }
            this.rightFrontLeg.setPos(-4.0F, 11.0F, -5.0F);
            this.leftFrontLeg.setPos(4.0F, 11.0F, -5.0F);
            this.rightHindLeg.setPos(-4.0F, 11.0F, 5.0F);
            this.leftHindLeg.setPos(4.0F, 11.0F, 5.0F);
            // Diagonal legs share a phase and the other pair is offset by pi, giving a trot; with
            // walkPos 0 and speed 1 the right front gets 1.4 rad and the left front -1.4 rad, and
            // speed 0 leaves all legs straight.
            this.rightFrontLeg.xRot = Mth.cos(walkPos * 0.6662F) * 1.4F * walkSpeed;
            this.leftFrontLeg.xRot = Mth.cos(walkPos * 0.6662F + (float) Math.PI) * 1.4F * walkSpeed;
            this.rightHindLeg.xRot = Mth.cos(walkPos * 0.6662F + (float) Math.PI) * 1.4F * walkSpeed;
            this.leftHindLeg.xRot = Mth.cos(walkPos * 0.6662F) * 1.4F * walkSpeed;
            // Tail sways by at most 0.15 rad on animationTicks, with a period of about 31.4 ticks,
            // so it keeps moving while the animal stands still.
            this.tail.zRot = Mth.cos(state.animationTicks * 0.2F) * 0.15F;
        }
    }

    public ModelPart getRoot() { return this.root; }
}
