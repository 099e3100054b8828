/*
 * Tests the insulated and steel furnaces. Each furnace gets one raw iron and one coal through its
 * standard furnace menu, and the test ticks the server while checking burn time, the lit state and
 * when each one outputs an ingot.
 */
package com.dallano.sandstorm.content.block.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.content.block.SandStormBlocks;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.FurnaceMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.AbstractFurnaceBlock;

class FurnaceBlockEntityTest {

    /** Opens the furnace's menu and loads one raw iron and one coal through its slots. */
    static FurnaceMenu load(ServerPlayer player, BlockPos pos) {
        CryoRevivalVatBlockEntityTest.use(player, pos);
        FurnaceMenu menu = assertInstanceOf(FurnaceMenu.class, player.containerMenu);
        menu.getSlot(0).set(new ItemStack(Items.RAW_IRON));
        menu.getSlot(1).set(new ItemStack(Items.COAL));
        return menu;
    }

    @Test
    void BE06_insulatedAndSteelFurnacesBurnFuelTwiceAsLongAndSteelCooksFaster() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
        BlockPos insulatedPos = new BlockPos(80300, 100, 0);
        BlockPos steelPos = new BlockPos(80300, 100, 20);
        level.setBlockAndUpdate(insulatedPos, SandStormBlocks.INSULATED_FURNACE.defaultBlockState());
        level.setBlockAndUpdate(steelPos, SandStormBlocks.STEEL_FURNACE.defaultBlockState());
        FurnaceMenu insulated = load(player, insulatedPos);
        FurnaceMenu steel = load(player, steelPos);

        InsulatedFurnaceBlockEntity insulatedFurnace = (InsulatedFurnaceBlockEntity) level.getBlockEntity(insulatedPos);
        SteelFurnaceBlockEntity steelFurnace = (SteelFurnaceBlockEntity) level.getBlockEntity(steelPos);
        // Coal burns for 3200 ticks in both furnaces, twice the standard furnace's 1600.
        assertEquals(3200, insulatedFurnace.getBurnDuration(level, new ItemStack(Items.COAL)));
        assertEquals(3200, steelFurnace.getBurnDuration(level, new ItemStack(Items.COAL)));

        // The first tick lights the insulated furnace and uses up the coal from its fuel slot.
        server.tickServer();
        assertTrue(level.getBlockState(insulatedPos).getValue(AbstractFurnaceBlock.LIT));
        assertTrue(insulated.getSlot(1).getItem().isEmpty());

        // Ticks 1 to 100 bring the total to 101 ticks. By then the steel furnace has made its
        // ingot and the insulated one has not.
        for (int i = 1; i < 101; i++) server.tickServer();
        assertTrue(steel.getSlot(2).getItem().is(Items.IRON_INGOT));
        assertTrue(insulated.getSlot(2).getItem().isEmpty());

        // By tick 200 the insulated furnace has its ingot and is still lit, because the 3200-tick
        // coal burn outlasts the cook.
        for (int i = 101; i < 200; i++) server.tickServer();
        assertTrue(insulated.getSlot(2).getItem().is(Items.IRON_INGOT));
        assertTrue(level.getBlockState(insulatedPos).getValue(AbstractFurnaceBlock.LIT));
    }
}
