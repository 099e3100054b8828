package com.dallano.sandstorm.client.renderer;

import com.dallano.sandstorm.content.entity.ExcavatorVehicleEntity;
import com.dallano.sandstorm.core.SandStormMod;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;

public class ExcavatorVehicleRenderer extends MobRenderer<ExcavatorVehicleEntity, ExcavatorVehicleRenderState, ExcavatorVehicleModel> {
    private static final Identifier TEXTURE = SandStormMod.id("textures/entity/excavator_vehicle/excavator_vehicle.png");

    public ExcavatorVehicleRenderer(EntityRendererProvider.Context context) {
        // The model is baked straight from createBodyLayer. 1.5 is the shadow radius, half the
        // vehicle's width.
        super(context, new ExcavatorVehicleModel(ExcavatorVehicleModel.createBodyLayer().bakeRoot()), 1.5F);
    }

    @Override
    public Identifier getTextureLocation(ExcavatorVehicleRenderState state) {
        return TEXTURE;
    }

    @Override
    public ExcavatorVehicleRenderState createRenderState() {
        return new ExcavatorVehicleRenderState();
    }

    @Override
    public void extractRenderState(ExcavatorVehicleEntity entity, ExcavatorVehicleRenderState state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        state.isVehicle = entity.isVehicle();
        // The entity's own tick count plus the partial tick keeps the drill turning smoothly.
        state.animationTicks = entity.tickCount + partialTick;
    }
}
