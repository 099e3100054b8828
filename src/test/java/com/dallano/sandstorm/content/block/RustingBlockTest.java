/*
 * Checks RustingBlock's RUST stage in three ways. Random ticks must raise the stage one step at a
 * time, from 0 to 2, and the block must then stop random ticking. selectRuinRust must map a roll
 * from 0 to 99 onto stages with cut-offs at 5 and 30. convertLegacy must turn each older block
 * kind into a base block with a fixed stage and return any other state unchanged.
 */
package com.dallano.sandstorm.content.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

class RustingBlockTest {

    @Test
    void B05_rustRisesOneStageAtATimeUpToTwo() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        BlockPos pos = new BlockPos(30200, 64, 0);
        level.setBlockAndUpdate(pos, SandStormBlocks.MILITARY_ARMOR_PLATE.defaultBlockState());

        // Random ticks as the game gives them, until the block stops asking for them.
        List<Integer> seen = new ArrayList<>(List.of(level.getBlockState(pos).getValue(RustingBlock.RUST)));
        // The 5000-tick cap makes a block that never stops ticking fail the test instead of
        // looping forever.
        for (int i = 0; i < 5000 && level.getBlockState(pos).isRandomlyTicking(); i++) {
            BlockState state = level.getBlockState(pos);
            // Calling randomTick directly makes each call a rust chance, whatever the world's
            // random tick speed is.
            state.randomTick(level, pos, level.getRandom());
            int rust = level.getBlockState(pos).getValue(RustingBlock.RUST);
            // Only changes of stage are recorded, so a skipped or repeated stage shows up in the
            // final list.
            if (seen.isEmpty() || seen.getLast() != rust) {
                seen.add(rust);
            }
        }
        assertEquals(List.of(0, 1, 2), seen);
        assertFalse(level.getBlockState(pos).isRandomlyTicking());
    }

    @Test
    void ruinRollFollowsItsCutOffs() {
        int[] hits = new int[3];
        // Two sources are created from the same seed, so the roll computed here matches the
        // method's first nextInt(100) draw. A roll of 3 gives stage 0, 17 gives 1, and 64 gives 2.
        for (long seed = 0; seed < 300; seed++) {
            int roll = RandomSource.create(seed).nextInt(100);
            int expected = roll < 5 ? 0 : roll < 30 ? 1 : 2;
            int rust = RustingBlock.selectRuinRust(RandomSource.create(seed));
            assertEquals(expected, rust);
            hits[rust]++;
        }
        // Every stage must occur, and stage 2, which covers 70 rolls, must be more common than
        // stage 1, which covers 25.
        assertTrue(hits[0] > 0 && hits[1] > 0 && hits[2] > hits[1]);
    }

    @Test
    void legacyBlocksBecomeRustStages() {
        // The server is booted so that SandStormBlocks are registered before their states are
        // used.
        StandInLoader.boot();
        assertConverted(SandStormBlocks.WEATHERED_MILITARY_PLATE, SandStormBlocks.MILITARY_ARMOR_PLATE, 1);
        assertConverted(SandStormBlocks.FRACTURED_MILITARY_PLATE, SandStormBlocks.MILITARY_ARMOR_PLATE, 2);
        assertConverted(SandStormBlocks.CORRODED_HAZARD_STRIPE, SandStormBlocks.HAZARD_STRIPE_BLOCK, 2);
        assertConverted(SandStormBlocks.RUSTED_VENT_DUCT, SandStormBlocks.REINFORCED_VENT_DUCT, 1);
        assertConverted(SandStormBlocks.DAMAGED_VENT_DUCT, SandStormBlocks.REINFORCED_VENT_DUCT, 2);
        assertConverted(SandStormBlocks.RUSTED_STEEL_VENT_GRATE, SandStormBlocks.STEEL_VENT_GRATE, 1);
        assertConverted(SandStormBlocks.BROKEN_STEEL_VENT_GRATE, SandStormBlocks.STEEL_VENT_GRATE, 2);
        BlockState stone = Blocks.STONE.defaultBlockState();
        // A state that is not a legacy block comes back as the very same instance.
        assertSame(stone, RustingBlock.convertLegacy(stone));
    }

    private static void assertConverted(Block legacy, Block base, int rust) {
        // assertSame works because Minecraft shares one BlockState instance for each combination
        // of property values.
        assertSame(base.defaultBlockState().setValue(RustingBlock.RUST, rust), RustingBlock.convertLegacy(legacy.defaultBlockState()));
    }
}
