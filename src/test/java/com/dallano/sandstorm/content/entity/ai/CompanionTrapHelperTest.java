/*
 * Checks the two block-state predicates that decide what tamed companions avoid. Each of the nine
 * spike blocks passes both isSpikeTrapBlock and isTrapOrHazardBlock. The twelve other hazards, mod
 * traps plus vanilla cactus, sweet berry bush and pointed dripstone, count as hazards but not as
 * spikes. The two detonator traps, stone, air and a null state are rejected by the hazard check,
 * and null is also rejected by the spike check.
 */
package com.dallano.sandstorm.content.entity.ai;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.content.block.SandStormBlocks;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

class CompanionTrapHelperTest {
    @Test
    void spikesAreASubsetOfTheHazardsThatCompanionsAvoid() {
        // boot is called only for its side effects; the returned server is not used in this test.
        StandInLoader.boot();
        List<Block> spikes = List.of(SandStormBlocks.KINETIC_FLOOR_SPIKES, SandStormBlocks.NEUROTOXIC_SPIKES,
                SandStormBlocks.FIBERGLASS_SPIKES, SandStormBlocks.SUBGLACIAL_ICE_SPIKE, SandStormBlocks.TITANIUM_SPIKE_WALL,
                SandStormBlocks.RETRACTABLE_SPIKE_WALL, SandStormBlocks.ELECTRIFIED_SPIKE_BARRIER,
                SandStormBlocks.CORROSIVE_CHITIN_SPIKE_WALL, SandStormBlocks.CRUSHING_SPIKE_GATE);
        for (Block spike : spikes) {
            // The block's string is the assertion message, so a failure names the offending block.
            assertTrue(CompanionTrapHelper.isSpikeTrapBlock(spike.defaultBlockState()), spike.toString());
            assertTrue(CompanionTrapHelper.isTrapOrHazardBlock(spike.defaultBlockState()), spike.toString());
        }
        List<Block> otherHazards = List.of(SandStormBlocks.SERRATED_JAW_TRAP, SandStormBlocks.PIEZO_SHOCK_TRAP,
                SandStormBlocks.CRYO_FREEZE_MINE, SandStormBlocks.THERMAL_VENT_TRAP, SandStormBlocks.KINETIC_EJECTOR_TRAP,
                SandStormBlocks.MICRO_SINGULARITY_TRAP, SandStormBlocks.NANITE_WEB_SNARE, SandStormBlocks.NANITE_QUICKSAND,
                SandStormBlocks.COLLAPSIBLE_TRAPDOOR, Blocks.CACTUS, Blocks.SWEET_BERRY_BUSH, Blocks.POINTED_DRIPSTONE);
        for (Block hazard : otherHazards) {
            assertFalse(CompanionTrapHelper.isSpikeTrapBlock(hazard.defaultBlockState()), hazard.toString());
            assertTrue(CompanionTrapHelper.isTrapOrHazardBlock(hazard.defaultBlockState()), hazard.toString());
        }
        // The seismic decoy and the hologram projector are detonator traps, but not on the companions' list.
        assertFalse(CompanionTrapHelper.isTrapOrHazardBlock(SandStormBlocks.SEISMIC_DECOY_TRAP.defaultBlockState()));
        assertFalse(CompanionTrapHelper.isTrapOrHazardBlock(SandStormBlocks.MIRAGE_HOLOGRAM_TRAP.defaultBlockState()));
        assertFalse(CompanionTrapHelper.isTrapOrHazardBlock(Blocks.STONE.defaultBlockState()));
        assertFalse(CompanionTrapHelper.isTrapOrHazardBlock(Blocks.AIR.defaultBlockState()));
        // Both predicates answer false for a null state instead of throwing.
        assertFalse(CompanionTrapHelper.isSpikeTrapBlock(null));
        assertFalse(CompanionTrapHelper.isTrapOrHazardBlock(null));
    }
}
