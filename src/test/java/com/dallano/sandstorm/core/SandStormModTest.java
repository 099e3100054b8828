/*
 * Boots the loader and then, in one long test, checks that the mod's content sits in the built-in
 * registries. Looking an id up must give back the very object held in the mod's static field, some
 * items must be BlockItems wrapping the expected block, and the payload ids in each network
 * direction must match a fixed set. Menus must have screens, and chosen entities must carry set
 * attribute values. Every check reads state left by the boot call, and the first failing assertion
 * ends the test, so the later checks do not run until it passes.
 */
package com.dallano.sandstorm.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.entity.SandStormEntities;
import com.dallano.sandstorm.content.fluid.SandStormFluids;
import com.dallano.sandstorm.content.gui.SandStormMenus;
import com.dallano.sandstorm.content.item.SandStormItems;
import com.dallano.sandstorm.content.sound.SandStormSoundEvents;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.loader.StandInLoader;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.BlockItem;

class SandStormModTest {
    @Test
    void S01_modStart() {
        // This must stay the first statement, because every assertion below reads registries,
        // payload types, menu screens or default attributes as they stand after this call. The
        // server it returns is not used here.
        StandInLoader.boot();

        // This uses assertSame, not assertEquals, so an equal but separate object under the id
        // fails; the same holds for every lookup below.
        assertSame(SandStormSoundEvents.SUIT_BATTERY_LOW, BuiltInRegistries.SOUND_EVENT.getValue(SandStormMod.id("suit_battery_low")));
        // Counts every sound-event id whose namespace is exactly "sandstorm". Adding or removing a
        // mod sound means changing this 9, and a sound registered under another namespace is not
        // counted.
        assertEquals(9, BuiltInRegistries.SOUND_EVENT.keySet().stream().filter(id -> id.getNamespace().equals("sandstorm")).count());

        // This is whole-set equality on registered(), not filtered to the mod, so any clientbound
        // payload added or dropped under any namespace makes it fail.
        assertEquals(Set.of(SandStormMod.id("mugen_state"), SandStormMod.id("sandstorm_weather"), SandStormMod.id("sync_anomaly_radar")),
                PayloadTypeRegistry.playS2C().registered().keySet());
        // The serverbound side, likewise compared whole, must hold this one payload id and nothing
        // else.
        assertEquals(Set.of(SandStormMod.id("flashlight_toggle")), PayloadTypeRegistry.playC2S().registered().keySet());

        assertSame(SandStormBlocks.SERRATED_JAW_TRAP, BuiltInRegistries.BLOCK.getValue(SandStormMod.id("serrated_jaw_trap")));
        // The item is cast to BlockItem before getBlock, so an item under this id that is no
        // BlockItem fails with ClassCastException rather than an assertion message. The same cast
        // recurs for the other placeable blocks.
        assertSame(SandStormBlocks.MIRAGE_HOLOGRAM_TRAP, ((BlockItem) BuiltInRegistries.ITEM.getValue(SandStormMod.id("mirage_hologram_trap"))).getBlock());
        assertSame(SandStormBlocks.KINETIC_FLOOR_SPIKES, BuiltInRegistries.BLOCK.getValue(SandStormMod.id("kinetic_floor_spikes")));
        assertSame(SandStormItems.TACTICAL_DETONATOR, BuiltInRegistries.ITEM.getValue(SandStormMod.id("tactical_detonator")));
        assertSame(SandStormEntities.MIRAGE_DECOY, BuiltInRegistries.ENTITY_TYPE.getValue(SandStormMod.id("mirage_decoy")));
        // The attribute is compared exactly with 0.38D, not within a tolerance, so the registered
        // speed must be that same double.
        assertEquals(0.38D, DefaultAttributes.getSupplier(SandStormEntities.MIRAGE_DECOY).values().get(Attributes.MOVEMENT_SPEED));

        assertSame(SandStormBlocks.COMPACT_SLAB_PISTON, ((BlockItem) BuiltInRegistries.ITEM.getValue(SandStormMod.id("compact_slab_piston"))).getBlock());
        assertSame(SandStormBlocks.COMPACT_SLAB_PISTON_HEAD, BuiltInRegistries.BLOCK.getValue(SandStormMod.id("compact_slab_piston_head")));
        assertSame(SandStormBlocks.HEAVY_KINETIC_PISTON_BE, BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(SandStormMod.id("heavy_kinetic_piston")));
        assertSame(SandStormBlocks.TECTONIC_KINETIC_PISTON_BE, BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(SandStormMod.id("tectonic_kinetic_piston")));
        assertSame(SandStormBlocks.VAULT_DOOR_CONTROLLER_BE, BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(SandStormMod.id("vault_door_controller")));
        assertSame(SandStormBlocks.SOLID_STATE_ACCUMULATOR, ((BlockItem) BuiltInRegistries.ITEM.getValue(SandStormMod.id("solid_state_accumulator"))).getBlock());

        // One still and one flowing fluid are checked, and the path radioactive_sludge is looked
        // up again in the block registry below, so the fluid and its block share that path.
        assertSame(SandStormFluids.RADIOACTIVE_SLUDGE, BuiltInRegistries.FLUID.getValue(SandStormMod.id("radioactive_sludge")));
        assertSame(SandStormFluids.FLOWING_SYNAPTIC_FLUID, BuiltInRegistries.FLUID.getValue(SandStormMod.id("flowing_synaptic_fluid")));
        assertSame(SandStormBlocks.RADIOACTIVE_SLUDGE, BuiltInRegistries.BLOCK.getValue(SandStormMod.id("radioactive_sludge")));
        assertSame(SandStormItems.SYNAPTIC_FLUID_BUCKET, BuiltInRegistries.ITEM.getValue(SandStormMod.id("synaptic_fluid_bucket")));
        assertSame(SandStormBlocks.CRYO_SPRAYER, ((BlockItem) BuiltInRegistries.ITEM.getValue(SandStormMod.id("cryo_sprayer"))).getBlock());
        assertSame(SandStormBlocks.BRITTLE_PERMAFROST, BuiltInRegistries.BLOCK.getValue(SandStormMod.id("brittle_permafrost")));
        assertSame(SandStormBlocks.VULTURE_NEST, BuiltInRegistries.BLOCK.getValue(SandStormMod.id("vulture_nest")));
        assertSame(SandStormItems.SPACE_RATION, BuiltInRegistries.ITEM.getValue(SandStormMod.id("space_ration")));
        assertSame(SandStormItems.PORTABLE_ENERGY_PACK, BuiltInRegistries.ITEM.getValue(SandStormMod.id("portable_energy_pack")));
        assertSame(SandStormItems.SIGNAL_TRACKER, BuiltInRegistries.ITEM.getValue(SandStormMod.id("signal_tracker")));
        assertSame(SandStormItems.SUBDERMAL_TREMOR_SENSOR, BuiltInRegistries.ITEM.getValue(SandStormMod.id("subdermal_tremor_sensor")));
        assertSame(SandStormItems.SPACE_SUIT_BOOTS, BuiltInRegistries.ITEM.getValue(SandStormMod.id("space_suit_boots")));
        // Only the default stack size is checked here, not a registry entry: a syringe must not
        // stack past 1.
        assertEquals(1, SandStormItems.SAMPLING_SYRINGE.getDefaultMaxStackSize());
        assertSame(SandStormEntities.SANDWORM, BuiltInRegistries.ENTITY_TYPE.getValue(SandStormMod.id("sandworm")));

        assertSame(SandStormBlocks.MATERIAL_DECONSTRUCTOR, ((BlockItem) BuiltInRegistries.ITEM.getValue(SandStormMod.id("material_deconstructor"))).getBlock());
        assertSame(SandStormBlocks.SAND_SUCTION_QUARRY, ((BlockItem) BuiltInRegistries.ITEM.getValue(SandStormMod.id("sand_suction_quarry"))).getBlock());
        assertSame(SandStormBlocks.MATERIAL_DECONSTRUCTOR_BE, BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(SandStormMod.id("material_deconstructor")));
        assertSame(SandStormBlocks.SAND_SUCTION_QUARRY_BE, BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(SandStormMod.id("sand_suction_quarry")));
        assertSame(SandStormBlocks.SALINIZED_SAND, BuiltInRegistries.BLOCK.getValue(SandStormMod.id("salinized_sand")));
        assertSame(SandStormMenus.MATERIAL_DECONSTRUCTOR_MENU, BuiltInRegistries.MENU.getValue(SandStormMod.id("material_deconstructor_menu")));
        assertSame(SandStormMenus.SAND_SUCTION_QUARRY_MENU, BuiltInRegistries.MENU.getValue(SandStormMod.id("sand_suction_quarry_menu")));
        assertSame(SandStormMenus.IRRIGATION_PUMP_MENU, BuiltInRegistries.MENU.getValue(SandStormMod.id("irrigation_pump_menu")));
        // The three screen checks share one assertTrue, so a failure does not say which menu lacks
        // a screen.
        assertTrue(MenuScreens.isRegistered(SandStormMenus.MATERIAL_DECONSTRUCTOR_MENU) && MenuScreens.isRegistered(SandStormMenus.SAND_SUCTION_QUARRY_MENU)
                && MenuScreens.isRegistered(SandStormMenus.IRRIGATION_PUMP_MENU));

        assertSame(SandStormBlocks.ELECTRIC_ARC_FURNACE, ((BlockItem) BuiltInRegistries.ITEM.getValue(SandStormMod.id("electric_arc_furnace"))).getBlock());
        assertSame(SandStormBlocks.BRACKISH_AQUIFER, ((BlockItem) BuiltInRegistries.ITEM.getValue(SandStormMod.id("brackish_aquifer"))).getBlock());
        assertSame(SandStormBlocks.BASIC_THERMAL_GENERATOR_BE, BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(SandStormMod.id("basic_thermal_generator")));
        assertSame(SandStormBlocks.SPECTRAL_SURVEY_TELESCOPE_BE, BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(SandStormMod.id("spectral_survey_telescope")));
        assertSame(SandStormMenus.DEW_CONDENSER_MENU, BuiltInRegistries.MENU.getValue(SandStormMod.id("dew_condenser_menu")));
        // These two menus are checked only for a registered screen; neither is looked up by id in
        // the menu registry.
        assertTrue(MenuScreens.isRegistered(SandStormMenus.PRINTER_3D_MENU) && MenuScreens.isRegistered(SandStormMenus.SPECTRAL_SURVEY_TELESCOPE_MENU));

        assertSame(SandStormBlocks.CRYO_REVIVAL_VAT, ((BlockItem) BuiltInRegistries.ITEM.getValue(SandStormMod.id("cryo_revival_vat"))).getBlock());
        // The item id rappel_winch differs from the block field RAPPEL_ANCHOR and from the
        // block-entity id rappel_anchor on the next line; each id is checked as it stands.
        assertSame(SandStormBlocks.RAPPEL_ANCHOR, ((BlockItem) BuiltInRegistries.ITEM.getValue(SandStormMod.id("rappel_winch"))).getBlock());
        assertSame(SandStormBlocks.RAPPEL_ANCHOR_BE, BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(SandStormMod.id("rappel_anchor")));
        assertSame(SandStormBlocks.XP_VACUUM_BE, BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(SandStormMod.id("xp_vacuum")));
        assertSame(SandStormItems.MINERAL_SALT, BuiltInRegistries.ITEM.getValue(SandStormMod.id("mineral_salt")));
        assertSame(SandStormEntities.RAPPEL_HARNESS, BuiltInRegistries.ENTITY_TYPE.getValue(SandStormMod.id("rappel_harness")));
        assertEquals(20.0D, DefaultAttributes.getSupplier(SandStormEntities.RAPPEL_HARNESS).values().get(Attributes.MAX_HEALTH));
        assertSame(SandStormMenus.CRYO_REVIVAL_VAT_MENU, BuiltInRegistries.MENU.getValue(SandStormMod.id("cryo_revival_vat_menu")));
        assertTrue(MenuScreens.isRegistered(SandStormMenus.CRYO_REVIVAL_VAT_MENU) && MenuScreens.isRegistered(SandStormMenus.STELLAR_SINGULARITY_REACTOR_MENU));

        // Dungeon blocks, loot, mobs and the operator command that builds them.
        assertSame(SandStormBlocks.CLAY_URN, ((BlockItem) BuiltInRegistries.ITEM.getValue(SandStormMod.id("clay_urn"))).getBlock());
        // This block is looked up only in the block registry, with no check that an item exists
        // for it.
        assertSame(SandStormBlocks.FIBERGLASS_CHEMICAL_PIPE, BuiltInRegistries.BLOCK.getValue(SandStormMod.id("fiberglass_chemical_pipe")));
        assertSame(SandStormBlocks.ANCIENT_DATA_CORE, ((BlockItem) BuiltInRegistries.ITEM.getValue(SandStormMod.id("ancient_data_core"))).getBlock());
        assertSame(SandStormItems.SUBSPACE_WARP_CORE, BuiltInRegistries.ITEM.getValue(SandStormMod.id("subspace_warp_core")));
        assertSame(SandStormEntities.DEFECTIVE_SENTINEL, BuiltInRegistries.ENTITY_TYPE.getValue(SandStormMod.id("defective_sentinel")));
        assertSame(SandStormEntities.CRAWLER_DRONE, BuiltInRegistries.ENTITY_TYPE.getValue(SandStormMod.id("crawler_drone")));
        assertEquals(24.0D, DefaultAttributes.getSupplier(SandStormEntities.DERELICT_AUTOMATON).values().get(Attributes.MAX_HEALTH));
        // Only that a supplier is present is checked; none of its values are.
        assertTrue(DefaultAttributes.getSupplier(SandStormEntities.CURATOR_SENTINEL) != null);

        // Machine mobs, the boss worm and heavy machinery, with their attributes and drops.
        assertSame(SandStormEntities.FANGHORN, BuiltInRegistries.ENTITY_TYPE.getValue(SandStormMod.id("fanghorn")));
        assertEquals(45.0D, DefaultAttributes.getSupplier(SandStormEntities.CYBER_MOLE).values().get(Attributes.MAX_HEALTH));
        assertSame(SandStormEntities.SEISMIC_SCORPION, BuiltInRegistries.ENTITY_TYPE.getValue(SandStormMod.id("seismic_scorpion")));
        assertSame(SandStormEntities.MEGAZORD, BuiltInRegistries.ENTITY_TYPE.getValue(SandStormMod.id("megazord")));
        assertEquals(500.0D, DefaultAttributes.getSupplier(SandStormEntities.WARDEN_ANDROID).values().get(Attributes.MAX_HEALTH));
        // The glinthawk is checked by flying speed rather than health, so that attribute must be
        // among its defaults.
        assertEquals(0.45D, DefaultAttributes.getSupplier(SandStormEntities.GLINTHAWK).values().get(Attributes.FLYING_SPEED));
        assertEquals(600.0D, DefaultAttributes.getSupplier(SandStormEntities.APEX_SANDWORM).values().get(Attributes.MAX_HEALTH));
        // The description id is compared as a whole string, so both the entity.sandstorm. prefix
        // and the path must match.
        assertEquals("entity.sandstorm.scout_drone", SandStormEntities.SCOUT_DRONE.getDescriptionId());
        assertSame(SandStormItems.WARDEN_SINGULARITY_CORE, BuiltInRegistries.ITEM.getValue(SandStormMod.id("warden_singularity_core")));

        // Cyber-Steed, scavenger vulture, graviton cannons and thrown weapons.
        assertSame(SandStormEntities.CYBER_STEED, BuiltInRegistries.ENTITY_TYPE.getValue(SandStormMod.id("cyber_steed")));
        assertEquals(50.0D, DefaultAttributes.getSupplier(SandStormEntities.CYBER_STEED).values().get(Attributes.MAX_HEALTH));
        assertEquals(24.0D, DefaultAttributes.getSupplier(SandStormEntities.SCAVENGER_VULTURE).values().get(Attributes.MAX_HEALTH));
        assertSame(SandStormEntities.GRAVITON_SPHERE, BuiltInRegistries.ENTITY_TYPE.getValue(SandStormMod.id("graviton_sphere")));
        assertSame(SandStormEntities.MINI_NUKE_PROJECTILE, BuiltInRegistries.ENTITY_TYPE.getValue(SandStormMod.id("mini_nuke_projectile")));
        assertSame(SandStormItems.STEED_UPGRADE_CARGO, BuiltInRegistries.ITEM.getValue(SandStormMod.id("steed_upgrade_cargo")));
        assertSame(SandStormItems.GRAVITON_VOID_CANNON, BuiltInRegistries.ITEM.getValue(SandStormMod.id("graviton_void_cannon")));
        assertSame(SandStormItems.FIBERGLASS_SPEAR, BuiltInRegistries.ITEM.getValue(SandStormMod.id("fiberglass_spear")));

        // Block entities drawn by their own renderers.
        assertSame(SandStormBlocks.SANDSTONE_CRATE, ((BlockItem) BuiltInRegistries.ITEM.getValue(SandStormMod.id("sandstone_crate"))).getBlock());
        assertSame(SandStormBlocks.KINETIC_RAILGUN_BE, BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(SandStormMod.id("kinetic_railgun")));
        assertSame(SandStormBlocks.DEEP_CORE_DRILL_BE, BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(SandStormMod.id("deep_core_drill")));
        assertSame(SandStormBlocks.QUANTUM_SLEEPER_POD_BE, BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(SandStormMod.id("quantum_sleeper_pod")));
    }
}
