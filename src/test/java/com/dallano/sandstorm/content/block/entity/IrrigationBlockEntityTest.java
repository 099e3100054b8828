/*
 * Tests the irrigation pump and its sprinklers. A pump fed through its menu turns a water bucket,
 * bone meal and redstone into water, nutrients and energy. Every 20 ticks it spends some of each
 * to keep the sprinklers it reaches through hoses or direct contact active at a shared pressure
 * radius, and active sprinklers turn arid blocks within that radius into soil. The test also
 * covers line of sight through blocks and which items count as water.
 */
package com.dallano.sandstorm.content.block.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.content.block.IrrigationPumpBlock;
import com.dallano.sandstorm.content.block.IrrigationSprinklerBlock;
import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.gui.IrrigationPumpMenu;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.block.Blocks;

class IrrigationBlockEntityTest {

    /** A pump fed through its menu with a water bucket, bone meal and redstone. */
    static IrrigationPumpBlockEntity placeFedPump(ServerPlayer player, ServerLevel level, BlockPos pos) {
        level.setBlockAndUpdate(pos, SandStormBlocks.IRRIGATION_PUMP.defaultBlockState());
        CryoRevivalVatBlockEntityTest.use(player, pos);
        IrrigationPumpMenu menu = assertInstanceOf(IrrigationPumpMenu.class, player.containerMenu);
        menu.getSlot(IrrigationPumpMenu.SLOT_WATER_IN).set(new ItemStack(Items.WATER_BUCKET));
        menu.getSlot(IrrigationPumpMenu.SLOT_NUTRIENTS).set(new ItemStack(Items.BONE_MEAL));
        menu.getSlot(IrrigationPumpMenu.SLOT_BATTERY).set(new ItemStack(Items.REDSTONE));
        return (IrrigationPumpBlockEntity) level.getBlockEntity(pos);
    }

    @Test
    void BE07_irrigationPumpFeedsItsSprinklersEveryTwentyTicks() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
        BlockPos pos = new BlockPos(80400, 100, 0);
        IrrigationPumpBlockEntity pump = placeFedPump(player, level, pos);
        // One sprinkler at the end of a hose that climbs a step, one right beside the pump.
        level.setBlockAndUpdate(pos.east(), SandStormBlocks.IRRIGATION_HOSE.defaultBlockState());
        // The far sprinkler sits one block up at the end of the hose, so the connection must climb
        // a step.
        level.setBlockAndUpdate(pos.offset(2, 0, 0).above(), SandStormBlocks.IRRIGATION_SPRINKLER.defaultBlockState());
        level.setBlockAndUpdate(pos.west(), SandStormBlocks.IRRIGATION_SPRINKLER.defaultBlockState());
        IrrigationSprinklerBlockEntity far = (IrrigationSprinklerBlockEntity) level.getBlockEntity(pos.offset(2, 0, 0).above());

        // One tick turns the inputs into 400 energy, 1000 water and 15 nutrients, and moves the
        // empty bucket to the output slot.
        server.tickServer();
        assertEquals(400, pump.getEnergy());
        assertEquals(1000, pump.getWaterAmount());
        assertEquals(15, pump.getNutrients());
        assertTrue(pump.getItem(IrrigationPumpBlockEntity.SLOT_WATER_OUT).is(Items.BUCKET));

