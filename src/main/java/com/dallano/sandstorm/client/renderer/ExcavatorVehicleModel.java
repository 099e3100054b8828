/*
 * Builds and animates the excavator's model: one chassis part carries every body box, and a drill
 * head child spins about its own z axis. createBodyLayer defines the mesh on a 256 by 256 texture,
 * and the constructor looks up parts by the exact names "chassis" and "drillHead" given there.
 * Because the drill head hangs off the chassis, it inherits the chassis offset and half-turn.
 * setupAnim sets only the drill head's roll from the state's animation ticks, faster when the
 * state reports a vehicle.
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

public class ExcavatorVehicleModel extends EntityModel<ExcavatorVehicleRenderState> {
	private final ModelPart root;
	private final ModelPart chassis;
	private final ModelPart drillHead;

	public ExcavatorVehicleModel(ModelPart root) {
		super(root);
		this.root = root;
		this.chassis = root.getChild("chassis");
		// The drill head is a child of the chassis, so it must be fetched from the chassis rather
		// than from the root.
		this.drillHead = this.chassis.getChild("drillHead");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		// The chassis is offset 22 units on y and rotated by PI about y, which turns every box and
		// the drill head half a turn around the vertical axis.
		PartDefinition chassis = partdefinition.addOrReplaceChild("chassis",
				CubeListBuilder.create()
						.texOffs(0, 0)
						.addBox(-12.0F, -8.0F, -14.0F, 24.0F, 6.0F, 28.0F) // Chassis central
						.texOffs(106, 0)
						.addBox(-11.0F, -6.0F, 14.0F, 22.0F, 5.0F, 3.0F) // Spoiler traseiro
						.texOffs(106, 10)
						.addBox(-8.0F, -12.0F, -15.0F, 16.0F, 8.0F, 2.0F) // Capota dianteira
						.texOffs(144, 10)
						.addBox(-9.0F, -18.0F, -14.0F, 2.0F, 10.0F, 2.0F) // Farol esquerdo
						.texOffs(144, 10)
						.addBox(7.0F, -18.0F, -14.0F, 2.0F, 10.0F, 2.0F) // Farol direito
						.texOffs(0, 36)
						.addBox(-17.0F, -4.0F, -16.0F, 5.0F, 7.0F, 32.0F) // Caçamba esquerda
						.texOffs(0, 36)
						.addBox(12.0F, -4.0F, -16.0F, 5.0F, 7.0F, 32.0F) // Caçamba direita
						.texOffs(76, 36)
						.addBox(-18.0F, -6.0F, -16.0F, 6.0F, 2.0F, 32.0F) // Borda esquerda
						.texOffs(76, 36)
						.addBox(12.0F, -6.0F, -16.0F, 6.0F, 2.0F, 32.0F) // Borda direita
						.texOffs(0, 77)
						.addBox(-8.0F, -18.0F, -8.0F, 16.0F, 10.0F, 16.0F) // Cabine
						.texOffs(66, 77)
						.addBox(-9.0F, -20.0F, -9.0F, 18.0F, 2.0F, 18.0F) // Janela superior
						.texOffs(0, 105)
						.addBox(-4.0F, -12.0F, -4.0F, 8.0F, 3.0F, 8.0F) // Base da torre
						.texOffs(34, 105)
						.addBox(-4.0F, -18.0F, -4.0F, 8.0F, 6.0F, 2.0F) // Viga frontal torre
						.texOffs(56, 105)
						.addBox(-7.0F, -23.0F, 7.0F, 4.0F, 3.0F, 3.0F) // Bicos esquerdos
						.texOffs(56, 105)
						.addBox(3.0F, -23.0F, 7.0F, 4.0F, 3.0F, 3.0F) // Bicos direitos
						.texOffs(72, 105)
						.addBox(-4.0F, -9.0F, 14.0F, 8.0F, 6.0F, 6.0F) // Bloco do motor
						.texOffs(102, 105)
						.addBox(-3.0F, -8.0F, 20.0F, 6.0F, 5.0F, 10.0F) // Escape
						.texOffs(136, 105)
						.addBox(-5.0F, -7.0F, 16.0F, 2.0F, 3.0F, 10.0F) // Bocal esquerdo
						.texOffs(136, 105)
						.addBox(3.0F, -7.0F, 16.0F, 2.0F, 3.0F, 10.0F), // Bocal direito
				PartPose.offsetAndRotation(0.0F, 22.0F, 0.0F, 0.0F, Mth.PI, 0.0F));

		// The pivot sits at z 30 in chassis space, and the drill boxes stretch along +z from 0 to
		// 20, so rolling about z spins them around their long axis; the four fins sit off-axis on
		// ±x and ±y so the spin is visible.
		chassis.addOrReplaceChild("drillHead",
				CubeListBuilder.create()
						.texOffs(0, 122)
						.addBox(-5.0F, -5.0F, 0.0F, 10.0F, 10.0F, 8.0F) // Base da broca
						.texOffs(38, 122)
						.addBox(-3.5F, -3.5F, 8.0F, 7.0F, 7.0F, 6.0F) // Corpo meio
						.texOffs(66, 122)
						.addBox(-2.0F, -2.0F, 14.0F, 4.0F, 4.0F, 6.0F) // Ponta da broca
						.texOffs(88, 122)
						.addBox(-1.0F, -7.0F, 2.0F, 2.0F, 2.0F, 4.0F) // Aleta superior
						.texOffs(88, 122)
						.addBox(-1.0F, 5.0F, 2.0F, 2.0F, 2.0F, 4.0F) // Aleta inferior
						.texOffs(88, 122)
						.addBox(-7.0F, -1.0F, 4.0F, 2.0F, 2.0F, 4.0F) // Aleta oeste
						.texOffs(88, 122)
						.addBox(5.0F, -1.0F, 4.0F, 2.0F, 2.0F, 4.0F), // Aleta leste
				PartPose.offset(0.0F, -5.5F, 30.0F));

		// These dimensions must match the texOffs layout, whose largest offsets are 144 on u and
		// 122 on v.
		return LayerDefinition.create(meshdefinition, 256, 256);
	}

	@Override
	public void setupAnim(ExcavatorVehicleRenderState state) {
		super.setupAnim(state);
		// The drill head turns at 0.85 rad per tick when isVehicle is set and 0.25 otherwise; at
		// 100 ticks that gives angles of 85 and 25 rad, which is never wrapped.
		float spinRate = state.isVehicle ? 0.85F : 0.25F;
		this.drillHead.zRot = state.animationTicks * spinRate;
	}

	public ModelPart getRoot() {
		return this.root;
	}
}
