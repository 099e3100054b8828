/*
 * Builds the fan mesh: a hub of two stacked boxes on a part named "rotor", plus six blades
 * attached to it. Blades are spaced 60 degrees apart around Y and tilted 0.35 radians about X. The
 * renderer bakes createBodyLayer and hands the root to the constructor, which looks up the "rotor"
 * child. The result is drawn whole through getRoot.
 */
package com.dallano.sandstorm.client.renderer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

public class AtmosphericCarbonExtractorFanModel {
    private final ModelPart root;
    private final ModelPart rotor;

    public AtmosphericCarbonExtractorFanModel(ModelPart root) {
        this.root = root;
        // The constructor expects a root baked from createBodyLayer, because it needs the "rotor"
        // child to exist.
        this.rotor = root.getChild("rotor");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshDefinition = new MeshDefinition();
        PartDefinition root = meshDefinition.getRoot();

        // Centro do rotor com textura do eixo
        PartDefinition rotor = root.addOrReplaceChild("rotor", CubeListBuilder.create()
                .texOffs(0, 0)
                .addBox(-1.5f, -0.5f, -1.5f, 3.0f, 1.0f, 3.0f)
                .texOffs(0, 8)
                .addBox(-1.0f, 0.4f, -1.0f, 2.0f, 0.8f, 2.0f), PartPose.ZERO);

        // Adicionar 6 pás cruzadas como "estrela de eixo radial"
        for (int i = 0; i < 6; i++) {
            // Steps of π/3 give the angles 0, 60, 120, 180, 240 and 300 degrees.
            float yRot = (float) (i * Math.PI / 3.0);
            // Each blade starts at z = 1.4, just inside the hub's 1.5 half-width, so the blades
            // overlap the hub slightly.
            rotor.addOrReplaceChild("blade_" + i, CubeListBuilder.create()
                    .texOffs(0, 16)
                    .addBox(-0.8f, -0.2f, 1.4f, 1.6f, 0.4f, 4.0f), PartPose.offsetAndRotation(0f, 0f, 0f, 0.35f, yRot, 0f));
        }

        // Texture offsets 0, 8 and 16 fall inside this 32 × 32 texture size, which has to match
        // the fan image.
        return LayerDefinition.create(meshDefinition, 32, 32);
    }

    public ModelPart getRoot() {
        return root;
    }

    public ModelPart getRotor() {
        return rotor;
    }
}