        // At tick 20 the first pulse finds both sprinklers and sets radius 11. It costs 6 energy,
        // 4 water and 1 nutrient.
        for (int i = 1; i < 20; i++) server.tickServer();
        assertEquals(2, pump.getConnectedSprinklers());
        assertEquals(11, pump.getPressureRadius());
        assertEquals(400 - 6, pump.getEnergy());
        assertEquals(1000 - 4, pump.getWaterAmount());
        assertEquals(15 - 1, pump.getNutrients());
        assertTrue(level.getBlockState(pos).getValue(IrrigationPumpBlock.ACTIVE));
        assertTrue(far.isActive());
        assertEquals(11, far.getPressureRadius());
        assertTrue(level.getBlockState(pos.west()).getValue(IrrigationSprinklerBlock.ACTIVE));
    }

    @Test
    void pumpWithoutEnoughNutrientsSwitchesItsSprinklersOff() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
        BlockPos pos = new BlockPos(80400, 100, 20);
        IrrigationPumpBlockEntity pump = placeFedPump(player, level, pos);
        // With the bone meal removed before the first tick, the pump has no nutrients. The
        // sprinkler is switched on by hand at radius 5 so the pulse has something to switch off,
        // and the pump spends none of its 400 energy.
        pump.setItem(IrrigationPumpBlockEntity.SLOT_NUTRIENTS, ItemStack.EMPTY);
        level.setBlockAndUpdate(pos.above(), SandStormBlocks.IRRIGATION_SPRINKLER.defaultBlockState());
        IrrigationSprinklerBlockEntity sprinkler = (IrrigationSprinklerBlockEntity) level.getBlockEntity(pos.above());
        sprinkler.setActive(true, 5);

        for (int i = 0; i < 20; i++) server.tickServer();
        assertEquals(1, pump.getConnectedSprinklers());
        assertFalse(pump.isActive());
        assertFalse(sprinkler.isActive());
        assertEquals(400, pump.getEnergy());
    }

    @Test
    void BE08_irrigationSprinklerTurnsSandIntoSoilWithinItsRadius() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
        BlockPos sprinklerPos = new BlockPos(80400, 100, 200);
        // Lays a 31 by 31 sand floor one block below the sprinkler, covering radius 15 in each
        // direction.
        for (int dx = -15; dx <= 15; dx++) {
            for (int dz = -15; dz <= 15; dz++) {
                level.setBlockAndUpdate(sprinklerPos.offset(dx, -1, dz), Blocks.SAND.defaultBlockState());
            }
        }
        // The pump below the sprinkler replaces the sand at that one spot.
        placeFedPump(player, level, sprinklerPos.below());
        level.setBlockAndUpdate(sprinklerPos, SandStormBlocks.IRRIGATION_SPRINKLER.defaultBlockState());

        // Sixty ticks give three 20-tick pulses, so between 1 and 3 sand blocks may turn to soil,
        // each within a circle of radius 15.
        for (int i = 0; i < 60; i++) server.tickServer();
        int soil = 0;
        for (int dx = -15; dx <= 15; dx++) {
            for (int dz = -15; dz <= 15; dz++) {
                var state = level.getBlockState(sprinklerPos.offset(dx, -1, dz));
                if (state.is(Blocks.DIRT) || state.is(Blocks.GRASS_BLOCK)) {
                    soil++;
                    assertTrue(dx * dx + dz * dz <= 15 * 15);
                }
            }
        }
        assertTrue(soil >= 1 && soil <= 3, "at most one conversion per pulse, got " + soil);
    }

    @Test
    void sprinklerSprayStopsAtBiosphereGlassAndConvertsItsOwnSand() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        BlockPos from = new BlockPos(80400, 100, 400);
        BlockPos target = from.offset(4, -1, 0);
        // The target is 4 blocks east and one down. Fulgurite glass in between blocks the line of
        // sight, while a hose in the same spot does not.
        assertTrue(IrrigationSprinklerBlockEntity.hasLineOfSight(level, from, target));
        level.setBlockAndUpdate(from.offset(2, 0, 0), SandStormBlocks.FULGURITE_GLASS.defaultBlockState());
        assertFalse(IrrigationSprinklerBlockEntity.hasLineOfSight(level, from, target));
        level.setBlockAndUpdate(from.offset(2, 0, 0), SandStormBlocks.IRRIGATION_HOSE.defaultBlockState());
        assertTrue(IrrigationSprinklerBlockEntity.hasLineOfSight(level, from, target));

        assertTrue(IrrigationSprinklerBlockEntity.isAridBlock(SandStormBlocks.SALINIZED_SAND.defaultBlockState()));
        assertTrue(IrrigationSprinklerBlockEntity.isDirtBlock(Blocks.COARSE_DIRT.defaultBlockState()));
        assertFalse(IrrigationSprinklerBlockEntity.isAridBlock(Blocks.STONE.defaultBlockState()));
    }

    @Test
    void pumpTakesWaterBottlesButNoOtherPotion() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        BlockPos pos = new BlockPos(80400, 100, 600);
        level.setBlockAndUpdate(pos, SandStormBlocks.IRRIGATION_PUMP.defaultBlockState());
        IrrigationPumpBlockEntity pump = (IrrigationPumpBlockEntity) level.getBlockEntity(pos);

        // A potion without water contents is neither taken in nor moved.
        pump.setItem(IrrigationPumpBlockEntity.SLOT_WATER_IN, new ItemStack(Items.POTION));
        server.tickServer();
        assertEquals(0, pump.getWaterAmount());
        assertTrue(pump.getItem(IrrigationPumpBlockEntity.SLOT_WATER_IN).is(Items.POTION));

        // A water bottle adds 250 water and leaves a glass bottle in the output slot.
        ItemStack waterBottle = new ItemStack(Items.POTION);
        waterBottle.set(DataComponents.POTION_CONTENTS, new PotionContents(Potions.WATER));
        pump.setItem(IrrigationPumpBlockEntity.SLOT_WATER_IN, waterBottle);
        server.tickServer();
        assertEquals(250, pump.getWaterAmount());
        assertTrue(pump.getItem(IrrigationPumpBlockEntity.SLOT_WATER_OUT).is(Items.GLASS_BOTTLE));
    }
}
