/*
 * Draws the sleeper pod block as a two-block-tall capsule. extractRenderState copies facing, door
 * and clone data from the block entity and its block state into a QuantumSleeperPodRenderState,
 * and submit reads only that snapshot. submit draws the opaque frame parts first. When a clone is
 * stored, it then draws a scaled humanoid with a suit layer posed inside, followed by translucent
 * side glass and two doors that slide apart along X when open. The pod, suit and humanoid models
 * are built once per renderer and shared by every pod it draws, so submit rewrites the clone's
 * pose on each call.
 */
package com.dallano.sandstorm.client.renderer;

import com.dallano.sandstorm.content.block.QuantumSleeperPodBlock;
import com.dallano.sandstorm.content.block.entity.QuantumSleeperPodBlockEntity;
import com.dallano.sandstorm.core.SandStormMod;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class QuantumSleeperPodBlockEntityRenderer implements BlockEntityRenderer<QuantumSleeperPodBlockEntity, QuantumSleeperPodRenderState> {
    private static final Identifier TEXTURE = SandStormMod.id("textures/entity/quantum_sleeper_pod/quantum_chamber.png");
    private static final Identifier SUIT_TEXTURE = SandStormMod.id("textures/entity/equipment/humanoid/space_suit.png");
    /**
     * Pod and suit textures come from the mod namespace, while the clone uses the vanilla default
     * player skin, which matches the 64x64 humanoid mesh built in the constructor.
     */
    private static final Identifier STEVE_TEXTURE = Identifier.withDefaultNamespace("textures/entity/player/wide/steve.png");
    private final QuantumSleeperPodModel model;
    private final SpaceSuitArmorModel suitModel;
    /**
     * A plain humanoid mesh. Only its head, body, arms and legs are submitted below; the hat part
     * it also contains is never drawn here.
     */
    private final HumanoidModel<HumanoidRenderState> steveModel;

    /**
     * All three models are baked directly from their layer definitions, so each renderer instance
     * owns its own model objects.
     */
    public QuantumSleeperPodBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
        this.model = new QuantumSleeperPodModel(QuantumSleeperPodModel.createBodyLayer().bakeRoot());
        this.suitModel = new SpaceSuitArmorModel(SpaceSuitArmorModel.createBodyLayer().bakeRoot());
        
        // Zero deformation and zero Y offset give stock humanoid proportions. The 64x64 texture
        // size passed next must match the skin image layout, or the UVs land on the wrong pixels.
        MeshDefinition steveMesh = HumanoidModel.createMesh(new CubeDeformation(0.0F), 0.0F);
        ModelPart stevePart = LayerDefinition.create(steveMesh, 64, 64).bakeRoot();
        this.steveModel = new HumanoidModel<>(stevePart);
    }

    @Override
    public QuantumSleeperPodRenderState createRenderState() {
        return new QuantumSleeperPodRenderState();
    }

    /**
     * Reports 128 as this renderer's view distance. It overrides the interface default by
     * signature alone, without the annotation.
     */
    public int getViewDistance() {
        return 128;
    }

    /**
     * Runs before submit and is the only place the block entity is read, so every value submit
     * needs has to be copied into the state here.
     */
    @Override
    public void extractRenderState(QuantumSleeperPodBlockEntity blockEntity, QuantumSleeperPodRenderState state, float partialTick, Vec3 cameraPos, ModelFeatureRenderer.CrumblingOverlay breakProgress) {
        BlockEntityRenderState.extractBase(blockEntity, state, breakProgress);
        BlockState blockState = blockEntity.getBlockState();
        // Each property is read only if the current block state has it. Otherwise the field keeps
        // the value the render state already holds, starting from its declared default.
        if (blockState.hasProperty(QuantumSleeperPodBlock.FACING)) {
            state.facing = blockState.getValue(QuantumSleeperPodBlock.FACING);
        }
        if (blockState.hasProperty(QuantumSleeperPodBlock.ACTIVE)) {
            state.active = blockState.getValue(QuantumSleeperPodBlock.ACTIVE);
        }
        if (blockState.hasProperty(QuantumSleeperPodBlock.OPEN)) {
            state.open = blockState.getValue(QuantumSleeperPodBlock.OPEN);
        }
        state.hasClone = blockEntity.hasClone();
        state.bioNutrients = blockEntity.getBioNutrients();
        state.energy = blockEntity.getStoredEnergy();
        state.ownerUuid = blockEntity.getOwnerUuid();
        state.customPodName = blockEntity.getCustomPodName();
        Level level = blockEntity.getLevel();
        // Game time is reduced modulo 36000 before the partial tick is added, keeping the float
        // small enough to hold its fraction. Without a level, only the partial tick is used.
        // Example: game time 72005 with partialTick 0.5 gives 5.5.
        state.animationTicks = level != null ? level.getGameTime() % 36000L + partialTick : partialTick;
        
        // Porta totalmente aberta ou fechada, sem estados intermediários
        state.doorProgress = state.open ? 1.0f : 0.0f;
    }

    /**
     * Each push below is matched by its own pop, and this outer push by the final pop, so the
     * caller's pose is returned unchanged.
     */
    @Override
    public void submit(QuantumSleeperPodRenderState state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState cameraState) {
        poseStack.pushPose();
        
        // Centraliza o bloco para rotação
        poseStack.translate(0.5, 0.0, 0.5);
        
        // Apontar Norte/Sul/Leste/Oeste corretamente com base no facing da BlockState
        float yRot = -state.facing.toYRot();
        // toYRot gives SOUTH 0, WEST 90, NORTH 180 and EAST 270. Negating it turns the model,
        // whose doors sit on its +Z side, toward the facing. Example: NORTH gives -180, moving the
        // doors from +Z to -Z.
        poseStack.rotateDegrees(Axis.YP, yRot);

        // A light value of 0 is replaced by 0xF000F0, the packed full block and sky light; any
        // other value is used as is.
        int light = state.lightCoords != 0 ? state.lightCoords : 0xF000F0;

        // Desenha a base metálica
        collector.submitModelPart(
            model.getBase(),
            poseStack,
            RenderTypes.entityCutout(TEXTURE),
            light,
            OverlayTexture.NO_OVERLAY,
            null
        );

        // Desenha a tampa metálica
        collector.submitModelPart(
            model.getTopCap(),
            poseStack,
            RenderTypes.entityCutout(TEXTURE),
            light,
            OverlayTexture.NO_OVERLAY,
            null
        );

        // Desenha a coluna central
        collector.submitModelPart(
            model.getSpine(),
            poseStack,
            RenderTypes.entityCutout(TEXTURE),
            light,
            OverlayTexture.NO_OVERLAY,
            null
        );

        // Desenha a soldagem de reforço
        collector.submitModelPart(
            model.getCornerStruts(),
            poseStack,
            RenderTypes.entityCutout(TEXTURE),
            light,
            OverlayTexture.NO_OVERLAY,
            null
        );

        // Renderiza o clone suspenso dentro do líquido de nutrientes se houver um DNA armazenado
        if (state.hasClone) {
            // Efeito de respiração suave e flutuação no líquido
            float breath = Mth.sin(state.animationTicks * 0.05f) * 0.015f;
            
            // A nested pose keeps the clone's lift, flip and scale away from the glass and doors
            // drawn after the pop. The breath term above swings the head tilt by up to 0.015 rad,
            // with a period of about 126 ticks (2π / 0.05).
            poseStack.pushPose();
            
            // Centraliza no bloco (X=0, Z=0) e na altura confortável do líquido central (Y=1.235)
            poseStack.translate(0.0, 1.235, 0.0);
            
            // Vira o corpo do modelo (rotaciona 180 graus no eixo X) e reduz a escala para caber na cápsula
            poseStack.rotateDegrees(Axis.XP, 180.0f);
            // Flipping 180° about X turns the Y-down humanoid mesh upright. At scale 0.74 its
            // 24-pixel height becomes about 1.11 blocks, so the feet land near 1.235 - 1.11 =
            // 0.125 blocks, the top of the 2-pixel base. The head top lands near 1.6 blocks, below
            // the cap at 1.875.
            poseStack.scale(0.74f, 0.74f, 0.74f);

            // Fixar o clone em uma posição suspensa de vácuo/líquido
            steveModel.head.xRot = 0.02f + breath;
            steveModel.head.yRot = 0.0f;
            steveModel.head.zRot = 0.0f;

            steveModel.body.xRot = 0.0f;
            // Arm pivots are placed 2.4 pixels either side of centre at shoulder height 2, drawing
            // the arms in against the body. Arms and legs get zero X rotation so they hang
            // straight.
            steveModel.rightArm.setPos(-2.4f, 2.0f, 0.0f);
            steveModel.leftArm.setPos(2.4f, 2.0f, 0.0f);
            steveModel.rightArm.xRot = 0.0f;
            steveModel.leftArm.xRot = 0.0f;
            steveModel.rightArm.yRot = 0.0f;
            steveModel.leftArm.yRot = 0.0f;
            steveModel.rightArm.zRot = 0.0f;
            steveModel.leftArm.zRot = 0.0f;

            steveModel.rightLeg.xRot = 0.0f;
            steveModel.leftLeg.xRot = 0.0f;

            // Aplica a mesma pose no modelo da roupa espacial
            suitModel.head.xRot = steveModel.head.xRot;
            suitModel.head.yRot = steveModel.head.yRot;
            suitModel.head.zRot = steveModel.head.zRot;
            suitModel.body.xRot = steveModel.body.xRot;
            suitModel.rightArm.setPos(-2.4f, 2.0f, 0.0f);
            suitModel.leftArm.setPos(2.4f, 2.0f, 0.0f);
            suitModel.rightArm.xRot = 0.0f;
            suitModel.leftArm.xRot = 0.0f;
            suitModel.rightArm.yRot = 0.0f;
            suitModel.leftArm.yRot = 0.0f;
            suitModel.rightArm.zRot = 0.0f;
            suitModel.leftArm.zRot = 0.0f;
            suitModel.rightLeg.xRot = 0.0f;
            suitModel.leftLeg.xRot = 0.0f;
            suitModel.showAllSlots();

            // Desenha o modelo 3D de pele Steve (64x64)
            collector.submitModelPart(
                steveModel.head,
                poseStack,
                RenderTypes.entityCutout(STEVE_TEXTURE),
                light,
                OverlayTexture.NO_OVERLAY,
                null
            );
            collector.submitModelPart(
                steveModel.body,
                poseStack,
                RenderTypes.entityCutout(STEVE_TEXTURE),
                light,
                OverlayTexture.NO_OVERLAY,
                null
            );
            collector.submitModelPart(
                steveModel.rightArm,
                poseStack,
                RenderTypes.entityCutout(STEVE_TEXTURE),
                light,
                OverlayTexture.NO_OVERLAY,
                null
            );
            collector.submitModelPart(
                steveModel.leftArm,
                poseStack,
                RenderTypes.entityCutout(STEVE_TEXTURE),
                light,
                OverlayTexture.NO_OVERLAY,
                null
            );
            collector.submitModelPart(
                steveModel.rightLeg,
                poseStack,
                RenderTypes.entityCutout(STEVE_TEXTURE),
                light,
                OverlayTexture.NO_OVERLAY,
                null
            );
            collector.submitModelPart(
                steveModel.leftLeg,
                poseStack,
                RenderTypes.entityCutout(STEVE_TEXTURE),
                light,
                OverlayTexture.NO_OVERLAY,
                null
            );

            // Desenha as peças diretas da roupa
            collector.submitModelPart(
                suitModel.head,
                poseStack,
                RenderTypes.armorCutoutNoCull(SUIT_TEXTURE),
                light,
                OverlayTexture.NO_OVERLAY,
                null
            );
            // Suit parts use armorCutoutNoCull, which keeps back faces, so the suit's inner faces
            // stay visible from any side. The skin and pod frame use entityCutout instead.
            collector.submitModelPart(
                suitModel.body,
                poseStack,
                RenderTypes.armorCutoutNoCull(SUIT_TEXTURE),
                light,
                OverlayTexture.NO_OVERLAY,
                null
            );
            collector.submitModelPart(
                suitModel.rightArm,
                poseStack,
                RenderTypes.armorCutoutNoCull(SUIT_TEXTURE),
                light,
                OverlayTexture.NO_OVERLAY,
                null
            );
            collector.submitModelPart(
                suitModel.leftArm,
                poseStack,
                RenderTypes.armorCutoutNoCull(SUIT_TEXTURE),
                light,
                OverlayTexture.NO_OVERLAY,
                null
            );
            collector.submitModelPart(
                suitModel.rightLeg,
                poseStack,
                RenderTypes.armorCutoutNoCull(SUIT_TEXTURE),
                light,
                OverlayTexture.NO_OVERLAY,
                null
            );
            collector.submitModelPart(
                suitModel.leftLeg,
                poseStack,
                RenderTypes.armorCutoutNoCull(SUIT_TEXTURE),
                light,
                OverlayTexture.NO_OVERLAY,
                null
            );

            // Returns to the centred, rotated block frame so the glass and doors are neither
            // flipped nor scaled.
            poseStack.popPose();
        }

        // Desenha o vidro translúcido da esquerda e direita
        collector.submitModelPart(
            model.getSideGlass(),
            poseStack,
            RenderTypes.entityTranslucentCull(TEXTURE),
            light,
            OverlayTexture.NO_OVERLAY,
            null
        );

        // Deslocamento das portas (abertura máxima de 5.5 pixels)
        float gap = 5.5f / 16.0f;
        float progress = state.doorProgress;
        // doorProgress is 0 or 1 from extractRenderState, so each door moves by either 0 or 5.5/16
        // = 0.34375 blocks. A fractional progress would slide the doors proportionally.
        float currentGap = gap * progress;

        // Porta da esquerda
        poseStack.pushPose();
        // The left door, built from x -6 to 0 pixels, slides toward -X inside its own push and
        // pop, so its offset does not carry over to the right door.
        poseStack.translate(-currentGap, 0.0f, 0.0f);
        collector.submitModelPart(
            model.getLeftDoor(),
            poseStack,
            RenderTypes.entityTranslucentCull(TEXTURE),
            light,
            OverlayTexture.NO_OVERLAY,
            null
        );
        poseStack.popPose();

        // Porta da direita
        poseStack.pushPose();
        // The positive offset mirrors the left door. With both doors fully moved, an 11-pixel
        // opening appears between them.
        poseStack.translate(currentGap, 0.0f, 0.0f);
        collector.submitModelPart(
            model.getRightDoor(),
            poseStack,
            RenderTypes.entityTranslucentCull(TEXTURE),
            light,
            OverlayTexture.NO_OVERLAY,
            null
        );
        poseStack.popPose();

        poseStack.popPose();
    }
}
