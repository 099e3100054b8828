/*
 * Defines the vault door's geometry as four independent root-level parts, so the renderer can
 * place and animate each with its own pose. createBodyLayer builds the mesh, and the constructor
 * looks up the baked parts by the same child names, so the two must agree. All parts use
 * PartPose.ZERO, which leaves every offset and rotation to the renderer's pose stack.
 */
package com.dallano.sandstorm.client.renderer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

public class VaultDoorModel {
    /**
     * Baked root whose children are the four parts below.
     */
    private final ModelPart root;
    private final ModelPart frame;
    private final ModelPart doorBody;
    private final ModelPart lockingBars;
    private final ModelPart wheel;

    /**
     * Expects a root baked from createBodyLayer; each getChild name must match a child added
     * there.
     */
    public VaultDoorModel(ModelPart root) {
        this.root = root;
        this.frame = root.getChild("frame");
        this.doorBody = root.getChild("door_body");
        this.lockingBars = root.getChild("locking_bars");
        this.wheel = root.getChild("wheel");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // The frame spans -24 to 24 on x and 0 to 48 on y, 3 by 3 blocks at 16 units per block.
        // Between beams and verticals it leaves an opening from -18 to 18 wide and 4 to 44 high.
        root.addOrReplaceChild("frame", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-24.0F, 0.0F, -4.0F, 48.0F, 4.0F, 8.0F) // Top beam
                .texOffs(0, 12).addBox(-24.0F, 44.0F, -4.0F, 48.0F, 4.0F, 8.0F) // Bottom beam
                .texOffs(0, 24).addBox(-24.0F, 4.0F, -4.0F, 6.0F, 40.0F, 8.0F) // Left vertical
                .texOffs(28, 24).addBox(18.0F, 4.0F, -4.0F, 6.0F, 40.0F, 8.0F) // Right vertical
                // Braces and edge details
                .texOffs(56, 0).addBox(16.0F, 34.0F, -6.0F, 7.0F, 8.0F, 12.0F) // Bottom-right brace
                .texOffs(56, 20).addBox(16.0F, 6.0F, -6.0F, 7.0F, 8.0F, 12.0F) // Top-right brace
                .texOffs(56, 40).addBox(17.5F, 4.0F, -2.0F, 4.0F, 40.0F, 4.0F), // Inner frame edge details
                PartPose.ZERO);

        // Built relative to the hinge pivot: the hinge piece straddles x 0 and the panel reaches
        // -37, so rotating at the origin swings it like a door. At the renderer's pivot of 19 and
        // 24 units, the closed panel covers x -18 to 16 and y 4 to 44, inside the frame's opening.
        // The insets step forward from the panel face at z -3, each lying flush on the one behind
        // it.
        root.addOrReplaceChild("door_body", CubeListBuilder.create()
                .texOffs(50, 0).addBox(-3.0F, -10.0F, -3.0F, 5.0F, 20.0F, 6.0F) // Hinge piece
                .texOffs(0, 72).addBox(-37.0F, -20.0F, -3.0F, 34.0F, 40.0F, 6.0F) // Main door panel
                // Decorative inset panels
                .texOffs(0, 72).addBox(-35.0F, -18.0F, -3.3F, 30.0F, 36.0F, 0.3F) // Decorative inset 1
                .texOffs(0, 76).addBox(-33.0F, -16.0F, -3.6F, 26.0F, 32.0F, 0.3F) // Decorative inset 2
                .texOffs(0, 80).addBox(-27.0F, -8.0F, -4.0F, 16.0F, 16.0F, 0.4F), // Raised center emblem
                PartPose.ZERO);

        // Centred on the origin so the renderer's x/y scale pulls every piece toward the middle.
        // The four bars reach out to 19 units, and the four bolts sit between 10 and 14 units in
        // each quadrant.
        root.addOrReplaceChild("locking_bars", CubeListBuilder.create()
                .texOffs(98, 0).addBox(-1.5F, 13.0F, -1.0F, 3.0F, 6.0F, 2.0F) // Bottom vertical
                .texOffs(98, 0).addBox(-1.5F, -19.0F, -1.0F, 3.0F, 6.0F, 2.0F) // Top vertical
                .texOffs(98, 8).addBox(-19.0F, -1.5F, -1.0F, 6.0F, 3.0F, 2.0F) // Left horizontal
                .texOffs(98, 8).addBox(13.0F, -1.5F, -1.0F, 6.0F, 3.0F, 2.0F) // Right horizontal
                // Corner bolts
                .texOffs(110, 0).addBox(-14.0F, 10.0F, -1.0F, 4.0F, 4.0F, 2.0F)
                .texOffs(110, 0).addBox(10.0F, 10.0F, -1.0F, 4.0F, 4.0F, 2.0F)
                .texOffs(110, 0).addBox(-14.0F, -14.0F, -1.0F, 4.0F, 4.0F, 2.0F)
                .texOffs(110, 0).addBox(10.0F, -14.0F, -1.0F, 4.0F, 4.0F, 2.0F),
                PartPose.ZERO);

        // Centred on the origin so the renderer's Z rotation spins it about the hub; the rim is a
        // square out to 6 units, the spokes reach 8 and the sockets 10.
        root.addOrReplaceChild("wheel", CubeListBuilder.create()
                .texOffs(96, 18).addBox(-3.0F, -3.0F, -2.0F, 6.0F, 6.0F, 2.0F) // Center hub
                .texOffs(96, 26).addBox(-5.0F, 4.0F, -2.5F, 10.0F, 2.0F, 1.0F) // Rim bottom
                .texOffs(96, 26).addBox(-5.0F, -6.0F, -2.5F, 10.0F, 2.0F, 1.0F) // Rim top
                .texOffs(96, 29).addBox(-6.0F, -5.0F, -2.5F, 2.0F, 10.0F, 1.0F) // Rim left
                .texOffs(96, 29).addBox(4.0F, -5.0F, -2.5F, 2.0F, 10.0F, 1.0F) // Rim right
                // Spokes
                .texOffs(102, 40).addBox(-1.0F, -8.0F, -2.2F, 2.0F, 16.0F, 1.0F) // Vertical spoke
                .texOffs(96, 57).addBox(-8.0F, -1.0F, -2.2F, 16.0F, 2.0F, 1.0F) // Horizontal spoke
                .texOffs(116, 18).addBox(-1.5F, 7.0F, -3.5F, 3.0F, 3.0F, 3.0F) // Bottom socket
                .texOffs(116, 18).addBox(-1.5F, -10.0F, -3.5F, 3.0F, 3.0F, 3.0F) // Top socket
                .texOffs(116, 18).addBox(-10.0F, -1.5F, -3.5F, 3.0F, 3.0F, 3.0F) // Left socket
                .texOffs(116, 18).addBox(7.0F, -1.5F, -3.5F, 3.0F, 3.0F, 3.0F), // Right socket
                PartPose.ZERO);

        // 128 by 128 is the texture space that every texOffs above indexes into.
        return LayerDefinition.create(mesh, 128, 128);
    }

    public ModelPart getRoot() {
        return this.root;
    }

    public ModelPart getFrame() {
        return this.frame;
    }

    public ModelPart getDoorBody() {
        return this.doorBody;
    }

    public ModelPart getLockingBars() {
        return this.lockingBars;
    }

    public ModelPart getWheel() {
        return this.wheel;
    }
}
