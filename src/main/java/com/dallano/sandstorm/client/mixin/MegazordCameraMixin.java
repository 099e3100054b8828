/*
 * Moves the first-person camera when the local player drives heavy machinery, after Camera.update
 * has placed it the usual way. A Megazord pilot sees from the machine's optic point and an
 * excavator driver from their own eye position. In both cases HeavyMachineryCameraHandler adds a
 * bobbing offset, and the camera's current yaw and pitch go through its rotational lag along with
 * the vertical bobbing. Every frame that applies neither offset calls reset on the handler
 * instead.
 */
package com.dallano.sandstorm.client.mixin;

import com.dallano.sandstorm.client.handler.HeavyMachineryCameraHandler;
import com.dallano.sandstorm.content.entity.ExcavatorVehicleEntity;
import com.dallano.sandstorm.content.entity.MegazordEntity;
import com.dallano.sandstorm.content.entity.MegazordPilotProfile;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Camera.class)
public abstract class MegazordCameraMixin {

    /**
     * These shadows bind to Camera's own members, so the mixin can read and set the camera's
     * position and rotation directly.
     */
    @Shadow protected abstract void setPosition(double x, double y, double z);
    @Shadow protected abstract void setRotation(float yRot, float xRot);
    @Shadow public abstract float yRot();
    @Shadow public abstract float xRot();

    /**
     * At TAIL the vanilla position and rotation are already final, so the values set here replace
     * them for this frame.
     */
    @Inject(method = "update", at = @At("TAIL"))
    private void useMegazordOpticPosition(DeltaTracker deltaTracker, CallbackInfo ci) {
        // The partial tick interpolates the optic point, eye position and bobbing between game
        // ticks.
        float partialTick = deltaTracker.getGameTimeDeltaPartialTick(false);
        Minecraft client = Minecraft.getInstance();
        if (!client.options.getCameraType().isFirstPerson() || client.player == null) {
            HeavyMachineryCameraHandler.reset();
            return;
        }
        // Only the pilot gets the optic view; any other Megazord passenger fails both branches and
        // falls through to reset.
        if (client.player.getVehicle() instanceof MegazordEntity megazord && MegazordPilotProfile.isPilot(client.player, megazord)) {
            Vec3 opticPosition = MegazordPilotProfile.opticPosition(megazord, partialTick);
            Vec3 bobbing = HeavyMachineryCameraHandler.calculateMegazordBobbing(megazord, partialTick);
            setPosition(opticPosition.x + bobbing.x, opticPosition.y + bobbing.y, opticPosition.z + bobbing.z);
            // The returned array holds yaw at index 0 and pitch at index 1, matching the order
            // setRotation takes.
            float[] rotation = HeavyMachineryCameraHandler.applyRotationalLag(this.yRot(), this.xRot(), bobbing.y);
            setRotation(rotation[0], rotation[1]);
        } else if (client.player.getVehicle() instanceof ExcavatorVehicleEntity excavator && excavator.getControllingPassenger() == client.player) {
            Vec3 eyePosition = client.player.getEyePosition(partialTick);
            Vec3 bobbing = HeavyMachineryCameraHandler.calculateExcavatorBobbing(excavator, partialTick);
            setPosition(eyePosition.x + bobbing.x, eyePosition.y + bobbing.y, eyePosition.z + bobbing.z);
            float[] rotation = HeavyMachineryCameraHandler.applyRotationalLag(this.yRot(), this.xRot(), bobbing.y);
            setRotation(rotation[0], rotation[1]);
        } else {
            HeavyMachineryCameraHandler.reset();
        }
    }
}
