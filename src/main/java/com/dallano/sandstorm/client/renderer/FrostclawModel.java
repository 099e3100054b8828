/*
 * Builds a heavy model with a head, a body carrying a chest sac, two long front arms and two hind
 * legs, and poses it from a FrostclawRenderState. Names given in createBodyLayer must match the
 * getChild lookups in the constructor. setupAnim first applies look angles and chest-sac
 * visibility, then picks a slumped deactivated pose, a fixed slam pose or a walking gait; later
 * assignments override the earlier head pitch, so the order of steps decides the final pose.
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

public class FrostclawModel extends EntityModel<FrostclawRenderState> {
    /**
     * Parts fetched once by name; the chest sac comes from body, so it follows body movement and
     * tilt.
     */
    private final ModelPart root, head, body, chestSac, rightFrontArm, leftFrontArm, rightHindLeg, leftHindLeg;

    public FrostclawModel(ModelPart root) {
        super(root);
        this.root           = root;
        this.head           = root.getChild("head");
        this.body           = root.getChild("body");
        this.chestSac       = body.getChild("chest_sac");
        this.rightFrontArm  = root.getChild("right_front_arm");
        this.leftFrontArm   = root.getChild("left_front_arm");
        this.rightHindLeg   = root.getChild("right_hind_leg");
        this.leftHindLeg    = root.getChild("left_hind_leg");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // Head pivot sits at (0, 5, -11), ahead of the body's front face at z -9 relative to its
        // own pivot.
        root.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-4.0F, -4.5F, -6.0F, 8.0F, 8.0F, 8.0F)
                .texOffs(34, 0).addBox(-3.0F, -1.5F, -11.0F, 6.0F, 5.0F, 5.0F)
                .texOffs(0, 18).addBox(-3.5F, -3.0F, -6.2F, 7.0F, 2.0F, 1.0F)
                .texOffs(18, 18).addBox(2.5F, -6.5F, -2.0F, 2.0F, 2.0F, 1.0F)
                .texOffs(18, 18).addBox(-4.5F, -6.5F, -2.0F, 2.0F, 2.0F, 1.0F),
            PartPose.offset(0.0F, 5.0F, -11.0F));
        // A 16 by 14 by 18 trunk with a 19-wide shoulder piece and a raised ridge on top, pivoted
        // at y 7.
        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(0, 32).addBox(-8.0F, -7.0F, -9.0F, 16.0F, 14.0F, 18.0F)
                .texOffs(0, 66).addBox(-9.5F, -9.0F, -8.0F, 19.0F, 4.0F, 8.0F)
                .texOffs(56, 66).addBox(-3.0F, -9.5F, -2.0F, 6.0F, 3.0F, 8.0F),
            PartPose.offset(0.0F, 7.0F, 0.0F));
        // Sac boxes sit at z -11.5 and -12, just in front of the trunk's front face at z -9, both
        // relative to the body pivot.
        body.addOrReplaceChild("chest_sac", CubeListBuilder.create()
                .texOffs(70, 0).addBox(-5.0F, -2.0F, -11.5F, 10.0F, 9.0F, 3.0F)
                .texOffs(70, 14).addBox(-5.5F, -2.5F, -12.0F, 11.0F, 10.0F, 1.0F),
            PartPose.offset(0.0F, 0.0F, 0.0F));
        // Arms hang 19 units below a shoulder pivot at x -9.5 or 9.5; the last two boxes form a
        // wide foot and a forward claw piece at y 16 to 19.
        root.addOrReplaceChild("right_front_arm", CubeListBuilder.create()
                .texOffs(0, 80).addBox(-2.5F, 0.0F, -3.0F, 5.0F, 8.0F, 6.0F)
                .texOffs(24, 80).addBox(-3.0F, 8.0F, -3.5F, 6.0F, 8.0F, 7.0F)
                .texOffs(0, 97).addBox(-3.5F, 16.0F, -5.0F, 7.0F, 3.0F, 8.0F)
                .texOffs(32, 97).addBox(-3.0F, 17.0F, -8.0F, 6.0F, 2.0F, 3.0F),
            PartPose.offset(-9.5F, 4.0F, -7.0F));
        root.addOrReplaceChild("left_front_arm", CubeListBuilder.create()
                .texOffs(0, 80).addBox(-2.5F, 0.0F, -3.0F, 5.0F, 8.0F, 6.0F)
                .texOffs(24, 80).addBox(-3.0F, 8.0F, -3.5F, 6.0F, 8.0F, 7.0F)
                .texOffs(0, 97).addBox(-3.5F, 16.0F, -5.0F, 7.0F, 3.0F, 8.0F)
                .texOffs(32, 97).addBox(-3.0F, 17.0F, -8.0F, 6.0F, 2.0F, 3.0F),
            PartPose.offset(9.5F, 4.0F, -7.0F));
        // Hind legs are 17 units tall from a hip pivot at y 7, two shorter than the arms.
        root.addOrReplaceChild("right_hind_leg", CubeListBuilder.create()
                .texOffs(52, 80).addBox(-3.0F, 0.0F, -3.5F, 6.0F, 8.0F, 7.0F)
                .texOffs(80, 80).addBox(-2.5F, 8.0F, -3.0F, 5.0F, 9.0F, 6.0F),
            PartPose.offset(-7.0F, 7.0F, 7.0F));
        root.addOrReplaceChild("left_hind_leg", CubeListBuilder.create()
                .texOffs(52, 80).addBox(-3.0F, 0.0F, -3.5F, 6.0F, 8.0F, 7.0F)
                .texOffs(80, 80).addBox(-2.5F, 8.0F, -3.0F, 5.0F, 9.0F, 6.0F),
            PartPose.offset(7.0F, 7.0F, 7.0F));
        return LayerDefinition.create(mesh, 128, 128);
    }

    @Override
    public void setupAnim(FrostclawRenderState state) {
        super.setupAnim(state);
        float walkPos = state.walkAnimationPos;
        float walkSpeed = state.walkAnimationSpeed;
        // Look angles go from degrees to radians before branching so that the deactivated and slam
        // poses can overwrite head pitch.
        this.head.yRot = state.yRot * ((float) Math.PI / 180F);
        this.head.xRot = state.xRot * ((float) Math.PI / 180F);
        // Hiding the part hides both sac boxes; the body still renders.
        this.chestSac.visible = state.isChestSacIntact;
        // Deactivated pose drops each pivot: body and head by 9 units, arms by 11, hind legs by
        // 10, then splays arms to -1.2 rad and legs to 1.2 rad and tips the head down to 0.4 rad.
        if (state.isDeactivated) {
            this.body.setPos(0.0F, 16.0F, 0.0F);
            this.body.xRot = 0.0F;
            this.head.setPos(0.0F, 14.0F, -11.0F);
            this.head.xRot = 0.4F;
            this.rightFrontArm.setPos(-9.5F, 15.0F, -7.0F);
            this.rightFrontArm.xRot = -1.2F;
            this.leftFrontArm.setPos(9.5F, 15.0F, -7.0F);
            this.leftFrontArm.xRot = -1.2F;
            this.rightHindLeg.setPos(-7.0F, 17.0F, 7.0F);
            this.rightHindLeg.xRot = 1.2F;
            this.leftHindLeg.setPos(7.0F, 17.0F, 7.0F);
            this.leftHindLeg.xRot = 1.2F;
        } else {
            // Active branch restores the standing pivots from createBodyLayer, which the
            // deactivated branch moves.
            this.body.setPos(0.0F, 7.0F, 0.0F);
            this.head.setPos(0.0F, 5.0F, -11.0F);
            this.rightFrontArm.setPos(-9.5F, 4.0F, -7.0F);
            this.leftFrontArm.setPos(9.5F, 4.0F, -7.0F);
            this.rightHindLeg.setPos(-7.0F, 7.0F, 7.0F);
            this.leftHindLeg.setPos(7.0F, 7.0F, 7.0F);

            // Slam pose tilts the body back by 0.5 rad and raises both arms to -1.8 rad; it also
            // overrides look pitch with -0.3 rad. The hind legs get no assignment here.
            if (state.isSlamAttacking) {
                this.body.xRot = -0.5F;
                this.head.xRot = -0.3F;
                this.rightFrontArm.xRot = -1.8F;
                this.leftFrontArm.xRot = -1.8F;
            } else {
                this.body.xRot = 0.0F;
                // Diagonal gait at frequency 0.5 and amplitude 1.1 times walk speed; with walkPos
                // 2 pi and speed 0.5, cos(pi) is -1, so the right front arm gets -0.55 rad and the
                // left front 0.55.
                this.rightFrontArm.xRot = Mth.cos(walkPos * 0.5F) * 1.1F * walkSpeed;
                this.leftFrontArm.xRot = Mth.cos(walkPos * 0.5F + (float) Math.PI) * 1.1F * walkSpeed;
                this.rightHindLeg.xRot = Mth.cos(walkPos * 0.5F + (float) Math.PI) * 1.1F * walkSpeed;
                this.leftHindLeg.xRot = Mth.cos(walkPos * 0.5F) * 1.1F * walkSpeed;
            }
        }
    }

    public ModelPart getRoot() { return this.root; }
}
