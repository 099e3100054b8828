/*
 * Checks the synaptic repairer. A synaptic fluid bucket used on it adds 1000 units and gives back
 * an empty bucket, and a damaged item used on it is stored. Each tick, one point of damage is
 * repaired for 2 units, with fluid drawn from a condenser next to it. Using it with an empty hand
 * returns the stored item. The second test checks that a bucket is refused when a whole bucket
 * does not fit and that repair stops once less than 2 units are left.
 */
package com.dallano.sandstorm.content.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.content.block.entity.SynapticCondenserBlockEntity;
import com.dallano.sandstorm.content.block.entity.SynapticRepairerBlockEntity;
import com.dallano.sandstorm.content.item.SandStormItems;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

class SynapticRepairerBlockTest {

    /**
     * The same stack object is placed in the main hand and used, so the caller can check it
     * afterwards, for example that it became empty.
     */
    static void useWith(ServerPlayer player, BlockPos pos, ItemStack stack) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        player.gameMode.useItemOn(player, player.level(), stack, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    /**
     * Adds up the counts of every inventory slot that holds the item, so split stacks are counted
     * in full.
     */
    static int count(ServerPlayer player, Item item) {
        int total = 0;
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            if (player.getInventory().getItem(i).is(item)) total += player.getInventory().getItem(i).getCount();
        }
        return total;
    }

    @Test
    void B07_synapticRepairerFillsHoldsAndRepairsAnItemWithFluid() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
        BlockPos pos = new BlockPos(81100, 100, 0);
        level.setBlockAndUpdate(pos, SandStormBlocks.SYNAPTIC_REPAIRER.defaultBlockState());
        level.setBlockAndUpdate(pos.west(), SandStormBlocks.SYNAPTIC_CONDENSER.defaultBlockState());
        SynapticRepairerBlockEntity repairer = (SynapticRepairerBlockEntity) level.getBlockEntity(pos);
        SynapticCondenserBlockEntity condenser = (SynapticCondenserBlockEntity) level.getBlockEntity(pos.west());
        // The condenser to the west holds 30 units, which the repairer should drain completely.
        condenser.insertFluid(30);
        int bucketsBefore = count(player, Items.BUCKET);

        ItemStack bucket = new ItemStack(SandStormItems.SYNAPTIC_FLUID_BUCKET);
        useWith(player, pos, bucket);
        assertEquals(1000, repairer.getFluidAmount());
        assertTrue(bucket.isEmpty());
        // The bucket is used up, and one plain empty bucket is added to the inventory.
        assertEquals(bucketsBefore + 1, count(player, Items.BUCKET));

        ItemStack syringe = new ItemStack(SandStormItems.SAMPLING_SYRINGE);
        syringe.setDamageValue(10);
        // A syringe with 10 damage is moved out of the hand and into the repairer.
        useWith(player, pos, syringe);
        assertTrue(syringe.isEmpty());
        assertEquals(10, repairer.getStoredItem().getDamageValue());

        for (int i = 0; i < 10; i++) server.tickServer();
        assertFalse(repairer.getStoredItem().isDamaged());
        assertEquals(0, condenser.getFluidAmount());
        // Ten ticks repair the 10 damage at 2 units each: 1000 + 30 drawn from the condenser - 20
        // spent = 1010.
        assertEquals(1000 + 30 - 2 * 10, repairer.getFluidAmount());

        int syringesBefore = count(player, SandStormItems.SAMPLING_SYRINGE);
        useWith(player, pos, ItemStack.EMPTY);
        assertTrue(repairer.getStoredItem().isEmpty());
        // An empty-hand use takes the repaired syringe back into the inventory.
        assertEquals(syringesBefore + 1, count(player, SandStormItems.SAMPLING_SYRINGE));
    }

    @Test
    void repairerTakesABucketOnlyWhenAWholeBucketFitsAndStopsBelowTwoMillibuckets() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
        BlockPos pos = new BlockPos(81100, 100, 20);
        level.setBlockAndUpdate(pos, SandStormBlocks.SYNAPTIC_REPAIRER.defaultBlockState());
        SynapticRepairerBlockEntity repairer = (SynapticRepairerBlockEntity) level.getBlockEntity(pos);
        // 7500 stored leaves no room for a whole 1000-unit bucket, so the bucket stays full and
        // the amount does not change.
        repairer.insertFluid(7500);
        ItemStack bucket = new ItemStack(SandStormItems.SYNAPTIC_FLUID_BUCKET);
        useWith(player, pos, bucket);
        assertEquals(7500, repairer.getFluidAmount());
        assertEquals(1, bucket.getCount());

        // No condenser is placed beside either repairer in this test, so only the inserted fluid
        // is used.
        BlockPos lowPos = pos.offset(2, 0, 0);
        level.setBlockAndUpdate(lowPos, SandStormBlocks.SYNAPTIC_REPAIRER.defaultBlockState());
        SynapticRepairerBlockEntity low = (SynapticRepairerBlockEntity) level.getBlockEntity(lowPos);
        low.insertFluid(3);
        ItemStack syringe = new ItemStack(SandStormItems.SAMPLING_SYRINGE);
        syringe.setDamageValue(5);
        useWith(player, lowPos, syringe);
        for (int i = 0; i < 5; i++) server.tickServer();
        // With 3 units, one repair takes 5 damage down to 4 and leaves 1, which is below the
        // 2-unit cost, so the remaining ticks do nothing.
        assertEquals(4, low.getStoredItem().getDamageValue());
        assertEquals(1, low.getFluidAmount());
    }
}
