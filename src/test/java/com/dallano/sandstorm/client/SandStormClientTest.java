/*
 * Boots the client and checks its registrations: a renderer for each sandstorm entity type and
 * each listed block entity type, a screen for each sandstorm menu, the inspection HUD element, and
 * a client receiver for each server-to-client payload. It then renders frames to check that level
 * overlays appear only when there is something to draw. Both the waypoint state and the Mugen
 * client state are cleared before each check, so leftover state cannot make a frame non-empty.
 */
package com.dallano.sandstorm.client;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.client.renderer.AnomalyWaypointRenderer;
import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.network.SyncAnomalyRadarPayload.AnomalyPing;
import com.dallano.sandstorm.content.survival.MugenInfinityHandler;
import com.dallano.sandstorm.core.SandStormMod;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.loader.StandInLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.entity.BlockEntityType;

class SandStormClientTest {
    @Test
    void S02_clientStart() {
        // Boot runs first because every later call reads the client, the player and the registries
        // it sets up.
        StandInLoader.boot();
        Minecraft mc = Minecraft.getInstance();

        // Every entity type of the mod has its renderer: drawing one without fails.
        BuiltInRegistries.ENTITY_TYPE.keySet().stream().filter(id -> id.getNamespace().equals(SandStormMod.MOD_ID))
                .forEach(id -> assertDoesNotThrow(() -> EntityRenderers.create(BuiltInRegistries.ENTITY_TYPE.getValue(id)), id.toString()));
        // These block entity types are listed by hand rather than filtered by namespace, so a
        // newly added type is not checked until it is added to this list.
        for (BlockEntityType<?> type : List.of(SandStormBlocks.RAPPEL_ANCHOR_BE, SandStormBlocks.STORM_WIND_TURBINE_BE,
                SandStormBlocks.SYNAPTIC_CONDENSER_BE, SandStormBlocks.SYNAPTIC_REPAIRER_BE, SandStormBlocks.XP_VACUUM_BE,
                SandStormBlocks.VAULT_DOOR_CONTROLLER_BE, SandStormBlocks.ATMOSPHERIC_CARBON_EXTRACTOR_BE,
                SandStormBlocks.ELECTRIC_ARC_FURNACE_BE, SandStormBlocks.DEEP_CORE_DRILL_BE, SandStormBlocks.KINETIC_RAILGUN_BE,
                SandStormBlocks.QUANTUM_SLEEPER_POD_BE, SandStormBlocks.SANDSTONE_CRATE_BE)) {
            assertNotNull(BlockEntityRenderers.create(type));
        }
        // Every menu of the mod has its screen.
        BuiltInRegistries.MENU.keySet().stream().filter(id -> id.getNamespace().equals(SandStormMod.MOD_ID))
                .forEach(id -> assertTrue(MenuScreens.isRegistered(BuiltInRegistries.MENU.getValue(id)), id.toString()));
        assertTrue(HudElementRegistry.getElements().containsKey(SandStormMod.id("machine_inspection_hud")));
        // Set equality means each registered S2C payload id has a global receiver and no receiver
        // exists without a registered id.
        assertEquals(PayloadTypeRegistry.playS2C().registered().keySet(), ClientPlayNetworking.getGlobalReceivers());

        // Level-render overlays: a radar ping draws a beacon, a shielded player a barrier ring.
        AnomalyWaypointRenderer.clear();
        MugenInfinityHandler.clearClientState();
        // With both states cleared, the frame submits nothing, so the later non-empty results can
        // only come from the ping and the shield.
        assertTrue(mc.renderLevel(0).submits().isEmpty());
        // The ping sits 10 blocks along +Z from the player, at Y 60.
        AnomalyWaypointRenderer.registerPings(List.of(new AnomalyPing((int) mc.player.getX(), 60, (int) mc.player.getZ() + 10, "fuel_silo")), 30000);
        assertFalse(mc.renderLevel(0).submits().isEmpty());
        AnomalyWaypointRenderer.clear();
        // Flags the local player's own entity id in the Mugen client state; this change alone must
        // make the frame non-empty.
        MugenInfinityHandler.updateClientState(mc.player.getId(), true, false);
        // The finally block clears the Mugen state even when the assertion fails, so it cannot
        // leak into later checks.
        try {
            assertFalse(mc.renderLevel(0).submits().isEmpty());
        } finally {
            MugenInfinityHandler.clearClientState();
        }
    }
}
