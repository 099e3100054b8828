/*
 * Checks that a redstone rising edge makes the cryo sprayer act on blocks and creatures along its
 * FACING ray, and that the ray stops at the first solid block. It also checks that the spray
 * repeats every 6 ticks while power stays on and does not repeat after power is lost. Each test
 * boots a server, builds its own layout at a far-off x coordinate, and then drives the block with
 * block updates and server ticks.
 */
package com.dallano.sandstorm.content.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.level.block.Blocks;

class CryoSprayerBlockTest {

    @Test
    void B03_cryoSprayerFreezesUpToTheFirstSolidBlock() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        // x 30000 keeps this lane apart from the other layouts, such as the one at 30020 below.
        BlockPos pos = new BlockPos(30000, 64, 0);
        level.setBlockAndUpdate(pos, SandStormBlocks.CRYO_SPRAYER.defaultBlockState().setValue(CryoSprayerBlock.FACING, Direction.EAST));
        // The lane east of the sprayer holds water, lava, fire, stone and then water again, so the
        // expected results are packed ice, obsidian, air, and an unchanged stone, with the cell
        // behind the stone left untouched.
        level.setBlockAndUpdate(pos.relative(Direction.EAST, 1), Blocks.WATER.defaultBlockState());
        level.setBlockAndUpdate(pos.relative(Direction.EAST, 2), Blocks.LAVA.defaultBlockState());
        level.setBlockAndUpdate(pos.relative(Direction.EAST, 3), Blocks.FIRE.defaultBlockState());
        level.setBlockAndUpdate(pos.relative(Direction.EAST, 4), Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(pos.relative(Direction.EAST, 5), Blocks.WATER.defaultBlockState());
        Wolf wolf = EntityType.WOLF.create(level, EntitySpawnReason.TRIGGERED);
        // An offset of 1.4 puts the wolf inside the first cell east of the sprayer, which lies
        // between x+1 and x+2, so the beam hits it.
        wolf.setPos(pos.getX() + 1.4D, pos.getY(), pos.getZ() + 0.5D);
        level.addFreshEntity(wolf);
        // The health is read before any power arrives, so the later checks can compare exact
        // losses.
        float health = wolf.getHealth();

        // Redstone beside it: the rising edge sprays at once.
        level.setBlockAndUpdate(pos.below(), Blocks.REDSTONE_BLOCK.defaultBlockState());

        // POWERED is already true right after the placing call, with no server tick run, so the
        // spray happens during the neighbour update itself.
        assertTrue(level.getBlockState(pos).getValue(CryoSprayerBlock.POWERED));
        assertTrue(level.getBlockState(pos.relative(Direction.EAST, 1)).is(Blocks.PACKED_ICE));
        assertTrue(level.getBlockState(pos.relative(Direction.EAST, 2)).is(Blocks.OBSIDIAN));
        assertTrue(level.getBlockState(pos.relative(Direction.EAST, 3)).isAir());
        assertTrue(level.getBlockState(pos.relative(Direction.EAST, 4)).is(Blocks.STONE));
        assertTrue(level.getBlockState(pos.relative(Direction.EAST, 5)).is(Blocks.WATER));
        // One spray takes 3 health, sets 100 frozen ticks and gives Slowness with amplifier 1.
        assertEquals(health - 3.0F, wolf.getHealth());
        assertEquals(100, wolf.getTicksFrozen());
        assertEquals(1, wolf.getEffect(MobEffects.SLOWNESS).getAmplifier());

        // Every 6 ticks while powered it sprays again.
        for (int i = 0; i < 6; i++) {
            server.tickServer();
        }
        assertEquals(health - 6.0F, wolf.getHealth());
        assertEquals(200, wolf.getTicksFrozen());
        // The wolf is removed so that it does not stay in the world the later tests boot into.
        wolf.discard();
    }

    @Test
    void cryoSprayerLoopEndsWhenPowerIsLost() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        // The sprayer faces UP, so its beam cell is pos.above().
        BlockPos pos = new BlockPos(30020, 64, 0);
        level.setBlockAndUpdate(pos, SandStormBlocks.CRYO_SPRAYER.defaultBlockState().setValue(CryoSprayerBlock.FACING, Direction.UP));
        // Placing and then replacing the redstone gives a rising edge followed by a falling edge,
        // which leaves the block unpowered.
        level.setBlockAndUpdate(pos.below(), Blocks.REDSTONE_BLOCK.defaultBlockState());
        level.setBlockAndUpdate(pos.below(), Blocks.STONE.defaultBlockState());
        assertFalse(level.getBlockState(pos).getValue(CryoSprayerBlock.POWERED));

        // Water put in the beam afterwards stays water: the 6-tick loop has stopped.
        level.setBlockAndUpdate(pos.above(), Blocks.WATER.defaultBlockState());
        // Twelve ticks cover two 6-tick periods, so a loop that was still running would have
        // sprayed at least once.
        for (int i = 0; i < 12; i++) {
            server.tickServer();
        }
        assertTrue(level.getBlockState(pos.above()).is(Blocks.WATER));
    }
}
