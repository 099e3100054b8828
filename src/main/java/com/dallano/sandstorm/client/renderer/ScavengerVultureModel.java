/*
 * Builds the vulture mesh on a 128x128 texture: a body carrying the neck (with the head), the tail
 * and both wings, plus two legs attached directly to the root. setupAnim first aims the head from
 * the state's yaw and pitch. It then chooses a pose from the deactivated flag and the integer
 * vultureState. Deactivated gives a slump, state 2 and state 7 each have their own motion, states
 * 1, 4 and 6 share a forward-tilted pose, state 3 flaps fast, and any other value flaps slowly.
 * The oscillations are sines and cosines of animationTicks, so they depend on the renderer filling
 * that clock.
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

public class ScavengerVultureModel extends EntityModel<ScavengerVultureRenderState> {
	private final ModelPart root;
	private final ModelPart body;
	private final ModelPart neck;
	private final ModelPart head;
	private final ModelPart rightWing;
	private final ModelPart leftWing;
	private final ModelPart tail;
	private final ModelPart rightLeg;
	private final ModelPart leftLeg;

	public ScavengerVultureModel(ModelPart root) {
		super(root);
		this.root = root;
		this.body = root.getChild("body");
		// Neck, head, tail and wings are children of body, so any body.xRot tilt carries them
		// along; the legs hang from the root and do not tilt with the body.
		this.neck = this.body.getChild("neck");
		this.head = this.neck.getChild("head");
		this.tail = this.body.getChild("tail");
		this.rightWing = this.body.getChild("right_wing");
		this.leftWing = this.body.getChild("left_wing");
		this.rightLeg = root.getChild("right_leg");
		this.leftLeg = root.getChild("left_leg");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshDefinition = new MeshDefinition();
		PartDefinition partDefinition = meshDefinition.getRoot();

		// Corpo / Tronco
		PartDefinition body = partDefinition.addOrReplaceChild("body", CubeListBuilder.create()
				.texOffs(0, 32).addBox(-4.0f, -3.5f, -6.0f, 8.0f, 7.0f, 13.0f)
				.texOffs(0, 54).addBox(-3.0f, -5.5f, -2.0f, 6.0f, 2.0f, 8.0f), PartPose.offset(0.0f, 13.0f, 0.0f));

		// Pescoço / Cabeça
		PartDefinition neck = body.addOrReplaceChild("neck", CubeListBuilder.create()
				.texOffs(44, 32).addBox(-2.0f, -6.0f, -3.0f, 4.0f, 7.0f, 4.0f), PartPose.offset(0.0f, -1.0f, -6.0f));

		// The head's pivot sits at the top of the neck, so head rotations turn it about that joint
		// while neck rotations move the head as a whole.
		neck.addOrReplaceChild("head", CubeListBuilder.create()
				.texOffs(0, 0).addBox(-2.5f, -2.5f, -5.0f, 5.0f, 5.0f, 5.0f)
				.texOffs(22, 0).addBox(-1.5f, -1.0f, -9.0f, 3.0f, 3.0f, 4.0f) // Bico
				.texOffs(36, 0).addBox(-1.0f, 1.0f, -10.0f, 2.0f, 2.0f, 2.0f) // Ponta do bico
				.texOffs(0, 12).addBox(-1.0f, -3.5f, -4.0f, 2.0f, 2.0f, 3.0f), // Crista / Crest
				PartPose.offset(0.0f, -5.0f, -1.0f));

		// Cauda
		body.addOrReplaceChild("tail", CubeListBuilder.create()
				.texOffs(0, 66).addBox(-3.5f, -0.5f, 0.0f, 7.0f, 1.0f, 10.0f), PartPose.offset(0.0f, -1.0f, 7.0f));

		// Asas Direita
		body.addOrReplaceChild("right_wing", CubeListBuilder.create()
				.texOffs(44, 0).addBox(-10.0f, -0.5f, -4.0f, 10.0f, 1.0f, 8.0f)
				.texOffs(44, 11).addBox(-22.0f, -0.5f, -3.0f, 12.0f, 1.0f, 7.0f)
				.texOffs(44, 21).addBox(-28.0f, -0.5f, -2.0f, 6.0f, 1.0f, 5.0f),
				PartPose.offset(-4.0f, -1.5f, -2.0f));

		// Asas Esquerda (Imagem Espelhada)
		body.addOrReplaceChild("left_wing", CubeListBuilder.create()
				.texOffs(84, 0).addBox(0.0f, -0.5f, -4.0f, 10.0f, 1.0f, 8.0f)
				.texOffs(84, 11).addBox(10.0f, -0.5f, -3.0f, 12.0f, 1.0f, 7.0f)
				.texOffs(84, 21).addBox(22.0f, -0.5f, -2.0f, 6.0f, 1.0f, 5.0f),
				PartPose.offset(4.0f, -1.5f, -2.0f));

		// Pernas Direita
		partDefinition.addOrReplaceChild("right_leg", CubeListBuilder.create()
				.texOffs(0, 80).addBox(-1.0f, 0.0f, -1.0f, 2.0f, 7.0f, 2.0f)
				.texOffs(10, 80).addBox(-1.5f, 6.0f, -4.0f, 3.0f, 1.0f, 5.0f), PartPose.offset(-2.5f, 16.5f, 2.0f));

		// Pernas Esquerda
		partDefinition.addOrReplaceChild("left_leg", CubeListBuilder.create()
				.texOffs(0, 80).addBox(-1.0f, 0.0f, -1.0f, 2.0f, 7.0f, 2.0f)
				.texOffs(10, 80).addBox(-1.5f, 6.0f, -4.0f, 3.0f, 1.0f, 5.0f), PartPose.offset(2.5f, 16.5f, 2.0f));

		return LayerDefinition.create(meshDefinition, 128, 128);
	}

	@Override
	public void setupAnim(ScavengerVultureRenderState renderState) {
		super.setupAnim(renderState);

		// Rotação da cabeça
		this.head.yRot = renderState.yRot * ((float) Math.PI / 180.0F);
		// The state angles are in degrees and model parts use radians; for example, 90 becomes π/2
		// ≈ 1.571. The deactivated branch and states 2 and 7 overwrite this pitch below, so the
		// head follows the look pitch only in the other poses.
		this.head.xRot = renderState.xRot * ((float) Math.PI / 180.0F);

		// The deactivated flag is checked first, so it overrides whatever vultureState holds.
		if (renderState.isDeactivated) {
			// Abutre desativado: asas caídas e corpo frouxo
			this.rightWing.zRot = 0.95f; // caídas
			this.leftWing.zRot = -0.95f;
			this.rightWing.xRot = 0.35f;
			this.leftWing.xRot = 0.35f;
			this.neck.xRot = 0.4f; // pescoço largado
			// This fixed value replaces the look pitch set above, so a deactivated vulture's head
			// hangs regardless of where the entity is looking.
			this.head.xRot = 0.7f; // cabeça pendida
			this.body.xRot = 0.3f; // inclinado pra frente
			this.rightLeg.xRot = 0.15f;
			this.leftLeg.xRot = 0.15f;
		} else {
			int vultureState = renderState.vultureState;
			// State 2 bobs the neck and head in the same phase at rate 0.8, one cycle about every
			// 7.9 ticks, while the wings barely move, with zRot between 0.77 and 0.87.
			if (vultureState == 2) {
				this.body.xRot = 0.15f;
				this.neck.xRot = 0.35f + Mth.sin(renderState.animationTicks * 0.8f) * 0.25f;
				this.head.xRot = 0.2f + Mth.sin(renderState.animationTicks * 0.8f) * 0.3f;

				this.rightWing.zRot = 0.82f + Mth.sin(renderState.animationTicks * 0.4f) * 0.05f;
				this.leftWing.zRot = -0.82f - Mth.sin(renderState.animationTicks * 0.4f) * 0.05f;
				this.rightWing.xRot = 0.2f;
				this.leftWing.xRot = 0.2f;
				this.rightLeg.xRot = 0.0f;
				this.leftLeg.xRot = 0.0f;
			} else if (vultureState == 7) {
				// State 7 moves slowly, one cycle about every 41.9 ticks. The head uses cosine
				// where the neck uses sine, so the head runs a quarter cycle ahead of the neck.
				this.body.xRot = 0.05f;
				this.neck.xRot = 0.1f + Mth.sin(renderState.animationTicks * 0.15f) * 0.08f;
				this.head.xRot = -0.1f + Mth.cos(renderState.animationTicks * 0.15f) * 0.1f;
				this.rightWing.zRot = 0.82f;
				this.leftWing.zRot = -0.82f;
				this.rightWing.xRot = 0.15f;
				this.leftWing.xRot = 0.15f;
				this.rightLeg.xRot = 0.0f;
				this.leftLeg.xRot = 0.0f;
			} else if (vultureState != 1 && vultureState != 4 && vultureState != 6) {
				// This branch covers every value other than 1, 2, 4, 6 and 7, including the
				// default 0; within it, state 3 gets the fast flap and everything else gets the
				// slow one.
				if (vultureState == 3) {
					// The flap repeats about every 7.4 ticks (2π / 0.85) with a 0.65 rad swing,
					// and the left wing mirrors the right by sign. The cosine on xRot adds a sweep
					// a quarter cycle out of step, and the neck and head pitch are not set in this
					// branch.
					float panicFlap = Mth.sin(renderState.animationTicks * 0.85f) * 0.65f;
					this.body.xRot = -0.1f;
					this.rightWing.zRot = panicFlap;
					this.leftWing.zRot = -panicFlap;
					this.rightWing.xRot = Mth.cos(renderState.animationTicks * 0.85f) * 0.18f;
					this.leftWing.xRot = Mth.cos(renderState.animationTicks * 0.85f) * 0.18f;
					this.tail.xRot = -0.2f;
					this.rightLeg.xRot = 0.4f;
					this.leftLeg.xRot = 0.4f;
				} else {
					// The flap repeats about every 16.5 ticks with a 0.38 rad swing. The tail
					// sways at its own rate of 0.2, between -0.18 and -0.02, so tail and wings do
					// not stay in step.
					float flap = Mth.sin(renderState.animationTicks * 0.38f) * 0.38f;
					this.body.xRot = 0.0f;
					this.neck.xRot = 0.0f;
					this.rightWing.zRot = flap;
					this.leftWing.zRot = -flap;
					this.rightWing.xRot = Mth.cos(renderState.animationTicks * 0.38f) * 0.08f;
					this.leftWing.xRot = Mth.cos(renderState.animationTicks * 0.38f) * 0.08f;
					this.tail.xRot = -0.10f + Mth.cos(renderState.animationTicks * 0.2f) * 0.08f;
					this.rightLeg.xRot = 0.35f;
					this.leftLeg.xRot = 0.35f;
				}
			} else {
				// States 1, 4 and 6 share this tilted pose with steady half-raised wings, and the
				// head keeps the look pitch set above.
				this.body.xRot = 0.65f;
				this.neck.xRot = -0.3f;
				this.rightWing.zRot = 0.35f;
				this.leftWing.zRot = -0.35f;
				this.rightWing.xRot = 0.55f;
				this.leftWing.xRot = 0.55f;
				// State 4 swings the legs further forward (0.75) than states 1 and 6 do (0.55).
				this.rightLeg.xRot = vultureState == 4 ? 0.75f : 0.55f;
				this.leftLeg.xRot = vultureState == 4 ? 0.75f : 0.55f;
			}
		}
	}

	public ModelPart getRoot() {
		return this.root;
	}
}
