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
        StandInLoader.boot();

        assertSame(SandStormSoundEvents.SUIT_BATTERY_LOW, BuiltInRegistries.SOUND_EVENT.getValue(SandStormMod.id("suit_battery_low")));
        assertEquals(9, BuiltInRegistries.SOUND_EVENT.keySet().stream().filter(id -> id.getNamespace().equals("sandstorm")).count());

        assertEquals(Set.of(SandStormMod.id("mugen_state"), SandStormMod.id("sandstorm_weather"), SandStormMod.id("sync_anomaly_radar")),
                PayloadTypeRegistry.playS2C().registered().keySet());
        assertEquals(Set.of(SandStormMod.id("flashlight_toggle")), PayloadTypeRegistry.playC2S().registered().keySet());

        assertSame(SandStormBlocks.SERRATED_JAW_TRAP, BuiltInRegistries.BLOCK.getValue(SandStormMod.id("serrated_jaw_trap")));
        assertSame(SandStormBlocks.MIRAGE_HOLOGRAM_TRAP, ((BlockItem) BuiltInRegistries.ITEM.getValue(SandStormMod.id("mirage_hologram_trap"))).getBlock());
        assertSame(SandStormBlocks.KINETIC_FLOOR_SPIKES, BuiltInRegistries.BLOCK.getValue(SandStormMod.id("kinetic_floor_spikes")));
        assertSame(SandStormItems.TACTICAL_DETONATOR, BuiltInRegistries.ITEM.getValue(SandStormMod.id("tactical_detonator")));
        assertSame(SandStormEntities.MIRAGE_DECOY, BuiltInRegistries.ENTITY_TYPE.getValue(SandStormMod.id("mirage_decoy")));
        assertEquals(0.38D, DefaultAttributes.getSupplier(SandStormEntities.MIRAGE_DECOY).values().get(Attributes.MOVEMENT_SPEED));

        assertSame(SandStormBlocks.COMPACT_SLAB_PISTON, ((BlockItem) BuiltInRegistries.ITEM.getValue(SandStormMod.id("compact_slab_piston"))).getBlock());
        assertSame(SandStormBlocks.COMPACT_SLAB_PISTON_HEAD, BuiltInRegistries.BLOCK.getValue(SandStormMod.id("compact_slab_piston_head")));
        assertSame(SandStormBlocks.HEAVY_KINETIC_PISTON_BE, BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(SandStormMod.id("heavy_kinetic_piston")));
        assertSame(SandStormBlocks.TECTONIC_KINETIC_PISTON_BE, BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(SandStormMod.id("tectonic_kinetic_piston")));
        assertSame(SandStormBlocks.VAULT_DOOR_CONTROLLER_BE, BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(SandStormMod.id("vault_door_controller")));
        assertSame(SandStormBlocks.SOLID_STATE_ACCUMULATOR, ((BlockItem) BuiltInRegistries.ITEM.getValue(SandStormMod.id("solid_state_accumulator"))).getBlock());

        assertSame(SandStormFluids.RADIOACTIVE_SLUDGE, BuiltInRegistries.FLUID.getValue(SandStormMod.id("radioactive_sludge")));
        assertSame(SandStormFluids.FLOWING_SYNAPTIC_FLUID, BuiltInRegistries.FLUID.getValue(SandStormMod.id("flowing_synaptic_fluid")));
        assertSame(SandStormBlocks.RADIOACTIVE_SLUDGE, BuiltInRegistries.BLOCK.getValue(SandStormMod.id("radioactive_sludge")));
        assertSame(SandStormItems.SYNAPTIC_FLUID_BUCKET, BuiltInRegistries.ITEM.getValue(SandStormMod.id("synaptic_fluid_bucket")));
        assertSame(SandStormBlocks.CRYO_SPRAYER, ((BlockItem) BuiltInRegistries.ITEM.getValue(SandStormMod.id("cryo_sprayer"))).getBlock());
        assertSame(SandStormBlocks.BRITTLE_PERMAFROST, BuiltInRegistries.BLOCK.getValue(SandStormMod.id("brittle_permafrost")));
        assertSame(SandStormBlocks.VULTURE_NEST, BuiltInRegistries.BLOCK.getValue(SandStormMod.id("vulture_nest")));
        assertSame(SandStormItems.SPACE_RATION, BuiltInRegistries.ITEM.getValue(SandStormMod.id("space_ration")));

        assertSame(SandStormBlocks.MATERIAL_DECONSTRUCTOR, ((BlockItem) BuiltInRegistries.ITEM.getValue(SandStormMod.id("material_deconstructor"))).getBlock());
        assertSame(SandStormBlocks.SAND_SUCTION_QUARRY, ((BlockItem) BuiltInRegistries.ITEM.getValue(SandStormMod.id("sand_suction_quarry"))).getBlock());
        assertSame(SandStormBlocks.MATERIAL_DECONSTRUCTOR_BE, BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(SandStormMod.id("material_deconstructor")));
        assertSame(SandStormBlocks.SAND_SUCTION_QUARRY_BE, BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(SandStormMod.id("sand_suction_quarry")));
        assertSame(SandStormBlocks.SALINIZED_SAND, BuiltInRegistries.BLOCK.getValue(SandStormMod.id("salinized_sand")));
        assertSame(SandStormMenus.MATERIAL_DECONSTRUCTOR_MENU, BuiltInRegistries.MENU.getValue(SandStormMod.id("material_deconstructor_menu")));
        assertSame(SandStormMenus.SAND_SUCTION_QUARRY_MENU, BuiltInRegistries.MENU.getValue(SandStormMod.id("sand_suction_quarry_menu")));
        assertSame(SandStormMenus.IRRIGATION_PUMP_MENU, BuiltInRegistries.MENU.getValue(SandStormMod.id("irrigation_pump_menu")));
        assertTrue(MenuScreens.isRegistered(SandStormMenus.MATERIAL_DECONSTRUCTOR_MENU) && MenuScreens.isRegistered(SandStormMenus.SAND_SUCTION_QUARRY_MENU)
                && MenuScreens.isRegistered(SandStormMenus.IRRIGATION_PUMP_MENU));
    }
}
