/*
 * Builds the mesh for a four-legged mount and poses it each frame from a CyberSteedRenderState.
 * createBodyLayer declares every part as a direct child of the root on a 128x128 texture. The
 * constructor fetches the same parts by their string names, so the two lists of names must match.
 * setupAnim first decides which accessories are visible, then applies one of three poses:
 * collapsed when deactivated (returning early), sitting, or standing with a walk cycle. No part is
 * nested under the body, so the fuel canister and the four accessories stay on the torso only
 * because each pose gives them exactly the body's position and rotation.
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

public class CyberSteedModel extends EntityModel<CyberSteedRenderState> {
    private final ModelPart root;
    private final ModelPart body;
    /**
     * Hidden only when the canister has exploded; otherwise it follows the body's pose, sharing
     * its pivot.
     */
    private final ModelPart fuelCanister;
    private final ModelPart neck;
    private final ModelPart head;
    private final ModelPart rightFrontLeg;
    private final ModelPart leftFrontLeg;
    private final ModelPart rightHindLeg;
    private final ModelPart leftHindLeg;
    private final ModelPart tail;
    
    // Traits / Accessories
    private final ModelPart sonicTurret;
    /**
     * Like the other three trait parts, this is drawn only when its flag is set and the steed is
     * not deactivated; its pivot (0, 11, -1) is the body's, so setupAnim keeps it on the torso by
     * copying the body's pose.
     */
    private final ModelPart batteryPack;
    private final ModelPart speedOverdrive;
    private final ModelPart cargoPanniers;

    /**
     * Each getChild name must equal a name passed to addOrReplaceChild in createBodyLayer; the
     * root is expected to be baked from that layer, as CyberSteedRenderer does.
     */
    public CyberSteedModel(ModelPart root) {
        super(root);
        this.root = root;
        this.body = root.getChild("body");
        this.fuelCanister = root.getChild("fuel_canister");
        this.neck = root.getChild("neck");
        this.head = root.getChild("head");
        this.rightFrontLeg = root.getChild("right_front_leg");
        this.leftFrontLeg = root.getChild("left_front_leg");
        this.rightHindLeg = root.getChild("right_hind_leg");
        this.leftHindLeg = root.getChild("left_hind_leg");
        this.tail = root.getChild("tail");

        // Trait Accessories
        this.sonicTurret = root.getChild("sonic_turret");
        this.batteryPack = root.getChild("battery_pack");
        this.speedOverdrive = root.getChild("speed_overdrive");
        this.cargoPanniers = root.getChild("cargo_panniers");
    }

    /**
     * Boxes are in model units with y growing downward. A texOffs value is the top-left corner of
     * the box's unfolded UV strip, which is 2*(depth+width) wide and depth+height tall. For the
     * 10x10x16 torso at (0, 32) that is 52 by 26, ending at v=58, exactly where the top armour
     * plate's strip starts.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // Body (Rectangular military torso)
        root.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(0, 32)
                .addBox(-5.0F, -5.0F, -8.0F, 10.0F, 10.0F, 16.0F)
                .texOffs(0, 58)
                .addBox(-4.0F, -6.85F, -5.5F, 8.0F, 2.0F, 5.0F) // Armor plate top Middle
                .texOffs(32, 58)
                .addBox(-3.5F, 4.85F, -6.0F, 7.0F, 2.0F, 12.0F), // Armor plate bottom
                PartPose.offset(0.0F, 11.0F, -1.0F));

        // Fuel Canister (Dorsal dune buggy style tank)
        root.addOrReplaceChild("fuel_canister", CubeListBuilder.create()
                .texOffs(52, 32)
                .addBox(-3.0F, -8.2F, 2.0F, 6.0F, 4.0F, 7.0F)
                .texOffs(52, 43)
                .addBox(-2.0F, -6.65F, 9.0F, 4.0F, 2.0F, 2.0F) // Valve
                .texOffs(52, 47)
                .addBox(-2.0F, -6.65F, 0.0F, 4.0F, 2.0F, 2.0F), // Metal rim
                PartPose.offset(0.0F, 11.0F, -1.0F));

        // Sonic Turret (Barrel & Mounts)
        root.addOrReplaceChild("sonic_turret", CubeListBuilder.create()
                .texOffs(0, 112)
                .addBox(-2.0F, -8.85F, -7.5F, 4.0F, 2.0F, 2.0F) // Main barrel
                .texOffs(12, 112)
                .addBox(-2.5F, -9.85F, -9.5F, 1.5F, 1.5F, 3.0F) // Right cooling module
                .texOffs(12, 112)
                .addBox(1.0F, -9.85F, -9.5F, 1.5F, 1.5F, 3.0F), // Left cooling module
                PartPose.offset(0.0F, 11.0F, -1.0F));

        // Battery Pack (Side battery canisters)
        root.addOrReplaceChild("battery_pack", CubeListBuilder.create()
                .texOffs(24, 112)
                .addBox(3.5F, -8.0F, 1.5F, 2.0F, 4.0F, 6.0F)
                .texOffs(24, 112)
                .addBox(-5.5F, -8.0F, 1.5F, 2.0F, 4.0F, 6.0F)
                .texOffs(40, 112)
                .addBox(3.2F, -7.0F, 2.0F, 0.5F, 2.2F, 5.0F) // Glowing detail left
                .texOffs(40, 112)
                .addBox(-3.7F, -7.0F, 2.0F, 0.5F, 2.2F, 5.0F), // Glowing detail right
                PartPose.offset(0.0F, 11.0F, -1.0F));

        // Speed Overdrive (Thrusters under rear saddle)
        root.addOrReplaceChild("speed_overdrive", CubeListBuilder.create()
                .texOffs(52, 112)
                .addBox(3.5F, -3.5F, 6.5F, 2.0F, 3.0F, 4.0F)
                .texOffs(52, 112)
                .addBox(-5.5F, -3.5F, 6.5F, 2.0F, 3.0F, 4.0F)
                .texOffs(64, 112)
                .addBox(3.8F, -3.0F, 10.5F, 1.4F, 2.0F, 1.5F) // Exhaust outlet glowing
                .texOffs(64, 112)
                .addBox(-5.2F, -3.0F, 10.5F, 1.4F, 2.0F, 1.5F), // Exhaust outlet glowing
                PartPose.offset(0.0F, 11.0F, -1.0F));

        // Cargo Panniers (Saddlebags)
        root.addOrReplaceChild("cargo_panniers", CubeListBuilder.create()
                .texOffs(76, 112)
                .addBox(5.2F, -4.5F, -4.5F, 2.5F, 6.0F, 8.0F)
                .texOffs(76, 112)
                .addBox(-7.7F, -4.5F, -4.5F, 2.5F, 6.0F, 8.0F)
                .texOffs(98, 112)
                .addBox(5.5F, -3.0F, -3.0F, 2.4F, 3.0F, 5.0F) // Metallic clasps
                .texOffs(98, 112)
                .addBox(-7.9F, -3.0F, -3.0F, 2.4F, 3.0F, 5.0F), // Metallic clasps
                PartPose.offset(0.0F, 11.0F, -1.0F));

        // Neck (Robotic vertebrae and serpentine layout)
        root.addOrReplaceChild("neck", CubeListBuilder.create()
                .texOffs(0, 68)
                .addBox(-2.5F, -9.0F, -4.0F, 5.0F, 11.0F, 5.0F) // Thick base
                .texOffs(20, 68)
                .addBox(-1.5F, -8.0F, 1.0F, 3.0F, 9.0F, 2.0F), // Spinal plate
                PartPose.offset(0.0F, 8.0F, -7.0F));

        // Head (Armor helm with eye visor and horse style ears)
        root.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(0, 0)
                .addBox(-3.5F, -3.5F, -4.0F, 7.0F, 7.0F, 8.0F) // Main skull cast
                .texOffs(30, 0)
                .addBox(-2.5F, -1.5F, -10.0F, 5.0F, 5.0F, 6.0F) // Muzzle / Jaw
                .texOffs(52, 0)
                .addBox(-3.0F, -2.5F, -6.15F, 6.0F, 2.0F, 2.0F) // Eye visor protector horizontal strip
                .texOffs(0, 15)
                .addBox(-4.5F, -6.5F, -2.0F, 2.0F, 4.0F, 8.0F) // Right Ear frame
                .texOffs(20, 15)
                .addBox(2.5F, -6.5F, -2.0F, 2.0F, 4.0F, 8.0F) // Left Ear frame
                .texOffs(40, 15)
                .addBox(-2.0F, -4.5F, -7.0F, 4.0F, 2.0F, 5.0F), // Chin ventilation shield
                PartPose.offset(0.0F, 0.0F, -11.0F));

        // Front Right Leg (Thick robotic struts and sand-treads)
        root.addOrReplaceChild("right_front_leg", CubeListBuilder.create()
                .texOffs(64, 68)
                .addBox(-2.0F, -1.0F, -2.0F, 4.0F, 7.0F, 4.0F) // Main shank
                .texOffs(64, 79)
                .addBox(-1.5F, 6.0F, -1.5F, 3.0F, 5.0F, 3.0F) // Hydraulic Pistons
                .texOffs(64, 87)
                .addBox(-2.0F, 11.0F, -2.5F, 4.0F, 2.0F, 5.0F), // Cast steel hoof/tread base
                PartPose.offset(-4.0F, 11.0F, -6.0F));

        // Front Left Leg
        root.addOrReplaceChild("left_front_leg", CubeListBuilder.create()
                .texOffs(80, 68)
                .addBox(-2.0F, -1.0F, -2.0F, 4.0F, 7.0F, 4.0F)
                .texOffs(80, 79)
                .addBox(-1.5F, 6.0F, -1.5F, 3.0F, 5.0F, 3.0F)
                .texOffs(80, 87)
                .addBox(-2.0F, 11.0F, -2.5F, 4.0F, 2.0F, 5.0F),
                PartPose.offset(4.0F, 11.0F, -6.0F));

        // Back Right Leg (Heavy muscle-bearing pillars)
        root.addOrReplaceChild("right_hind_leg", CubeListBuilder.create()
                .texOffs(96, 68)
                .addBox(-2.5F, -1.0F, -2.5F, 5.0F, 7.0F, 5.0F)
                .texOffs(96, 80)
                .addBox(-1.5F, 6.0F, -1.5F, 3.0F, 5.0F, 3.0F)
                .texOffs(96, 88)
                .addBox(-2.0F, 11.0F, -2.5F, 4.0F, 2.0F, 5.0F),
                PartPose.offset(-4.0F, 11.0F, 5.0F));

        // Back Left Leg (shares the right hind leg's texture: a strip from u=112 would run past
        // the 128-wide texture)
        root.addOrReplaceChild("left_hind_leg", CubeListBuilder.create()
                .texOffs(96, 68)
                .addBox(-2.5F, -1.0F, -2.5F, 5.0F, 7.0F, 5.0F)
                .texOffs(96, 80)
                .addBox(-1.5F, 6.0F, -1.5F, 3.0F, 5.0F, 3.0F)
                .texOffs(96, 88)
                .addBox(-2.0F, 11.0F, -2.5F, 4.0F, 2.0F, 5.0F),
                PartPose.offset(4.0F, 11.0F, 5.0F));

        // Tail (Articulated mechanical whiplash tail)
        root.addOrReplaceChild("tail", CubeListBuilder.create()
                .texOffs(0, 96)
                .addBox(-1.0F, 0.0F, 0.0F, 2.0F, 9.0F, 2.0F) // Tail cable segments
                .texOffs(8, 96)
                .addBox(-1.5F, 9.0F, -0.5F, 3.0F, 4.0F, 3.0F), // Spiked hook tail end
                PartPose.offset(0.0F, 9.0F, 7.0F));

        // The 128x128 size must match the texture images and contain every strip; the trait
        // accessory strips all sit on row v=112.
        return LayerDefinition.create(mesh, 128, 128);
    }

    @Override
    public void setupAnim(CyberSteedRenderState state) {
        super.setupAnim(state);

        // Manage dynamic geometry visible attributes
        fuelCanister.visible = !state.isCanisterExploded;
        // Deactivation hides every trait accessory even when its flag is set, while the fuel
        // canister ignores deactivation and hides only once exploded; these lines run before the
        // early return, so they hold in every pose.
        sonicTurret.visible = state.hasSonicTurret && !state.isDeactivated;
        batteryPack.visible = state.hasBatteryPack && !state.isDeactivated;
        speedOverdrive.visible = state.hasSpeedOverdrive && !state.isDeactivated;
        cargoPanniers.visible = state.hasCargoPanniers && !state.isDeactivated;

        // The deactivated pose takes priority over sitting and returns early, so no walk, tail or
        // head animation runs while deactivated.
        if (state.isDeactivated) {
            // Completely frozen, collapsed deactivated pose
            body.setPos(0.0F, 20.0F, -1.0F);
            body.xRot = 0.05F;
            body.zRot = 0.15F;
            
            // Sync fuel and accessories with deactivated torso orientation
            fuelCanister.setPos(0.0F, 20.0F, -1.0F);
            fuelCanister.xRot = 0.05F;
            fuelCanister.zRot = 0.15F;
            
            sonicTurret.setPos(0.0F, 20.0F, -1.0F);
            sonicTurret.xRot = 0.05F;
            sonicTurret.zRot = 0.15F;
            
            batteryPack.setPos(0.0F, 20.0F, -1.0F);
            batteryPack.xRot = 0.05F;
            batteryPack.zRot = 0.15F;
            
            speedOverdrive.setPos(0.0F, 20.0F, -1.0F);
            speedOverdrive.xRot = 0.05F;
            speedOverdrive.zRot = 0.15F;

            cargoPanniers.setPos(0.0F, 20.0F, -1.0F);
            cargoPanniers.xRot = 0.05F;
            cargoPanniers.zRot = 0.15F;

            // Low drooping head and neck
            neck.setPos(0.0F, 19.0F, -7.0F);
            neck.xRot = 0.8F;
            neck.zRot = 0.2F;
            // The head is not a child of the neck, so it is placed on its own: 21 units below and
            // 2 units ahead of its standing pivot (0, 0, -11), with a yaw of -0.3 rad turning it
            // aside.
            head.setPos(0.0F, 21.0F, -13.0F);
            head.xRot = 0.2F;
            head.yRot = -0.3F;
            head.zRot = 0.2F;

            // Collapsed leg positions
            rightFrontLeg.setPos(-4.0F, 22.0F, -6.0F);
            // Rotations are in radians; the front legs fold by 1.3 and 1.1 rad and the hind legs
            // by -1.2 and -1.0, so front and hind legs swing in opposite directions, and left and
            // right differ slightly.
            rightFrontLeg.xRot = 1.3F;
            rightFrontLeg.zRot = -0.5F;
            leftFrontLeg.setPos(4.0F, 22.0F, -6.0F);
            leftFrontLeg.xRot = 1.1F;
            leftFrontLeg.zRot = 0.4F;
            rightHindLeg.setPos(-4.0F, 22.0F, 5.0F);
            rightHindLeg.xRot = -1.2F;
            rightHindLeg.zRot = -0.6F;
            leftHindLeg.setPos(4.0F, 22.0F, 5.0F);
            leftHindLeg.xRot = -1.0F;
            leftHindLeg.zRot = 0.5F;
            // The tail pivot drops with the torso, from its standing y of 9 to 20.
            tail.setPos(0.0F, 20.0F, 7.0F);
            tail.xRot = 0.2F;
            return;
        }

        // Sitting lowers the torso and its attachments by 5 units (y 11 to 16), the neck and tail
        // also by 5, and the head and leg pivots by 7.
        if (state.isSitting) {
            body.setPos(0.0F, 16.0F, -1.0F);
            body.xRot = 0.0F;
            body.zRot = 0.0F;
            
            fuelCanister.setPos(0.0F, 16.0F, -1.0F);
            fuelCanister.xRot = 0.0F;
            fuelCanister.zRot = 0.0F;
            
            sonicTurret.setPos(0.0F, 16.0F, -1.0F);
            sonicTurret.xRot = 0.0F;
            sonicTurret.zRot = 0.0F;
            
            batteryPack.setPos(0.0F, 16.0F, -1.0F);
            batteryPack.xRot = 0.0F;
            batteryPack.zRot = 0.0F;
            
            speedOverdrive.setPos(0.0F, 16.0F, -1.0F);
            speedOverdrive.xRot = 0.0F;
            speedOverdrive.zRot = 0.0F;

            cargoPanniers.setPos(0.0F, 16.0F, -1.0F);
            cargoPanniers.xRot = 0.0F;
            cargoPanniers.zRot = 0.0F;

            neck.setPos(0.0F, 13.0F, -7.0F);
            neck.xRot = 0.3F;
            neck.zRot = 0.0F;
            head.setPos(0.0F, 7.0F, -11.0F);
            head.xRot = 0.1F;
            head.yRot = 0.0F;
            head.zRot = 0.0F;

            rightFrontLeg.setPos(-4.0F, 18.0F, -6.0F);
            // Front legs at +1.0 rad and hind legs at -1.0 rad (about 57 degrees) fold in opposite
            // directions, while the ±0.1 rad roll splays the right and left sides apart
            // symmetrically.
            rightFrontLeg.xRot = 1.0F;
            rightFrontLeg.zRot = -0.1F;
            
            leftFrontLeg.setPos(4.0F, 18.0F, -6.0F);
            leftFrontLeg.xRot = 1.0F;
            leftFrontLeg.zRot = 0.1F;
            
            rightHindLeg.setPos(-4.0F, 18.0F, 5.0F);
            rightHindLeg.xRot = -1.0F;
            rightHindLeg.zRot = -0.1F;
            
            leftHindLeg.setPos(4.0F, 18.0F, 5.0F);
            leftHindLeg.xRot = -1.0F;
            leftHindLeg.zRot = 0.1F;
            
            tail.setPos(0.0F, 14.0F, 7.0F);
            tail.xRot = 0.2F;
        } else {
            // The standing pivots repeat the PartPose offsets from createBodyLayer, so standing is
            // the rest pose; changing an offset there needs the same change here.
            body.setPos(0.0F, 11.0F, -1.0F);
            body.xRot = 0.0F;
            body.zRot = 0.0F;
            
            fuelCanister.setPos(0.0F, 11.0F, -1.0F);
            fuelCanister.xRot = 0.0F;
            fuelCanister.zRot = 0.0F;
            
            sonicTurret.setPos(0.0F, 11.0F, -1.0F);
            sonicTurret.xRot = 0.0F;
            sonicTurret.zRot = 0.0F;
            
            batteryPack.setPos(0.0F, 11.0F, -1.0F);
            batteryPack.xRot = 0.0F;
            batteryPack.zRot = 0.0F;
            
            speedOverdrive.setPos(0.0F, 11.0F, -1.0F);
            speedOverdrive.xRot = 0.0F;
            speedOverdrive.zRot = 0.0F;

            cargoPanniers.setPos(0.0F, 11.0F, -1.0F);
            cargoPanniers.xRot = 0.0F;
            cargoPanniers.zRot = 0.0F;

            neck.setPos(0.0F, 8.0F, -7.0F);
            neck.xRot = 0.2F;
            neck.zRot = 0.0F;
            head.setPos(0.0F, 0.0F, -11.0F);
            head.xRot = 0.1F;
            head.yRot = 0.0F;
            head.zRot = 0.0F;

            rightFrontLeg.setPos(-4.0F, 11.0F, -6.0F);
            leftFrontLeg.setPos(4.0F, 11.0F, -6.0F);
            rightHindLeg.setPos(-4.0F, 11.0F, 5.0F);
            leftHindLeg.setPos(4.0F, 11.0F, 5.0F);
            tail.setPos(0.0F, 9.0F, 7.0F);

            // Both values come from the inherited living-entity state that CyberSteedRenderer
            // fills through its super.extractRenderState call; a speed of 0 zeroes every leg swing
            // and the walking part of the head and neck bob.
            float limbSwing = state.walkAnimationPos;
            float limbSwingAmount = state.walkAnimationSpeed;

            // Right front and left hind get a phase of PI and the other two none, so diagonal
            // pairs swing together and opposite each other. The factor 0.6662 gives one full
            // stride every 2*PI/0.6662, about 9.43 units of walk position. The amplitude in
            // radians equals the walk speed: at position 0 and speed 1 the right front leg sits at
            // -1 rad and the left front at +1.
            rightFrontLeg.xRot = Mth.cos(limbSwing * 0.6662F + Mth.PI) * 1.0F * limbSwingAmount;
            leftFrontLeg.xRot = Mth.cos(limbSwing * 0.6662F) * 1.0F * limbSwingAmount;
            rightHindLeg.xRot = Mth.cos(limbSwing * 0.6662F) * 1.0F * limbSwingAmount;
            leftHindLeg.xRot = Mth.cos(limbSwing * 0.6662F + Mth.PI) * 1.0F * limbSwingAmount;

            // Animated tail wagging
            tail.zRot = Mth.cos(state.animationTicks * 0.15F) * 0.1F;
            // The tail rests lifted at 0.35 rad and bobs ±0.05 with a period of about 62.8 ticks
            // (2*PI/0.1), while it sways sideways ±0.1 every 41.9 ticks. It runs on animationTicks
            // rather than walk position, so it keeps moving while the steed stands still.
            tail.xRot = 0.35F + Mth.sin(state.animationTicks * 0.1F) * 0.05F;

            // Lively head and neck movements
            neck.xRot = 0.2F + Mth.sin(limbSwing * 0.6662F) * 0.1F * limbSwingAmount;
            // The head's bob uses the same sine as the neck with the opposite sign: at sine 1 and
            // speed 1 the neck pitches to 0.3 and the head to 0.02, so the head partly counters
            // the neck's dip.
            head.xRot = 0.1F - Mth.sin(limbSwing * 0.6662F) * 0.08F * limbSwingAmount;
        }
    }
}
