/*
 * Checks the flashlight key's mode cycle and the light values each mode writes into the lightmap
 * state. Each reading fills the state with fixed inputs, lets the game's extractor run, then calls
 * the mixin's handler as it runs at the extractor's return, so each asserted value shows what the
 * handler raised.
 */
package com.dallano.sandstorm.client.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.lang.reflect.Method;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import com.dallano.sandstorm.client.FlashlightState;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.loader.StandInLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightmapRenderStateExtractor;
import net.minecraft.client.renderer.state.LightmapRenderState;

class FlashlightLightMixinTest {

    /** The frame's light: the extractor fills the state, then the mixin's handler runs at its return. */
    private static LightmapRenderState light() throws Exception {
        // Every mode's result is compared with these inputs; mode 1, for example, leaves block
        // light at 0.7 but lifts sky light from 0.1 to 0.3 and brightness from 0.2 to 0.7.
        LightmapRenderState state = new LightmapRenderState();
        state.blockFactor = 0.7f;
        state.skyFactor = 0.1f;
        state.brightness = 0.2f;
        state.darknessEffectScale = 0.5f;
        new LightmapRenderStateExtractor().extract(state, 0.0f);
        // The handler is private, so it is looked up by name and parameter types and called
        // through reflection on a new mixin instance.
        Method handler = FlashlightLightMixin.class.getDeclaredMethod("applyFlashlightLight", LightmapRenderState.class, float.class, CallbackInfo.class);
        handler.setAccessible(true);
        handler.invoke(new FlashlightLightMixin(), state, 0.0f, new CallbackInfo("extract", false));
        return state;
    }

    private static void press(KeyMapping key) {
        // click queues one press, and the client tick is what consumes it and steps the mode.
        key.click();
        Minecraft.getInstance().tick();
    }

    @Test
    void C06_flashlightKeyStepsTheModeAndEachModeBoostsTheLight() throws Exception {
        StandInLoader.boot();
        KeyMapping key = KeyBindingHelper.registered().stream()
                .filter(k -> k.getName().equals("key.sandstorm.flashlight")).findFirst().orElseThrow();
        try {
            // Off: the light stays as extracted.
            assertEquals(0, FlashlightState.getMode());
            assertEquals(0.1f, light().skyFactor);

            // Mode 1 only raises: block light 0.7 stays, the rest go up to their floors.
            press(key);
            LightmapRenderState one = light();
            assertEquals(0.7f, one.blockFactor);
            assertEquals(0.3f, one.skyFactor);
            assertEquals(0.7f, one.brightness);
            assertEquals(0.25f, one.nightVisionEffectIntensity);

            // Mode 2 lifts block light to 0.85 and brightness to 1.0 but leaves darkness at its
            // 0.5 input; only mode 3 clears it.
            press(key);
            LightmapRenderState two = light();
            assertEquals(0.85f, two.blockFactor);
            assertEquals(1.0f, two.brightness);
            assertEquals(0.5f, two.darknessEffectScale);

            // Mode 3: everything full and darkness cleared.
            press(key);
            LightmapRenderState three = light();
            assertEquals(1.0f, three.skyFactor);
            assertEquals(1.0f, three.nightVisionEffectIntensity);
            assertEquals(0.0f, three.darknessEffectScale);

            // A fourth press switches it off again.
            press(key);
            assertFalse(FlashlightState.isActive());
            // Switched off, the handler adds nothing, so brightness is back at its 0.2 input.
            assertEquals(0.2f, light().brightness);
        } finally {
            while (FlashlightState.getMode() != 0) press(key);
        }
    }
}
