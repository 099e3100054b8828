package com.dallano.sandstorm.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Set;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.content.sound.SandStormSoundEvents;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.loader.StandInLoader;
import net.minecraft.core.registries.BuiltInRegistries;

class SandStormModTest {
    @Test
    void S01_modStart() {
        StandInLoader.boot();

        assertSame(SandStormSoundEvents.SUIT_BATTERY_LOW, BuiltInRegistries.SOUND_EVENT.getValue(SandStormMod.id("suit_battery_low")));
        assertEquals(9, BuiltInRegistries.SOUND_EVENT.keySet().stream().filter(id -> id.getNamespace().equals("sandstorm")).count());

        assertEquals(Set.of(SandStormMod.id("mugen_state"), SandStormMod.id("sandstorm_weather"), SandStormMod.id("sync_anomaly_radar")),
                PayloadTypeRegistry.playS2C().registered().keySet());
        assertEquals(Set.of(SandStormMod.id("flashlight_toggle")), PayloadTypeRegistry.playC2S().registered().keySet());
    }
}
