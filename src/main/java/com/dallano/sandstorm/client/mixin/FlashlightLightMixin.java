/*
 * Runs after the vanilla lightmap extractor has filled its render state and, while the flashlight
 * is on, brightens that state according to the mode read from FlashlightState. Modes 1 and 2 only
 * raise the block, sky, brightness and night-vision values to a minimum. Mode 3 forces all four to
 * full and zeroes the darkness effect scale, and any other mode leaves the state as extracted.
 */
package com.dallano.sandstorm.client.mixin;

import com.dallano.sandstorm.client.FlashlightState;

import net.minecraft.client.renderer.LightmapRenderStateExtractor;
import net.minecraft.client.renderer.state.LightmapRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = LightmapRenderStateExtractor.class, priority = 1050)
public class FlashlightLightMixin {

    /**
     * Injecting at RETURN means extract's own values are already in the state, so Math.max keeps
     * them when they are higher: in mode 1 a blockFactor of 0.9 stays 0.9, while 0.2 becomes 0.6.
     */
    @Inject(method = "extract", at = @At("RETURN"))
    private void applyFlashlightLight(LightmapRenderState state, float partialTicks, CallbackInfo ci) {
        if (!FlashlightState.isActive()) return;
        int mode = FlashlightState.getMode();
        FlashlightState.getLightFactor();
        switch (mode) {
            case 1 -> {
                state.blockFactor = Math.max(state.blockFactor, 0.6f);
                state.skyFactor = Math.max(state.skyFactor, 0.3f);
                state.brightness = Math.max(state.brightness, 0.7f);
                state.nightVisionEffectIntensity = Math.max(state.nightVisionEffectIntensity, 0.25f);
            }
            case 2 -> {
                state.blockFactor = Math.max(state.blockFactor, 0.85f);
                state.skyFactor = Math.max(state.skyFactor, 0.55f);
                state.brightness = Math.max(state.brightness, 1.0f);
                state.nightVisionEffectIntensity = Math.max(state.nightVisionEffectIntensity, 0.6f);
            }
            case 3 -> {
                // Mode 3 assigns values outright, so it ignores what extract produced.
                state.blockFactor = 1.0f;
                state.skyFactor = 1.0f;
                state.brightness = 1.0f;
                state.nightVisionEffectIntensity = 1.0f;
                state.darknessEffectScale = 0.0f;
            }
        }
    }
}
