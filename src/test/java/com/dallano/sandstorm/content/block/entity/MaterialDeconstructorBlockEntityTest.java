/*
 * Tests the material deconstructor through its menu, as a player uses it. The tests open the menu
 * with a right-click on the block and move stacks into the machine by shift-clicking from the
 * hotbar. They then tick the server and read the machine's slots, progress, energy and LIT block
 * state. The first test follows one battery and two inputs through to the output. The second test
 * checks that an input waits when there is no energy, checks which items the faces allow to be
 * inserted or taken, and checks what drops when the block is removed.
 */
package com.dallano.sandstorm.content.block.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.content.block.MaterialDeconstructorBlock;
import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.gui.MaterialDeconstructorMenu;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

class MaterialDeconstructorBlockEntityTest {

    /**
     * Simulates a bare-handed right-click on the top face at the block's centre. It then asserts
     * that the player's open menu is a deconstructor menu and returns it, so the test fails at
     * once if the block did not open it.
     */
    static MaterialDeconstructorMenu openDeconstructor(ServerPlayer player, BlockPos pos) {
        player.gameMode.useItemOn(player, player.level(), ItemStack.EMPTY, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        return assertInstanceOf(MaterialDeconstructorMenu.class, player.containerMenu);
    }

    /** The player shift-clicks a stack from the hotbar into the machine. */
    static void shiftClickIn(ServerPlayer player, MaterialDeconstructorMenu menu, ItemStack stack) {
        // Puts the stack in hotbar slot 0, which this menu's layout reaches as menu slot 30.
        // quickMoveStack then routes it by item: cobblestone goes to the input and the redstone
        // block goes to the battery slot.
        player.getInventory().setItem(0, stack);
        menu.quickMoveStack(player, 30);
    }

    private static boolean lit(ServerLevel level, BlockPos pos) {
        return level.getBlockState(pos).getValue(MaterialDeconstructorBlock.LIT);
    }

    @Test
    void BE09_materialDeconstructorGrindsInputWithBatteryEnergy() {
        // Each test boots and uses the server's first player, and keeps its own coordinates so
        // that blocks from the two tests stay apart.
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
        BlockPos pos = new BlockPos(40000, 64, 0);
        level.setBlockAndUpdate(pos, SandStormBlocks.MATERIAL_DECONSTRUCTOR.defaultBlockState());
        MaterialDeconstructorBlockEntity machine = (MaterialDeconstructorBlockEntity) level.getBlockEntity(pos);

        MaterialDeconstructorMenu menu = openDeconstructor(player, pos);
        shiftClickIn(player, menu, new ItemStack(Items.COBBLESTONE, 2));
        shiftClickIn(player, menu, new ItemStack(Items.REDSTONE_BLOCK));
        assertEquals(2, machine.getItem(MaterialDeconstructorBlockEntity.SLOT_INPUT).getCount());
        assertTrue(machine.getItem(MaterialDeconstructorBlockEntity.SLOT_BATTERY).is(Items.REDSTONE_BLOCK));

        // After 25 ticks the machine is lit and halfway through a grind, and it has already used
        // up the redstone block in the battery slot to get energy.
        for (int i = 0; i < 25; i++) server.tickServer();
        assertTrue(lit(level, pos));
        assertEquals(25, machine.getProgress());
        assertTrue(machine.getItem(MaterialDeconstructorBlockEntity.SLOT_BATTERY).isEmpty());

        // At tick 50 the first cobblestone becomes one gravel, so one grind takes 50 ticks and
        // uses one input.
        for (int i = 0; i < 25; i++) server.tickServer();
        ItemStack output = machine.getItem(MaterialDeconstructorBlockEntity.SLOT_OUTPUT);
        assertTrue(output.is(Items.GRAVEL));
        assertEquals(1, output.getCount());
        assertEquals(1, machine.getItem(MaterialDeconstructorBlockEntity.SLOT_INPUT).getCount());

        for (int i = 0; i < 50; i++) server.tickServer();
        assertEquals(2, machine.getItem(MaterialDeconstructorBlockEntity.SLOT_OUTPUT).getCount());
        assertTrue(machine.getItem(MaterialDeconstructorBlockEntity.SLOT_INPUT).isEmpty());
        // The redstone block gave 3,600 energy. Two grinds of 50 ticks at 20 per tick used 2,000,
        // which leaves 1,600. With the input now empty the machine goes dark.
        assertEquals(3600 - 100 * 20, machine.getEnergy());
        assertFalse(lit(level, pos));
    }

    @Test
    void deconstructorWaitsWithoutEnergyOrRecipeAndDropsContentsWhenBroken() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
        BlockPos pos = new BlockPos(40000, 64, 100);
        level.setBlockAndUpdate(pos, SandStormBlocks.MATERIAL_DECONSTRUCTOR.defaultBlockState());
        MaterialDeconstructorBlockEntity machine = (MaterialDeconstructorBlockEntity) level.getBlockEntity(pos);
        MaterialDeconstructorMenu menu = openDeconstructor(player, pos);

        // No energy: a named input waits.
        shiftClickIn(player, menu, new ItemStack(Items.GRAVEL, 3));
        for (int i = 0; i < 5; i++) server.tickServer();
        assertEquals(0, machine.getProgress());
        assertFalse(lit(level, pos));

        // Automation: the top face takes only inputs that a recipe names; only the output comes out.
        assertFalse(machine.canPlaceItemThroughFace(MaterialDeconstructorBlockEntity.SLOT_INPUT, new ItemStack(Items.GLASS_BOTTLE), Direction.UP));
        assertTrue(machine.canPlaceItemThroughFace(MaterialDeconstructorBlockEntity.SLOT_INPUT, new ItemStack(Items.SANDSTONE), Direction.UP));
        assertFalse(machine.canTakeItemThroughFace(MaterialDeconstructorBlockEntity.SLOT_INPUT, new ItemStack(Items.GRAVEL), Direction.DOWN));

        // Replacing the block with air spills its contents: the three gravel come out as one item
        // entity within a block of the position.
        level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
        var dropped = level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(1.0));
        assertEquals(1, dropped.size());
        assertTrue(dropped.getFirst().getItem().is(Items.GRAVEL));
        assertEquals(3, dropped.getFirst().getItem().getCount());
    }
}
