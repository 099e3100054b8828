/*
 * Builds and animates a small clamp with two side rollers on a 32x32 texture. createBodyLayer
 * places the clamp 18 pixels down from the root, with the rollers as its children. setupAnim spins
 * the rollers from the render state's animation ticks while ascending or descending.
 */
package com.dallano.sandstorm.client.renderer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

public class RappelHarnessModel extends EntityModel<RappelHarnessRenderState> {
    private final ModelPart root;
    private final ModelPart clamp;
    private final ModelPart rollerLeft;
    private final ModelPart rollerRight;

    public RappelHarnessModel(ModelPart root) {
        super(root);
        this.root = root;
        this.clamp = root.getChild("clamp");
        // Rollers are looked up under the clamp rather than the root because they are its
        // children, so they inherit its offset and any clamp rotation.
        this.rollerLeft = clamp.getChild("roller_left");
        this.rollerRight = clamp.getChild("roller_right");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.getRoot();

        // Grampo (textura de 32x32)
        PartDefinition clamp = partdefinition.addOrReplaceChild("clamp", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-3.0F, -4.0F, -3.0F, 6.0F, 8.0F, 6.0F)
                .texOffs(0, 14).addBox(-2.0F, 1.0F, 3.0F, 4.0F, 2.0F, 3.0F), PartPose.offset(0.0F, 18.0F, 0.0F));

        // Roldanas (textura de 32x32)
        clamp.addOrReplaceChild("roller_left", CubeListBuilder.create()
                .texOffs(0, 20).addBox(-1.5F, -2.0F, -1.5F, 2.0F, 4.0F, 3.0F), PartPose.offset(-3.0F, 0.0F, 0.0F));
        // Rollers sit 3 pixels either side of the clamp's pivot, and each box is offset so it
        // overlaps the clamp by half a pixel and extends outward.
        clamp.addOrReplaceChild("roller_right", CubeListBuilder.create()
                .texOffs(12, 20).addBox(-0.5F, -2.0F, -1.5F, 2.0F, 4.0F, 3.0F), PartPose.offset(3.0F, 0.0F, 0.0F));

        return LayerDefinition.create(meshdefinition, 32, 32);
    }

    /**
     * Ascending is checked first, so it wins if both flags are set; with neither flag set, both
     * rollers return to 0.
     */
    @Override
    public void setupAnim(RappelHarnessRenderState state) {
        super.setupAnim(state);
        // Se ascendendo ou descendendo, gira as roldanas
        if (state.isAscending) {
            // The rotation in radians grows by 0.8 per tick. For example, 10 ticks gives 8 rad on
            // the left roller and -8 rad on the right, so the two turn in opposite senses.
            float rot = state.animationTicks * 0.8f;
            this.rollerLeft.xRot = rot;
            this.rollerRight.xRot = -rot;
        } else if (state.isDescending) {
            // Descending negates the sign, reversing the spin of both rollers compared with
            // ascending.
            float rot = -state.animationTicks * 0.8f;
            this.rollerLeft.xRot = rot;
            this.rollerRight.xRot = -rot;
        } else {
            this.rollerLeft.xRot = 0.0f;
            this.rollerRight.xRot = 0.0f;
        }
    }

    public ModelPart getRoot() {
        return this.root;
    }
}
