/*
 * Defines a mole-shaped, jointed mesh and poses it each frame from a CyberMoleRenderState.
 * createBodyLayer nests head, claws, hind legs and exhaust under a body part, with the drill under
 * the head, on a 128x128 texture. The constructor looks those parts up by the same names from the
 * baked root. setupAnim picks exactly one pose, checked in the order deactivated, burrowed,
 * sitting, then walking.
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

public class CyberMoleModel extends EntityModel<CyberMoleRenderState> {
	private final ModelPart root;
	private final ModelPart body;
	private final ModelPart head;
	private final ModelPart drill;
	private final ModelPart leftFrontClaw;
	private final ModelPart rightFrontClaw;
	private final ModelPart leftHindLeg;
	private final ModelPart rightHindLeg;
	private final ModelPart exhaust;

	/**
	 * Each lookup must use a name given in createBodyLayer and go through the same parent it was
	 * added to: the head comes from the body, and the drill from the head.
	 */
	public CyberMoleModel(ModelPart root) {
		super(root);
		this.root = root;
		this.body = root.getChild("body");
		this.head = body.getChild("head");
		this.drill = head.getChild("drill");
		this.leftFrontClaw = body.getChild("left_front_claw");
		this.rightFrontClaw = body.getChild("right_front_claw");
		this.leftHindLeg = body.getChild("left_hind_leg");
		this.rightHindLeg = body.getChild("right_hind_leg");
		this.exhaust = body.getChild("exhaust");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition mesh = new MeshDefinition();
		PartDefinition root = mesh.getRoot();

		// The body pivot sits at y 18, and setupAnim moves it between 18, 19.5 and 22.5. All other
		// parts are children of the body, so lowering the body lowers the whole model with it.
		PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create()
				.texOffs(0, 0).addBox(-4.0F, -3.0F, -6.0F, 8.0F, 6.0F, 12.0F)
				.texOffs(0, 19).addBox(-5.0F, -4.5F, -6.5F, 10.0F, 3.0F, 4.0F)
				.texOffs(0, 27).addBox(-4.5F, -4.2F, -2.5F, 9.0F, 3.0F, 4.0F)
				.texOffs(0, 35).addBox(-4.0F, -3.8F, 1.5F, 8.0F, 2.0F, 4.0F)
				.texOffs(0, 42).addBox(4.0F, -1.0F, -4.5F, 2.0F, 3.0F, 9.0F)
				.texOffs(0, 55).addBox(-6.0F, -1.0F, -4.5F, 2.0F, 3.0F, 9.0F)
				.texOffs(0, 68).addBox(-3.0F, 2.8F, -5.0F, 6.0F, 1.0F, 10.0F),
			PartPose.offset(0.0F, 18.0F, 0.0F));

		PartDefinition head = body.addOrReplaceChild("head", CubeListBuilder.create()
				.texOffs(42, 0).addBox(-2.5F, -2.0F, -5.0F, 5.0F, 4.0F, 5.0F)
				.texOffs(42, 10).addBox(-3.0F, -2.8F, -4.6F, 6.0F, 2.0F, 4.0F)
				.texOffs(42, 17).addBox(-2.0F, -1.2F, -5.4F, 4.0F, 1.0F, 1.0F)
				.texOffs(42, 20).addBox(-2.0F, -2.0F, -6.4F, 4.0F, 4.0F, 2.0F),
			PartPose.offset(0.0F, -0.5F, -6.0F));

		// The pivot is at z -6.4 in head space, which lines up with the front face of the head's
		// last box. Rotating zRot therefore spins the drill in place about its forward axis.
		head.addOrReplaceChild("drill", CubeListBuilder.create()
			.texOffs(64, 0).addBox(-1.5F, -1.5F, -2.5F, 3.0F, 3.0F, 3.0F)
			.texOffs(64, 7).addBox(-1.0F, -1.0F, -5.0F, 2.0F, 2.0F, 3.0F)
			.texOffs(64, 13).addBox(-1.0F, -1.0F, -7.0F, 2.0F, 2.0F, 2.0F)
			.texOffs(64, 18).addBox(-0.5F, -0.5F, -8.5F, 1.0F, 1.0F, 2.0F),
		PartPose.offset(0.0F, 0.0F, -6.4F));

		body.addOrReplaceChild("left_front_claw", CubeListBuilder.create()
				.texOffs(78, 0).addBox(-0.5F, -1.5F, -1.5F, 3.0F, 4.0F, 4.0F)
				.texOffs(78, 9).addBox(0.4F, -2.4F, -1.2F, 1.0F, 1.0F, 3.0F)
				.texOffs(78, 14).addBox(0.2F, 1.5F, -4.5F, 4.0F, 3.0F, 5.0F)
				.texOffs(78, 23).addBox(0.4F, 2.5F, -7.2F, 1.0F, 1.0F, 3.0F)
				.texOffs(78, 28).addBox(1.6F, 2.4F, -8.0F, 1.0F, 1.0F, 4.0F)
				.texOffs(78, 34).addBox(2.8F, 2.5F, -7.2F, 1.0F, 1.0F, 3.0F),
			PartPose.offset(4.8F, 1.0F, -3.5F));

		body.addOrReplaceChild("right_front_claw", CubeListBuilder.create()
				.texOffs(98, 0).addBox(-2.5F, -1.5F, -1.5F, 3.0F, 4.0F, 4.0F)
				.texOffs(98, 9).addBox(-1.4F, -2.4F, -1.2F, 1.0F, 1.0F, 3.0F)
				.texOffs(98, 14).addBox(-4.2F, 1.5F, -4.5F, 4.0F, 3.0F, 5.0F)
				.texOffs(98, 23).addBox(-1.4F, 2.5F, -7.2F, 1.0F, 1.0F, 3.0F)
				.texOffs(98, 28).addBox(-2.6F, 2.4F, -8.0F, 1.0F, 1.0F, 4.0F)
				.texOffs(98, 34).addBox(-3.8F, 2.5F, -7.2F, 1.0F, 1.0F, 3.0F),
			PartPose.offset(-4.8F, 1.0F, -3.5F));

		body.addOrReplaceChild("left_hind_leg", CubeListBuilder.create()
			.texOffs(36, 42).addBox(-0.5F, -1.0F, -1.5F, 3.0F, 3.0F, 3.0F)
			.texOffs(36, 49).addBox(-0.5F, 1.8F, -2.5F, 3.0F, 2.0F, 4.0F),
		PartPose.offset(4.5F, 2.0F, 4.0F));

		body.addOrReplaceChild("right_hind_leg", CubeListBuilder.create()
			.texOffs(52, 42).addBox(-2.5F, -1.0F, -1.5F, 3.0F, 3.0F, 3.0F)
			.texOffs(52, 49).addBox(-2.5F, 1.8F, -2.5F, 3.0F, 2.0F, 4.0F),
		PartPose.offset(-4.5F, 2.0F, 4.0F));

		body.addOrReplaceChild("exhaust", CubeListBuilder.create()
			.texOffs(68, 42).addBox(-2.0F, -1.0F, 0.0F, 4.0F, 2.0F, 3.0F)
			.texOffs(68, 48).addBox(0.8F, -2.0F, 0.8F, 1.0F, 1.0F, 2.0F)
			.texOffs(68, 52).addBox(-1.8F, -2.0F, 0.8F, 1.0F, 1.0F, 2.0F)
			.texOffs(68, 56).addBox(-0.5F, 0.0F, 2.2F, 1.0F, 1.0F, 3.0F),
		PartPose.offset(0.0F, -1.0F, 6.0F));

		// The texture size must cover every texOffs used above, the largest being u 98 for the
		// right claw.
		return LayerDefinition.create(mesh, 128, 128);
	}

	@Override
	public void setupAnim(CyberMoleRenderState state) {
		super.setupAnim(state);
		// The state stores the look angles in degrees, but ModelPart rotations are in radians.
		float headPitch = state.xRot * Mth.DEG_TO_RAD;
		float headYaw = state.yRot * Mth.DEG_TO_RAD;

		// Every branch below sets body.y, the claws, the legs and the drill, and every branch
		// except walking also sets head.xRot. No pose is left over from an earlier frame.
		// head.yRot keeps the look yaw in all poses.
		body.xRot = 0.0F;
		body.yRot = 0.0F;
		head.xRot = headPitch;
		head.yRot = headYaw;

		// This check comes first, so a mole that is both deactivated and burrowed shows the
		// slumped deactivated pose.
		if (state.isDeactivated) {
			body.y = 19.5F;
			head.xRot = 0.45F;
			leftFrontClaw.xRot = 0.2F;
			rightFrontClaw.xRot = 0.2F;
			leftHindLeg.xRot = 0.0F;
			rightHindLeg.xRot = 0.0F;
			drill.zRot = 0.0F;
			return;
		}

		if (state.isBurrowed) {
			body.y = 22.5F;
			head.xRot = -0.15F;
			// The spin grows linearly with time. At 10 ticks the drill has turned 8 radians.
			drill.zRot = state.animationTicks * 0.8F;

			// The sine has a period of about 12.6 ticks (2π/0.5). With the 0.6 base, the claws
			// swing between 0.15 and 1.05 radians in opposite phase.
			float digCycle = Mth.sin(state.animationTicks * 0.5F) * 0.45F;
			leftFrontClaw.xRot = 0.6F + digCycle;
			rightFrontClaw.xRot = 0.6F - digCycle;
			leftHindLeg.xRot = -0.2F;
			rightHindLeg.xRot = -0.2F;
			return;
		}

		if (state.isSitting) {
			body.y = 19.5F;
			head.xRot = 0.1F;
			leftFrontClaw.xRot = -0.3F;
			rightFrontClaw.xRot = -0.3F;
			leftHindLeg.xRot = 0.5F;
			rightHindLeg.xRot = 0.5F;
			drill.zRot = 0.0F;
			return;
		}

		body.y = 18.0F;
		// While walking, the drill angle comes from the entity's own rotation rather than from
		// elapsed ticks.
		drill.zRot = state.drillRotation;

		float walkSpeed = state.walkAnimationSpeed;
		float walkPos = state.walkAnimationPos;
		// Diagonal limbs move together: the left front claw and the right hind leg share a phase,
		// while the other pair is offset by π. A walkSpeed of 0 zeroes every swing.
		leftFrontClaw.xRot = Mth.cos(walkPos * 0.6662F) * 1.2F * walkSpeed;
		rightFrontClaw.xRot = Mth.cos(walkPos * 0.6662F + (float) Math.PI) * 1.2F * walkSpeed;
		leftHindLeg.xRot = Mth.cos(walkPos * 0.6662F + (float) Math.PI) * 1.2F * walkSpeed;
		rightHindLeg.xRot = Mth.cos(walkPos * 0.6662F) * 1.2F * walkSpeed;
	}
}
