package com.dallano.sandstorm.client.renderer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Rappel anchor mechanism in model pixels, centred on the block in x and z: a fixed base plate
 * with two cheeks, and a spool whose axle runs along X at y 4.5, where the renderer pivots it.
 */
public class RappelAnchorModel {
    private final ModelPart base;
    private final ModelPart spool;

    public RappelAnchorModel(ModelPart root) {
        this.base = root.getChild("base");
        this.spool = root.getChild("spool");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        root.addOrReplaceChild("base", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-6.0F, 0.0F, -6.0F, 12.0F, 2.0F, 12.0F) // Base plate
                .texOffs(0, 14).addBox(-6.0F, 2.0F, -2.0F, 2.0F, 5.0F, 4.0F) // Left cheek
                .texOffs(0, 14).addBox(4.0F, 2.0F, -2.0F, 2.0F, 5.0F, 4.0F), // Right cheek
                PartPose.ZERO);

        root.addOrReplaceChild("spool", CubeListBuilder.create()
                .texOffs(12, 14).addBox(-4.0F, 2.5F, -2.0F, 8.0F, 4.0F, 4.0F) // Drum around the axle at y 4.5
                .texOffs(12, 22).addBox(-3.0F, 2.0F, -2.5F, 1.0F, 5.0F, 5.0F) // Left flange
                .texOffs(12, 22).addBox(2.0F, 2.0F, -2.5F, 1.0F, 5.0F, 5.0F), // Right flange
                PartPose.ZERO);

        return LayerDefinition.create(mesh, 64, 32);
    }

    public ModelPart getBase() {
        return base;
    }

    public ModelPart getSpool() {
        return spool;
    }
}
