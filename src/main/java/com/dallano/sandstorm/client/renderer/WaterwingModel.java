/*
 * Builds and poses a winged creature model made of a body with a throat reservoir, a head with a
 * beak, a tail, two wings and two legs. createBodyLayer defines the cube geometry and pivots on a
 * 128 by 128 texture, and the constructor looks up the baked parts by the same child names, so
 * names and parent links must match between the two. Each frame setupAnim reads a
 * WaterwingRenderState and points the head along the look angles. It then picks one pose:
 * deactivated first, then diving, then sitting, or else the active pose that is animated from
 * animationTicks.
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

public class WaterwingModel extends EntityModel<WaterwingRenderState> {
    /**
     * Kept so that getRoot returns the same part the superclass was given.
     */
    private final ModelPart root;
    private final ModelPart body;
    private final ModelPart throatReservoir;
    private final ModelPart head;
    private final ModelPart beak;
    private final ModelPart tail;
    private final ModelPart rightWing;
    private final ModelPart leftWing;
    private final ModelPart rightLeg;
    private final ModelPart leftLeg;

    /**
     * Expects a part baked from createBodyLayer: the legs are looked up on root, the throat
     * reservoir, head, tail and wings on body, and the beak on head, so a renamed or reparented
     * child makes getChild fail.
     */
    public WaterwingModel(ModelPart root) {
        super(root);
        this.root = root;
        this.body = root.getChild("body");
        this.throatReservoir = body.getChild("throat_reservoir");
        this.head = body.getChild("head");
        this.beak = head.getChild("beak");
        this.tail = body.getChild("tail");
        this.rightWing = body.getChild("right_wing");
        this.leftWing = body.getChild("left_wing");
        this.rightLeg = root.getChild("right_leg");
        this.leftLeg = root.getChild("left_leg");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // The body pivot sits 12 units below the root origin, and every part added to body
        // inherits its rotation, so tilting body.xRot also tilts the head, wings, tail and throat
        // reservoir.
        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(0, 32)
                .addBox(-4.5f, -4.0f, -8.0f, 9.0f, 8.0f, 16.0f)
                .texOffs(0, 58)
                .addBox(-3.5f, 4.0f, -5.0f, 7.0f, 2.0f, 10.0f)
                .texOffs(36, 58)
                .addBox(2.0f, -1.0f, 7.5f, 2.0f, 3.0f, 3.0f)
                .texOffs(36, 58)
                .addBox(-4.0f, -1.0f, 7.5f, 2.0f, 3.0f, 3.0f),
                PartPose.offset(0.0f, 12.0f, 0.0f));

        body.addOrReplaceChild("throat_reservoir", CubeListBuilder.create()
                .texOffs(28, 18)
                .addBox(-2.5f, 2.0f, -12.0f, 5.0f, 5.0f, 8.0f),
                PartPose.offset(0.0f, 0.0f, 0.0f));

        PartDefinition head = body.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(0, 0)
                .addBox(-2.5f, -3.0f, -6.0f, 5.0f, 5.0f, 6.0f)
                .texOffs(24, 0)
                .addBox(-1.0f, -6.0f, -4.0f, 2.0f, 3.0f, 5.0f)
                .texOffs(0, 13)
                .addBox(-2.0f, -2.0f, -6.15f, 4.0f, 2.0f, 1.0f),
                PartPose.offset(0.0f, -2.0f, -8.0f));

        head.addOrReplaceChild("beak", CubeListBuilder.create()
                .texOffs(0, 18)
                .addBox(-1.5f, -0.5f, -16.0f, 3.0f, 3.0f, 10.0f),
                PartPose.offset(0.0f, 0.0f, 0.0f));

        body.addOrReplaceChild("tail", CubeListBuilder.create()
                .texOffs(0, 72)
                .addBox(-3.0f, -0.5f, 0.0f, 6.0f, 1.0f, 11.0f),
                PartPose.offset(0.0f, -1.0f, 8.0f));

        // The wings pivot 4.5 units out from the body's sides and 3 units forward. The right
        // wing's boxes run toward negative x and the left wing's toward positive x, so zRot values
        // of opposite sign move both tips the same way.
        body.addOrReplaceChild("right_wing", CubeListBuilder.create()
                .texOffs(56, 0)
                .addBox(-10.0f, -0.5f, -5.0f, 10.0f, 1.0f, 10.0f)
                .texOffs(56, 13)
                .addBox(-22.0f, -0.5f, -4.0f, 12.0f, 1.0f, 8.0f),
                PartPose.offset(-4.5f, 0.0f, -3.0f));

        body.addOrReplaceChild("left_wing", CubeListBuilder.create()
                .texOffs(56, 24)
                .addBox(0.0f, -0.5f, -5.0f, 10.0f, 1.0f, 10.0f)
                .texOffs(56, 37)
                .addBox(10.0f, -0.5f, -4.0f, 12.0f, 1.0f, 8.0f),
                PartPose.offset(4.5f, 0.0f, -3.0f));

        // The legs hang from root, not body, at y 15, so the body tilts in the diving and sitting
        // poses leave them in place, and each pose sets the legs' xRot itself.
        root.addOrReplaceChild("right_leg", CubeListBuilder.create()
                .texOffs(0, 86)
                .addBox(-1.0f, 0.0f, -1.0f, 2.0f, 7.0f, 2.0f)
                .texOffs(10, 86)
                .addBox(-2.0f, 6.5f, -4.0f, 4.0f, 1.0f, 6.0f),
                PartPose.offset(-3.5f, 15.0f, 3.0f));

        root.addOrReplaceChild("left_leg", CubeListBuilder.create()
                .texOffs(0, 86)
                .addBox(-1.0f, 0.0f, -1.0f, 2.0f, 7.0f, 2.0f)
                .texOffs(10, 86)
                .addBox(-2.0f, 6.5f, -4.0f, 4.0f, 1.0f, 6.0f),
                PartPose.offset(3.5f, 15.0f, 3.0f));

        // All texOffs coordinates above are laid out on a 128 by 128 texture.
        return LayerDefinition.create(mesh, 128, 128);
    }

    /**
     * Everything after the superclass call overwrites rotations. The first true flag among
     * isDeactivated, isDiving and isSitting picks the pose, so a deactivated, diving Waterwing
     * still droops.
     */
    @Override
    public void setupAnim(WaterwingRenderState state) {
        super.setupAnim(state);

        // Head follows look direction
        this.head.yRot = state.yRot * 0.017453292f;
        // 0.017453292 is pi over 180, turning the state's degree angles into radians; the
        // deactivated branch later overrides head.xRot.
        this.head.xRot = state.xRot * 0.017453292f;

        // Reset standard poses
        this.body.xRot = 0.0f;
        this.body.yRot = 0.0f;
        this.tail.yRot = 0.0f;

        if (state.isDeactivated) {
            // Deactivated: Wings droop, feet down, beak relaxed
            this.rightWing.zRot = 0.95f;
            this.leftWing.zRot = -0.95f;
            this.rightWing.xRot = 0.2f;
            this.leftWing.xRot = 0.2f;
            this.head.xRot = 0.65f; // Droop head
            this.body.xRot = 0.15f;
            this.rightLeg.xRot = 0.2f;
            this.leftLeg.xRot = 0.2f;
            this.throatReservoir.xRot = 0.0f;
            this.beak.xRot = 0.0f;
        } else if (state.isDiving) {
            // Diving: Body tilted forward, wings tucked, legs straight back, swinging tail
            this.body.xRot = 0.55f; // Point body forward
            this.rightWing.zRot = 1.25f;
            this.leftWing.zRot = -1.25f;
            this.rightWing.xRot = 0.1f;
            this.leftWing.xRot = 0.1f;
            this.rightLeg.xRot = 1.35f;
            this.leftLeg.xRot = 1.35f;
            // The tail swings side to side by up to 0.25 rad, completing one cycle every 2π/0.4 ≈
            // 15.7 ticks.
            this.tail.yRot = Mth.sin(state.animationTicks * 0.4f) * 0.25f;
            this.throatReservoir.xRot = -0.1f;
            this.beak.xRot = -0.05f;
        } else if (state.isSitting) {
            // Sitting: Body upright, legs compressed, wings resting
            this.body.xRot = 0.1f;
            this.rightWing.zRot = 0.4f;
            this.leftWing.zRot = -0.4f;
            this.rightWing.xRot = 0.2f;
            this.leftWing.xRot = 0.2f;
            this.rightLeg.xRot = -1.2f;
            this.leftLeg.xRot = -1.2f;
            this.tail.xRot = -0.3f;
            this.throatReservoir.xRot = 0.0f;
            this.beak.xRot = 0.0f;
        } else {
            // Active: Standard flying/idle animations
            float wingSpeed = 0.4f;
            // The flap angle is sin(ticks × 0.4) × 0.42, so the wings sweep between −0.42 and
            // +0.42 rad about every 15.7 ticks; at 4 ticks, for example, sin(1.6) ≈ 1.0 gives
            // nearly 0.42. The two wings get opposite signs to stay mirrored.
            float currentWingFlap = Mth.sin(state.animationTicks * wingSpeed) * 0.42f;
            this.rightWing.zRot = currentWingFlap;
            this.leftWing.zRot = -currentWingFlap;
            // The cosine runs a quarter cycle ahead of the flap and adds a small ±0.08 rad
            // fore-and-aft sweep.
            this.rightWing.xRot = Mth.cos(state.animationTicks * wingSpeed) * 0.08f;
            this.leftWing.xRot = Mth.cos(state.animationTicks * wingSpeed) * 0.08f;

            // The tail bobs around −0.10 rad, between −0.16 and −0.04, at half the wing rate, so
            // one cycle takes about 31.4 ticks.
            this.tail.xRot = -0.10f + Mth.cos(state.animationTicks * 0.2f) * 0.06f;
            this.rightLeg.xRot = 0.4f;
            this.leftLeg.xRot = 0.4f;
            this.throatReservoir.xRot = 0.0f;
            this.beak.xRot = 0.0f;
        }
    }

    /**
     * Returns the part passed to the constructor.
     */
    public ModelPart getRoot() {
        return this.root;
    }
}
