/*
 * Builds the cyborg's part tree in createBodyLayer, binds the animated parts by name in the
 * constructor, and poses them each frame in setupAnim from a CyborgRenderState. Head angles come
 * from the state's look and the legs and left arm from the walk cycle. The right arm follows
 * either the walk or the working clock, and the visor and tool are shown or hidden rather than
 * moved.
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
 * Player-sized cyborg. The visor shows only with a visor colour, the tool in the right hand only
 * with a specialty, and a working cyborg swings that arm.
 */
public class CyborgModel extends EntityModel<CyborgRenderState> {
    /**
     * The body is built but not kept, so it never animates. The visor and tool are children of the
     * head and right arm, so they follow those parts.
     */
    private final ModelPart head, visor, rightArm, leftArm, rightLeg, leftLeg, tool;

    public CyborgModel(ModelPart root) {
        super(root);
        // Each name must match one given in createBodyLayer, and the visor and tool must be looked
        // up on their parents, not on root.
        this.head = root.getChild("head");
        this.visor = head.getChild("visor");
        this.rightArm = root.getChild("right_arm");
        this.leftArm = root.getChild("left_arm");
        this.rightLeg = root.getChild("right_leg");
        this.leftLeg = root.getChild("left_leg");
        this.tool = rightArm.getChild("tool");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // Pivots and boxes are in model pixels. The legs hang from y 12 and are 12 long, so they
        // end at y 24.
        PartDefinition head = root.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F), PartPose.offset(0.0F, 0.0F, 0.0F));
        head.addOrReplaceChild("visor", CubeListBuilder.create()
                .texOffs(32, 0).addBox(-3.5F, -5.5F, -4.5F, 7.0F, 2.0F, 1.0F), PartPose.ZERO);
        root.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(16, 16).addBox(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F), PartPose.ZERO);
        PartDefinition rightArm = root.addOrReplaceChild("right_arm", CubeListBuilder.create()
                .texOffs(40, 16).addBox(-3.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F), PartPose.offset(-5.0F, 2.0F, 0.0F));
        // The tool box sits at y 8 to 9 in arm space, near the lower end of the arm box (y -2 to
        // 10), and runs 6 pixels along z in front of the arm.
        rightArm.addOrReplaceChild("tool", CubeListBuilder.create()
                .texOffs(48, 0).addBox(-1.5F, 8.0F, -5.0F, 1.0F, 1.0F, 6.0F), PartPose.ZERO);
        root.addOrReplaceChild("left_arm", CubeListBuilder.create()
                .texOffs(40, 16).addBox(-1.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F), PartPose.offset(5.0F, 2.0F, 0.0F));
        root.addOrReplaceChild("right_leg", CubeListBuilder.create()
                .texOffs(0, 16).addBox(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F), PartPose.offset(-1.9F, 12.0F, 0.0F));
        root.addOrReplaceChild("left_leg", CubeListBuilder.create()
                .texOffs(0, 16).addBox(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F), PartPose.offset(1.9F, 12.0F, 0.0F));
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public void setupAnim(CyborgRenderState state) {
        super.setupAnim(state);
        head.yRot = state.yRot * Mth.DEG_TO_RAD;
        head.xRot = state.xRot * Mth.DEG_TO_RAD;
        // A colour of exactly 0 counts as no visor, so a pure black visor is hidden too.
        visor.visible = state.visorColor != 0;
        tool.visible = state.specialty != null;
        // swing is the cosine of the walk position times the walk speed, so at speed 0 it is 0 and
        // the legs and arms hang straight.
        float swing = Mth.cos(state.walkAnimationPos * 0.6662F) * state.walkAnimationSpeed;
        rightLeg.xRot = swing * 1.4F;
        leftLeg.xRot = -swing * 1.4F;
        // The left arm takes +swing while the left leg takes -swing * 1.4, so each arm moves
        // against the leg on its side and the legs swing 1.4 times wider. When working, the right
        // arm instead runs from -1.4 to -0.4 rad, for example -0.9 at animationTicks 0.
        leftArm.xRot = swing;
        // Working: the tool arm hammers forward and back; otherwise it swings with the stride.
        rightArm.xRot = state.isWorking ? -0.9F + Mth.sin(state.animationTicks * 0.6F) * 0.5F : -swing;
    }
}
