/*
 * Defines and holds the pod's geometry. createBodyLayer builds seven named cube groups in pixel
 * units on a 128x128 texture. The constructor takes the baked root and looks each group up by
 * name, so the renderer can draw them one at a time with different render types and offsets. All
 * parts use a zero pose, so their boxes sit directly in block space centred on X and Z, spanning
 * -8 to 8 pixels across and 0 to 32 pixels high.
 */
package com.dallano.sandstorm.client.renderer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

public class QuantumSleeperPodModel {
    private final ModelPart root;
    private final ModelPart base;
    private final ModelPart topCap;
    private final ModelPart spine;
    private final ModelPart cornerStruts;
    private final ModelPart leftDoor;
    private final ModelPart rightDoor;
    private final ModelPart sideGlass;

    /**
     * Child names must match those added in createBodyLayer exactly. A name with no matching child
     * makes the lookup fail here, when the renderer is constructed.
     */
    public QuantumSleeperPodModel(ModelPart root) {
        this.root = root;
        this.base = root.getChild("base");
        this.topCap = root.getChild("top_cap");
        this.spine = root.getChild("spine");
        this.cornerStruts = root.getChild("corner_struts");
        this.leftDoor = root.getChild("left_door");
        this.rightDoor = root.getChild("right_door");
        this.sideGlass = root.getChild("side_glass");
    }

    /**
     * The base and top cap are 2-pixel slabs at y 0 and y 30, and the four 2x2 corner struts fill
     * the 28 pixels between them. The spine is a slab near the -Z side, and the glass panes stand
     * at x ±7, leaving the +Z face for the doors.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.getRoot();

        // Base metálica na textura
        partdefinition.addOrReplaceChild("base", CubeListBuilder.create()
                .texOffs(0, 0)
                .addBox(-8.0F, 0.0F, -8.0F, 16.0F, 2.0F, 16.0F),
                PartPose.ZERO);

        // Tampa superior metálica na textura
        partdefinition.addOrReplaceChild("top_cap", CubeListBuilder.create()
                .texOffs(0, 20)
                .addBox(-8.0F, 30.0F, -8.0F, 16.0F, 2.0F, 16.0F),
                PartPose.ZERO);

        // Suportes e reforços verticais metálicos
        partdefinition.addOrReplaceChild("corner_struts", CubeListBuilder.create()
                .texOffs(36, 40).addBox(-8.0F, 2.0F, -8.0F, 2.0F, 28.0F, 2.0F)
                .texOffs(36, 40).addBox(6.0F, 2.0F, -8.0F, 2.0F, 28.0F, 2.0F)
                .texOffs(36, 40).addBox(-8.0F, 2.0F, 6.0F, 2.0F, 28.0F, 2.0F)
                .texOffs(36, 40).addBox(6.0F, 2.0F, 6.0F, 2.0F, 28.0F, 2.0F),
                PartPose.ZERO);

        // Coluna central de suporte na textura
        partdefinition.addOrReplaceChild("spine", CubeListBuilder.create()
                .texOffs(0, 40).addBox(-6.0F, 2.02F, -7.8F, 12.0F, 27.96F, 1.75F),
                PartPose.ZERO);

        // Vidros laterais na textura
        partdefinition.addOrReplaceChild("side_glass", CubeListBuilder.create()
                .texOffs(46, 40).addBox(-7.25F, 2.0F, -6.0F, 0.5F, 28.0F, 12.0F)
                .texOffs(46, 40).addBox(6.75F, 2.0F, -6.0F, 0.5F, 28.0F, 12.0F),
                PartPose.ZERO);

        // Portas da esquerda e direita (6 pixels de largura cada)
        partdefinition.addOrReplaceChild("left_door", CubeListBuilder.create()
                .texOffs(74, 40).addBox(-6.0F, 2.0F, 6.5F, 6.0F, 28.0F, 0.5F),
                PartPose.ZERO);
        // The two doors are 6-pixel panels meeting at x 0 on the +Z face (z 6.5 to 7). The
        // renderer opens them by translating each outward, not by changing these boxes.
        partdefinition.addOrReplaceChild("right_door", CubeListBuilder.create()
                .texOffs(90, 40).addBox(0.0F, 2.0F, 6.5F, 6.0F, 28.0F, 0.5F),
                PartPose.ZERO);

        // The 128x128 size must match the texture image, because the texOffs values above are
        // pixel positions in it. For example, the right door's UV strip runs from u 90 to u 103.
        return LayerDefinition.create(meshdefinition, 128, 128);
    }

    public ModelPart getRoot() {
        return this.root;
    }

    /**
     * Each getter returns the baked child part object itself, so pose changes a caller makes on it
     * persist on this model.
     */
    public ModelPart getBase() {
        return this.base;
    }

    public ModelPart getTopCap() {
        return this.topCap;
    }

    public ModelPart getSpine() {
        return this.spine;
    }

    public ModelPart getCornerStruts() {
        return this.cornerStruts;
    }

    public ModelPart getLeftDoor() {
        return this.leftDoor;
    }

    public ModelPart getRightDoor() {
        return this.rightDoor;
    }

    public ModelPart getSideGlass() {
        return this.sideGlass;
    }
}
