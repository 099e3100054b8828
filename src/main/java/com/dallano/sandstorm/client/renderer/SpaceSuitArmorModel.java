package com.dallano.sandstorm.client.renderer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

/**
 * The space suit as an armour layer over a humanoid: the body mesh inflated by one pixel on the
 * suit's 64x32 equipment texture.
 */
public class SpaceSuitArmorModel extends HumanoidModel<HumanoidRenderState> {
    public SpaceSuitArmorModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        return LayerDefinition.create(HumanoidModel.createMesh(new CubeDeformation(1.0F), 0.0F), 64, 32);
    }

    /** Helmet, chest, leggings and boots all shown, as on a full suit. */
    public void showAllSlots() {
        head.visible = true;
        hat.visible = true;
        body.visible = true;
        rightArm.visible = true;
        leftArm.visible = true;
        rightLeg.visible = true;
        leftLeg.visible = true;
    }
}
