/*
 * Defines and holds the turbine mesh: one rotor part made of a 4x4x4 hub and three blades one
 * pixel thick, on a 64 by 32 texture. Callers bake the layer definition from createBodyLayer and
 * pass the baked root to the constructor, which then looks up the rotor child by name.
 */
package com.dallano.sandstorm.client.renderer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

public class StormWindTurbineModel {
    private final ModelPart root;
    private final ModelPart rotor;

    public StormWindTurbineModel(ModelPart root) {
        this.root = root;
        // The name must match the rotor child added in createBodyLayer, otherwise this lookup
        // fails when the model is built.
        this.rotor = root.getChild("rotor");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition root = meshdefinition.getRoot();
        
        // Rotor: a central hub with three blades
        root.addOrReplaceChild("rotor", CubeListBuilder.create()
                // Center Hub
                .texOffs(0, 0).addBox(-2.0F, -2.0F, -2.0F, 4.0F, 4.0F, 4.0F)
                // Vertical blade (3x12)
                .texOffs(16, 0).addBox(-1.5F, 2.0F, -0.5F, 3.0F, 12.0F, 1.0F)
                // Left horizontal blade (11x3)
                .texOffs(24, 0).addBox(-12.0F, -7.0F, -0.5F, 11.0F, 3.0F, 1.0F)
                // Right horizontal blade (11x3)
                .texOffs(32, 0).addBox(1.0F, -7.0F, -0.5F, 11.0F, 3.0F, 1.0F), 
                PartPose.ZERO);

        // 64 by 32 is the texture size that the texOffs values map into; the four boxes start at x
        // offsets 0, 16, 24 and 32.
        return LayerDefinition.create(meshdefinition, 64, 32);
    }

    public ModelPart getRoot() {
        return root;
    }

    public ModelPart getRotor() {
        return rotor;
    }
}
