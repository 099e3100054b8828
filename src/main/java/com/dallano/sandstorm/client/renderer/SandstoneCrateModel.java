package com.dallano.sandstorm.client.renderer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Chest-like crate laid out in 0..16 model pixels: a bottom box and a lid hinged along its back
 * edge. setupAnim swings the lid up by up to 90 degrees.
 */
public class SandstoneCrateModel {
    private final ModelPart root;
    private final ModelPart lid;

    public SandstoneCrateModel(ModelPart root) {
        this.root = root;
        this.lid = root.getChild("lid");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        root.addOrReplaceChild("bottom", CubeListBuilder.create()
                .texOffs(0, 19).addBox(1.0F, 0.0F, 1.0F, 14.0F, 10.0F, 14.0F),
                PartPose.ZERO);
        // The hinge sits at the top back edge of the bottom box; the lid hangs forward from it.
        root.addOrReplaceChild("lid", CubeListBuilder.create()
                .texOffs(0, 0).addBox(0.0F, 0.0F, 0.0F, 14.0F, 5.0F, 14.0F),
                PartPose.offset(1.0F, 10.0F, 1.0F));

        return LayerDefinition.create(mesh, 64, 64);
    }

    /** lid0to1: 0 shut, 1 fully open. */
    public void setupAnim(float lid0to1) {
        lid.xRot = -(lid0to1 * ((float) Math.PI / 2.0F));
    }

    public ModelPart getRoot() {
        return root;
    }
}
