/*
 * Sets up everything the client side needs, once, when the game starts. It links each machine menu
 * type to the screen that opens for it and registers receivers for three server payloads. Those
 * receivers feed the Mugen handler's per-entity state and the shared weather object, and open the
 * radar screen. It also registers entity and block-entity renderers, two overlays drawn after
 * entities, and a tooltip hook for space suit pieces. The flashlight key is polled at the end of
 * every client tick, and FlashlightState sends its own payload to the server for each step.
 */
package com.dallano.sandstorm.client;

import com.dallano.sandstorm.client.gui.CryoRevivalVatScreen;
import com.dallano.sandstorm.client.gui.IrrigationPumpScreen;
import com.dallano.sandstorm.client.gui.MaterialDeconstructorScreen;
import com.dallano.sandstorm.client.gui.SandSuctionQuarryScreen;
import com.dallano.sandstorm.client.gui.StellarSingularityReactorScreen;
import com.dallano.sandstorm.client.gui.ElectricArcFurnaceScreen;
import com.dallano.sandstorm.client.gui.AtmosphericCarbonExtractorScreen;
import com.dallano.sandstorm.client.gui.BasicThermalGeneratorScreen;
import com.dallano.sandstorm.client.gui.DewCondenserScreen;
import com.dallano.sandstorm.client.gui.ChemicalRefineryScreen;
import com.dallano.sandstorm.client.gui.Printer3DScreen;
import com.dallano.sandstorm.client.gui.NaniteFabricatorScreen;
import com.dallano.sandstorm.client.gui.HydroponicChamberScreen;
import com.dallano.sandstorm.client.gui.MolecularModifierScreen;
import com.dallano.sandstorm.client.gui.DesalinationFilterScreen;
import com.dallano.sandstorm.client.gui.MegastructureConstructorScreen;
import com.dallano.sandstorm.client.gui.SpectralSurveyTelescopeScreen;
import com.dallano.sandstorm.client.hud.MachineInspectionHudOverlay;
import com.dallano.sandstorm.content.gui.SandStormMenus;
import com.dallano.sandstorm.content.network.MugenStatePayload;
import com.dallano.sandstorm.content.network.SandstormWeatherPayload;
import com.dallano.sandstorm.content.survival.MugenInfinityHandler;
import com.dallano.sandstorm.content.world.SandstormWeatherHandler;

import com.dallano.sandstorm.client.gui.AnomalyRadarScreen;
import com.dallano.sandstorm.client.gui.SpaceSuitClientTooltip;
import com.dallano.sandstorm.content.item.SpaceSuitItem;
import com.dallano.sandstorm.client.renderer.AnomalyWaypointRenderer;
import com.dallano.sandstorm.client.renderer.CuratorSentinelRenderer;
import com.dallano.sandstorm.client.renderer.CyberMoleRenderer;
import com.dallano.sandstorm.client.renderer.CyberSteedRenderer;
import com.dallano.sandstorm.client.renderer.DefectiveSentinelRenderer;
import com.dallano.sandstorm.client.renderer.ExcavatorVehicleRenderer;
import com.dallano.sandstorm.client.renderer.FanghornRenderer;
import com.dallano.sandstorm.client.renderer.FrostclawRenderer;
import com.dallano.sandstorm.client.renderer.GlinthawkRenderer;
import com.dallano.sandstorm.client.renderer.GravitonSphereRenderer;
import com.dallano.sandstorm.client.renderer.GrazerRenderer;
import com.dallano.sandstorm.client.renderer.MirageDecoyRenderer;
import com.dallano.sandstorm.client.renderer.RappelHarnessRenderer;
import com.dallano.sandstorm.client.renderer.ScavengerVultureRenderer;
import com.dallano.sandstorm.client.renderer.SeismicScorpionRenderer;
import com.dallano.sandstorm.client.renderer.WardenAndroidRenderer;
import com.dallano.sandstorm.client.renderer.WaterwingRenderer;
import com.dallano.sandstorm.client.renderer.AtmosphericCarbonExtractorBlockEntityRenderer;
import com.dallano.sandstorm.client.renderer.DeepCoreDrillBlockEntityRenderer;
import com.dallano.sandstorm.client.renderer.ElectricArcFurnaceBlockEntityRenderer;
import com.dallano.sandstorm.client.renderer.KineticRailgunBlockEntityRenderer;
import com.dallano.sandstorm.client.renderer.MugenBarrierRenderer;
import com.dallano.sandstorm.client.renderer.QuantumSleeperPodBlockEntityRenderer;
import com.dallano.sandstorm.client.renderer.RappelAnchorBlockEntityRenderer;
import com.dallano.sandstorm.client.renderer.SandstoneCrateBlockEntityRenderer;
import com.dallano.sandstorm.client.renderer.StormWindTurbineBlockEntityRenderer;
import com.dallano.sandstorm.client.renderer.SynapticCondenserBlockEntityRenderer;
import com.dallano.sandstorm.client.renderer.SynapticRepairerBlockEntityRenderer;
import com.dallano.sandstorm.client.renderer.VaultDoorControllerBlockEntityRenderer;
import com.dallano.sandstorm.client.renderer.XpVacuumBlockEntityRenderer;
import com.dallano.sandstorm.client.weather.ClientStormTransitionHandler;
import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.entity.SandStormEntities;
import com.dallano.sandstorm.content.network.SyncAnomalyRadarPayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;

