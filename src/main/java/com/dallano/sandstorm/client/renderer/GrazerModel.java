/*
 * Defines and animates a four-legged grazer model on a 128 by 128 texture. createBodyLayer builds
 * a named part tree, and the constructor looks up those same names, so a rename must be made in
 * both places. Each frame setupAnim reads a GrazerRenderState and shows or hides the back
 * canisters. It then either snaps into a fixed lying pose and stops, or restores the standing
 * positions and applies a leg swing, neck bob, head look and tail sway.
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

public class GrazerModel extends EntityModel<GrazerRenderState> {
   private final ModelPart root;
   private final ModelPart body;
   private final ModelPart canisters;
   private final ModelPart neck;
   private final ModelPart head;
   private final ModelPart rightFrontLeg;
   private final ModelPart leftFrontLeg;
   private final ModelPart rightHindLeg;
   private final ModelPart leftHindLeg;
   private final ModelPart tail;

   /**
    * Canisters and head are nested under body and neck, so they inherit their parent's position
    * and rotation; the antlers are never looked up and simply follow the head.
    */
   public GrazerModel(ModelPart root) {
      super(root);
      this.root = root;
      this.body = root.getChild("body");
      this.canisters = this.body.getChild("canisters");
      this.neck = root.getChild("neck");
      this.head = this.neck.getChild("head");
      this.rightFrontLeg = root.getChild("right_front_leg");
      this.leftFrontLeg = root.getChild("left_front_leg");
      this.rightHindLeg = root.getChild("right_hind_leg");
      this.leftHindLeg = root.getChild("left_hind_leg");
      this.tail = root.getChild("tail");
   }

   /**
    * Boxes are in model pixels with y pointing down, and each PartPose offset places a part's
    * pivot relative to its parent; the legs pivot at y 11, the same height as the body.
    */
   public static LayerDefinition createBodyLayer() {
      MeshDefinition mesh = new MeshDefinition();
      PartDefinition root = mesh.getRoot();

      // Body: corpo principal retangular e horizontal
      PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create()
            .texOffs(0, 32).addBox(-4.5F, -4.0F, -8.0F, 9.0F, 8.0F, 16.0F)
            .texOffs(0, 58).addBox(-4.0F, -5.5F, -6.0F, 8.0F, 2.0F, 12.0F)
            .texOffs(42, 58).addBox(-3.5F, 3.5F, -5.0F, 7.0F, 2.0F, 10.0F),
            PartPose.offset(0.0F, 11.0F, 0.0F));

      // Body Canisters: canisters no dorso (pendurados de forma paralela)
      body.addOrReplaceChild("canisters", CubeListBuilder.create()
            // Base plate connection horizontal
            .texOffs(52, 32).addBox(-4.0F, -5.0F, -1.0F, 8.0F, 2.0F, 9.0F)
            .texOffs(52, 44).addBox(-3.5F, -8.5F, 0.0F, 3.0F, 5.0F, 3.0F)
            .texOffs(52, 44).addBox(0.5F, -8.5F, 0.0F, 3.0F, 5.0F, 3.0F)
            .texOffs(66, 44).addBox(-3.5F, -8.5F, 4.0F, 3.0F, 5.0F, 3.0F)
            .texOffs(66, 44).addBox(0.5F, -8.5F, 4.0F, 3.0F, 5.0F, 3.0F),
            PartPose.offset(0.0F, 0.0F, 0.0F));

      // Neck: cilindrico leve projetando para frente
      PartDefinition neck = root.addOrReplaceChild("neck", CubeListBuilder.create()
            .texOffs(0, 74).addBox(-2.0F, -8.0F, -3.0F, 4.0F, 10.0F, 4.0F)
            .texOffs(18, 74).addBox(-2.5F, -7.0F, -4.5F, 5.0F, 8.0F, 2.0F), // Gills
            PartPose.offset(0.0F, 9.0F, -7.0F));

      // Head: cubo com gills, boca e chifres ramificados
      PartDefinition head = neck.addOrReplaceChild("head", CubeListBuilder.create()
            .texOffs(0, 0).addBox(-3.0F, -3.0F, -5.0F, 6.0F, 6.0F, 6.0F) // Main skull cube
            .texOffs(26, 0).addBox(-2.0F, -1.0F, -10.0F, 4.0F, 3.0F, 5.0F) // Snout muzzle
            .texOffs(0, 14).addBox(-2.5F, -2.0F, -5.2F, 5.0F, 2.0F, 1.0F) // Mouth / front jaw
            .texOffs(14, 14).addBox(2.5F, -5.0F, -2.0F, 1.0F, 3.0F, 2.0F) // Left gill tuft
            .texOffs(14, 14).addBox(-3.5F, -5.0F, -2.0F, 1.0F, 3.0F, 2.0F), // Right gill tuft
            PartPose.offset(0.0F, -7.0F, -2.5F));

      // Chifres como whip-stalks cruzando entre si
      head.addOrReplaceChild("antlers", CubeListBuilder.create()
            .texOffs(46, 0).addBox(-1.0F, -5.0F, -4.0F, 2.0F, 3.0F, 2.0F) // Skull base socket
            // Left antler branch
            .texOffs(46, 7).addBox(1.0F, -9.0F, -3.0F, 2.0F, 6.0F, 2.0F) // Main stalk
            .texOffs(56, 7).addBox(2.0F, -13.0F, -1.0F, 2.0F, 5.0F, 2.0F) // Antler tip segment 1
            .texOffs(66, 7).addBox(1.5F, -10.0F, 1.0F, 1.0F, 3.0F, 3.0F) // Cross-bridge spike
            // Right antler branch
            .texOffs(46, 7).addBox(-3.0F, -9.0F, -3.0F, 2.0F, 6.0F, 2.0F) // Main stalk
            .texOffs(56, 7).addBox(-4.0F, -13.0F, -1.0F, 2.0F, 5.0F, 2.0F) // Antler tip segment 1
            .texOffs(66, 7).addBox(-2.5F, -10.0F, 1.0F, 1.0F, 3.0F, 3.0F), // Cross-bridge spike
            PartPose.offset(0.0F, 0.0F, 0.0F));

      // 4 Legs: pernas de duas partes (coxa e canela)
      root.addOrReplaceChild("right_front_leg", CubeListBuilder.create()
            .texOffs(0, 92).addBox(-1.5F, 0.0F, -2.0F, 3.0F, 6.0F, 4.0F) // Upper thigh joint
            .texOffs(16, 92).addBox(-1.0F, 6.0F, -1.5F, 2.0F, 7.0F, 3.0F), // Shin & foot
            PartPose.offset(-3.5F, 11.0F, -5.5F));
      // Left and right legs share boxes and texture regions and differ only in the sign of the x
      // offset, ±3.5.
      root.addOrReplaceChild("left_front_leg", CubeListBuilder.create()
            .texOffs(0, 92).addBox(-1.5F, 0.0F, -2.0F, 3.0F, 6.0F, 4.0F)
            .texOffs(16, 92).addBox(-1.0F, 6.0F, -1.5F, 2.0F, 7.0F, 3.0F),
            PartPose.offset(3.5F, 11.0F, -5.5F));

      // Hind legs have a thicker thigh and pivot 5.5 pixels behind centre, mirroring the front
      // legs' −5.5.
      root.addOrReplaceChild("right_hind_leg", CubeListBuilder.create()
            .texOffs(28, 92).addBox(-2.0F, 0.0F, -2.5F, 4.0F, 7.0F, 5.0F) // Thigh
            .texOffs(48, 92).addBox(-1.0F, 7.0F, -1.5F, 2.0F, 6.0F, 3.0F), // Lower leg
            PartPose.offset(-3.5F, 11.0F, 5.5F));
      root.addOrReplaceChild("left_hind_leg", CubeListBuilder.create()
            .texOffs(28, 92).addBox(-2.0F, 0.0F, -2.5F, 4.0F, 7.0F, 5.0F)
            .texOffs(48, 92).addBox(-1.0F, 7.0F, -1.5F, 2.0F, 6.0F, 3.0F),
            PartPose.offset(3.5F, 11.0F, 5.5F));

      // Tail: agulha oscilante na traseira do corpo
      root.addOrReplaceChild("tail", CubeListBuilder.create()
            .texOffs(60, 92).addBox(-1.0F, 0.0F, 0.0F, 2.0F, 5.0F, 2.0F),
            PartPose.offset(0.0F, 8.0F, 8.0F));

      // Every texOffs above is measured against this 128 by 128 size, so it has to match the
      // texture files.
      return LayerDefinition.create(mesh, 128, 128);
   }

   @Override
   public void setupAnim(GrazerRenderState state) {
      super.setupAnim(state);
      float walkPos = state.walkAnimationPos;
      float walkSpeed = state.walkAnimationSpeed;

      // The canisters are a child of body, so this hides all five of their boxes but leaves the
      // body shown.
      this.canisters.visible = state.areCanistersIntact;

      // Animação de desativado: deita no chão e fica imóvel
      if (state.isDeactivated) {
         // Lying pose: the body drops from 11 to 18 and every leg pivot from 11 to 21, with the
         // front legs at −1.3 rad and the hind legs at +1.3 rad.
         this.body.setPos(0.0F, 18.0F, 0.0F); 
         this.neck.setPos(0.0F, 17.0F, -7.0F);
         this.neck.xRot = 0.5F; // Inclina o pescoço para o chão
         this.head.xRot = 0.3F;
         this.head.yRot = 0.0F;
         
         this.rightFrontLeg.setPos(-3.5F, 21.0F, -5.5F);
         this.rightFrontLeg.xRot = -1.3F;
         this.leftFrontLeg.setPos(3.5F, 21.0F, -5.5F);
         this.leftFrontLeg.xRot = -1.3F;
         this.rightHindLeg.setPos(-3.5F, 21.0F, 5.5F);
         this.rightHindLeg.xRot = 1.3F;
         this.leftHindLeg.setPos(3.5F, 21.0F, 5.5F);
         this.leftHindLeg.xRot = 1.3F;
         // Returning early skips the walk swing and tail sway, so the lying pose gets no motion.
         return;
      }

      // Standing positions are rewritten every frame with the createBodyLayer values, which undoes
      // the lying pose's offsets.
      this.body.setPos(0.0F, 11.0F, 0.0F);
      this.neck.setPos(0.0F, 9.0F, -7.0F);
      // The neck rests at −0.1 rad and bobs at half the leg frequency; when walkSpeed is 0 it
      // stays at exactly −0.1.
      this.neck.xRot = -0.1F + Mth.cos(walkPos * 0.3331F) * 0.08F * walkSpeed;
      // Look angles arrive in degrees; 45 degrees becomes about 0.785 rad.
      this.head.yRot = state.yRot * (float) (Math.PI / 180.0);
      this.head.xRot = state.xRot * (float) (Math.PI / 180.0);

      this.rightFrontLeg.setPos(-3.5F, 11.0F, -5.5F);
      this.leftFrontLeg.setPos(3.5F, 11.0F, -5.5F);
      this.rightHindLeg.setPos(-3.5F, 11.0F, 5.5F);
      this.leftHindLeg.setPos(3.5F, 11.0F, 5.5F);

      // Diagonal pairs swing together, and the other pair is offset by π; at walkSpeed 0.5 with
      // cos = 1, the right front leg is at 0.7 rad and the left front at −0.7.
      this.rightFrontLeg.xRot = Mth.cos(walkPos * 0.6662F) * 1.4F * walkSpeed;
      this.leftFrontLeg.xRot = Mth.cos(walkPos * 0.6662F + (float) Math.PI) * 1.4F * walkSpeed;
      this.rightHindLeg.xRot = Mth.cos(walkPos * 0.6662F + (float) Math.PI) * 1.4F * walkSpeed;
      this.leftHindLeg.xRot = Mth.cos(walkPos * 0.6662F) * 1.4F * walkSpeed;

      // The tail runs off the render clock, not walking, so it sways while standing; its period is
      // 2π / 0.2, about 31.4 ticks.
      this.tail.zRot = Mth.cos(state.animationTicks * 0.2F) * 0.15F;
   }

   public ModelPart getRoot() {
      return this.root;
   }
}
