/*
 * Builds the sandboard mesh as a single "board" part made of eight boxes on a 64x64 texture, and
 * animates it from a SandboardRenderState. When the state says the board is ridden, setupAnim
 * raises the board and makes it bob and roll on slow sine waves of animationTicks. Otherwise it
 * returns the board to the rest pose it was built with.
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

public class SandboardModel extends EntityModel<SandboardRenderState> {
    private final ModelPart root;
    private final ModelPart board;

    public SandboardModel(ModelPart root) {
        super(root);
        this.root = root;
        // The name must match the child added in createBodyLayer, so the constructor only works
        // with a root baked from that layer.
        this.board = root.getChild("board");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshDefinition = new MeshDefinition();
        PartDefinition partDefinition = meshDefinition.getRoot();

        // Every box belongs to this one part, so the bob and roll in setupAnim move the whole
        // board, end caps and rails included, as a unit; the 23.5 offset is the rest height
        // restored in setupAnim.
        partDefinition.addOrReplaceChild("board", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-4.0f, -0.5f, -10.0f, 8.0f, 1.0f, 20.0f)
                .texOffs(0, 22).addBox(-3.5f, -1.0f, 10.0f, 7.0f, 1.0f, 4.0f)
                .texOffs(24, 22).addBox(-3.5f, -1.0f, -14.0f, 7.0f, 1.0f, 4.0f)
                .texOffs(0, 28).addBox(-3.0f, -1.5f, 3.0f, 6.0f, 1.0f, 2.0f)
                .texOffs(18, 28).addBox(-3.0f, -1.5f, -5.0f, 6.0f, 1.0f, 2.0f)
                .texOffs(0, 32).addBox(-3.5f, 0.5f, -9.0f, 1.0f, 1.0f, 18.0f)
                .texOffs(0, 32).addBox(2.5f, 0.5f, -9.0f, 1.0f, 1.0f, 18.0f)
                .texOffs(36, 28).addBox(-2.0f, -0.5f, -15.0f, 4.0f, 1.0f, 1.0f),
                PartPose.offset(0.0f, 23.5f, 0.0f));

        return LayerDefinition.create(meshDefinition, 64, 64);
    }

    @Override
    public void setupAnim(SandboardRenderState renderState) {
        super.setupAnim(renderState);

        // Only the ridden flag is checked, so an unridden board never moves however much
        // animationTicks advances.
        if (renderState.isRidden) {
            //ESCOLHEMOS UMA VELOCIDADE DE ONDA BEM LENTA (0.2f) E UMA ALTURA SUAVE (0.5f)
            float hoverBob = Mth.sin(renderState.animationTicks * 0.2f) * 0.5f;
            // hoverBob ranges from -0.5 to 0.5, so y swings between 22.5 and 23.5 and never goes
            // past the rest value; the bob repeats about every 31.4 ticks (2π / 0.2), while the
            // 0.15 roll repeats about every 41.9 ticks, so the two drift in and out of step.
            this.board.y = 23.0f + hoverBob;

            // Leve balanço lateral na "prancha"
            this.board.zRot = Mth.sin(renderState.animationTicks * 0.15f) * 0.04f;
        } else {
            // Repouso
            this.board.y = 23.5f;
            // These rest values match the offset given in createBodyLayer, 23.5 and no roll, so an
            // unridden board looks exactly as it was built.
            this.board.zRot = 0.0f;
        }
    }

    public ModelPart getRoot() {
        return this.root;
    }
}