/**
 * Client start of the mod: renderers, screens, HUD elements and client payload receivers.
 */
public class SandStormClient implements ClientModInitializer {
    /**
     * Fabric calls this once on the client during startup, before any world is joined, so every
     * registration below is in place before a menu opens, a payload arrives or an entity is drawn.
     */
    @Override
    public void onInitializeClient() {
        // Each factory builds the screen from the menu, the player inventory and the title. The
        // server side refers to a menu by its type, so a type missing here has no screen on the
        // client.
        MenuScreens.register(SandStormMenus.IRRIGATION_PUMP_MENU, IrrigationPumpScreen::new);
        MenuScreens.register(SandStormMenus.MATERIAL_DECONSTRUCTOR_MENU, MaterialDeconstructorScreen::new);
        MenuScreens.register(SandStormMenus.SAND_SUCTION_QUARRY_MENU, SandSuctionQuarryScreen::new);
        MenuScreens.register(SandStormMenus.CRYO_REVIVAL_VAT_MENU, CryoRevivalVatScreen::new);
        MenuScreens.register(SandStormMenus.STELLAR_SINGULARITY_REACTOR_MENU, StellarSingularityReactorScreen::new);
        MenuScreens.register(SandStormMenus.ELECTRIC_ARC_FURNACE_MENU, ElectricArcFurnaceScreen::new);
        MenuScreens.register(SandStormMenus.ATMOSPHERIC_CARBON_EXTRACTOR_MENU, AtmosphericCarbonExtractorScreen::new);
        MenuScreens.register(SandStormMenus.BASIC_THERMAL_GENERATOR_MENU, BasicThermalGeneratorScreen::new);
        MenuScreens.register(SandStormMenus.DEW_CONDENSER_MENU, DewCondenserScreen::new);
        MenuScreens.register(SandStormMenus.CHEMICAL_REFINERY_MENU, ChemicalRefineryScreen::new);
        MenuScreens.register(SandStormMenus.PRINTER_3D_MENU, Printer3DScreen::new);
        MenuScreens.register(SandStormMenus.NANITE_FABRICATOR_MENU, NaniteFabricatorScreen::new);
        MenuScreens.register(SandStormMenus.HYDROPONIC_CHAMBER_MENU, HydroponicChamberScreen::new);
        MenuScreens.register(SandStormMenus.MOLECULAR_MODIFIER_MENU, MolecularModifierScreen::new);
        MenuScreens.register(SandStormMenus.DESALINATION_FILTER_MENU, DesalinationFilterScreen::new);
        MenuScreens.register(SandStormMenus.MEGASTRUCTURE_CONSTRUCTOR_MENU, MegastructureConstructorScreen::new);
        MenuScreens.register(SandStormMenus.SPECTRAL_SURVEY_TELESCOPE_MENU, SpectralSurveyTelescopeScreen::new);
        // Hands over to the inspection overlay, whose own code decides which client hooks it adds.
        MachineInspectionHudOverlay.initialize();

        // Client payload receivers: Mugen barrier state per entity, sandstorm weather.
        ClientPlayNetworking.registerGlobalReceiver(MugenStatePayload.TYPE, (payload, context) ->
                MugenInfinityHandler.updateClientState(payload.entityId(), payload.active(), payload.impactFlash()));
        // Fabric runs these payload handlers on the client thread, so each one can touch client
        // state and call setScreen directly. Each weather payload overwrites the shared object's
        // active flag and intensity with the server's values rather than adding to them.
        ClientPlayNetworking.registerGlobalReceiver(SandstormWeatherPayload.TYPE, (payload, context) ->
                SandstormWeatherHandler.getWeather().update(payload.active(), payload.intensity()));
        // The anomaly radar payload opens the radar view.
        ClientPlayNetworking.registerGlobalReceiver(SyncAnomalyRadarPayload.TYPE, (payload, context) ->
                Minecraft.getInstance().setScreen(new AnomalyRadarScreen(payload)));

        // Entity renderers.
        EntityRenderers.register(SandStormEntities.CURATOR_SENTINEL, CuratorSentinelRenderer::new);
        // Each mob or vehicle gets a renderer with its own model. The constructor reference
        // receives the renderer context when Minecraft builds its renderers.
        EntityRenderers.register(SandStormEntities.CYBER_MOLE, CyberMoleRenderer::new);
        EntityRenderers.register(SandStormEntities.CYBER_STEED, CyberSteedRenderer::new);
        EntityRenderers.register(SandStormEntities.DEFECTIVE_SENTINEL, DefectiveSentinelRenderer::new);
        EntityRenderers.register(SandStormEntities.FANGHORN, FanghornRenderer::new);
        EntityRenderers.register(SandStormEntities.FROSTCLAW, FrostclawRenderer::new);
        EntityRenderers.register(SandStormEntities.GLINTHAWK, GlinthawkRenderer::new);
        EntityRenderers.register(SandStormEntities.GRAVITON_SPHERE, GravitonSphereRenderer::new);
        EntityRenderers.register(SandStormEntities.GRAZER, GrazerRenderer::new);
        EntityRenderers.register(SandStormEntities.MIRAGE_DECOY, MirageDecoyRenderer::new);
        EntityRenderers.register(SandStormEntities.RAPPEL_HARNESS, RappelHarnessRenderer::new);
        EntityRenderers.register(SandStormEntities.SCAVENGER_VULTURE, ScavengerVultureRenderer::new);
        EntityRenderers.register(SandStormEntities.SEISMIC_SCORPION, SeismicScorpionRenderer::new);
        EntityRenderers.register(SandStormEntities.WARDEN_ANDROID, WardenAndroidRenderer::new);
        EntityRenderers.register(SandStormEntities.WATERWING, WaterwingRenderer::new);
        EntityRenderers.register(SandStormEntities.EXCAVATOR_VEHICLE, ExcavatorVehicleRenderer::new);
        // Thrown weapons draw as their item; the types with no model of their own draw nothing.
        EntityRenderers.register(SandStormEntities.MINI_NUKE_PROJECTILE, ThrownItemRenderer::new);
        // ThrownItemRenderer draws the projectile as a flat item sprite. NoopRenderer draws
        // nothing, so the six types listed after the grenades and spear are never drawn by any
        // entity renderer.
        EntityRenderers.register(SandStormEntities.SMOKE_GRENADE, ThrownItemRenderer::new);
        EntityRenderers.register(SandStormEntities.STUN_GRENADE, ThrownItemRenderer::new);
        EntityRenderers.register(SandStormEntities.PARALYTIC_TOXIN_DART, ThrownItemRenderer::new);
        EntityRenderers.register(SandStormEntities.FIBERGLASS_SPEAR, ThrownItemRenderer::new);
        EntityRenderers.register(SandStormEntities.SCOUT_DRONE, NoopRenderer::new);
        EntityRenderers.register(SandStormEntities.CRAWLER_DRONE, NoopRenderer::new);
        EntityRenderers.register(SandStormEntities.DERELICT_AUTOMATON, NoopRenderer::new);
        EntityRenderers.register(SandStormEntities.SANDWORM, NoopRenderer::new);
        EntityRenderers.register(SandStormEntities.APEX_SANDWORM, NoopRenderer::new);
        EntityRenderers.register(SandStormEntities.MEGAZORD, NoopRenderer::new);

        // Block entity renderers.
        BlockEntityRenderers.register(SandStormBlocks.RAPPEL_ANCHOR_BE, RappelAnchorBlockEntityRenderer::new);
        // Block entities that are not listed here are drawn only through their block model, with
        // nothing animated on top.
        BlockEntityRenderers.register(SandStormBlocks.STORM_WIND_TURBINE_BE, StormWindTurbineBlockEntityRenderer::new);
        BlockEntityRenderers.register(SandStormBlocks.SYNAPTIC_CONDENSER_BE, SynapticCondenserBlockEntityRenderer::new);
        BlockEntityRenderers.register(SandStormBlocks.SYNAPTIC_REPAIRER_BE, SynapticRepairerBlockEntityRenderer::new);
        BlockEntityRenderers.register(SandStormBlocks.XP_VACUUM_BE, XpVacuumBlockEntityRenderer::new);
        BlockEntityRenderers.register(SandStormBlocks.VAULT_DOOR_CONTROLLER_BE, VaultDoorControllerBlockEntityRenderer::new);
        BlockEntityRenderers.register(SandStormBlocks.ATMOSPHERIC_CARBON_EXTRACTOR_BE, AtmosphericCarbonExtractorBlockEntityRenderer::new);
        BlockEntityRenderers.register(SandStormBlocks.ELECTRIC_ARC_FURNACE_BE, ElectricArcFurnaceBlockEntityRenderer::new);
        BlockEntityRenderers.register(SandStormBlocks.DEEP_CORE_DRILL_BE, DeepCoreDrillBlockEntityRenderer::new);
        BlockEntityRenderers.register(SandStormBlocks.KINETIC_RAILGUN_BE, KineticRailgunBlockEntityRenderer::new);
        BlockEntityRenderers.register(SandStormBlocks.QUANTUM_SLEEPER_POD_BE, QuantumSleeperPodBlockEntityRenderer::new);
        BlockEntityRenderers.register(SandStormBlocks.SANDSTONE_CRATE_BE, SandstoneCrateBlockEntityRenderer::new);

        // Level-render overlays: anomaly waypoint beacons and Mugen barrier rings.
        LevelRenderEvents.AFTER_ENTITIES.register(AnomalyWaypointRenderer::render);
        // Both listeners sit in the same AFTER_ENTITIES phase and run in the order they are
        // registered, so waypoint beacons are drawn before the barrier rings each frame.
        LevelRenderEvents.AFTER_ENTITIES.register(MugenBarrierRenderer::render);

        // Space suit pieces list the suit modules in their tooltip.
        ItemTooltipCallback.EVENT.register((stack, tooltipContext, flag, lines) -> {
            // Every item passes through this callback, so the instanceof check keeps all other
            // tooltips untouched. The suit lines are appended after the lines already present.
            if (stack.getItem() instanceof SpaceSuitItem) {
                lines.addAll(SpaceSuitClientTooltip.buildTooltip(stack));
            }
        });

        // Client ticks: storm exposure, and the flashlight key stepping the flashlight mode.
        ClientStormTransitionHandler.initialize();
        // The translation key names the binding in the controls menu under the gameplay category.
        // 76 is only the default key code and players can rebind it.
        KeyMapping flashlightKey = KeyBindingHelper.registerKeyBinding(
                new KeyMapping("key.sandstorm.flashlight", 76, KeyMapping.Category.GAMEPLAY));
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The while loop drains every queued press, not just one per tick. For example, from
            // mode 2, two presses before a tick give 2→3→0, and two payloads are sent.
            while (flashlightKey.consumeClick()) {
                FlashlightState.cycleMode();
            }
        });
    }
}
