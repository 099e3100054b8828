/*
 * Tests the cryo revival vat. It feeds the vat samples and coolant through its menu and through
 * hopper-style sided storage, runs it for MAX_PROGRESS ticks and checks output, fluid and coolant.
 * use is a shared helper that the other block entity tests also call to click a block as a player.
 */
package com.dallano.sandstorm.content.block.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.gui.CryoRevivalVatMenu;
import com.dallano.sandstorm.content.item.SandStormItems;

import net.fabricmc.fabric.api.transfer.v1.item.ItemStorage;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.fabricmc.loader.StandInLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

class CryoRevivalVatBlockEntityTest {

    /**
     * Empties both hands, then right-clicks the top face at the block's centre with an empty
     * stack, so the block's own use action handles the click rather than an item.
     */
    static void use(ServerPlayer player, BlockPos pos) {
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        player.gameMode.useItemOn(player, player.level(), ItemStack.EMPTY, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    @Test
    void BE01_cryoRevivalVatTurnsASampleIntoItsProductWithTankWater() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
        BlockPos pos = new BlockPos(80000, 100, 0);
        level.setBlockAndUpdate(pos, SandStormBlocks.CRYO_REVIVAL_VAT.defaultBlockState());
        CryoRevivalVatBlockEntity vat = (CryoRevivalVatBlockEntity) level.getBlockEntity(pos);

        use(player, pos);
        CryoRevivalVatMenu menu = assertInstanceOf(CryoRevivalVatMenu.class, player.containerMenu);
        // The entity's slot constants index the menu's slots here, so the test expects the menu to
        // number its first slots in the same order as the vat.
        menu.getSlot(CryoRevivalVatBlockEntity.SLOT_INPUT).set(new ItemStack(SandStormBlocks.FOSSILIZED_AMBER.asItem()));
        menu.getSlot(CryoRevivalVatBlockEntity.SLOT_COOLANT).set(new ItemStack(Items.WATER_BUCKET));

        // One tick pours the water bucket into the tank (1000), leaves the empty bucket in the
        // coolant slot and reports status 1 at -196.
        server.tickServer();
        assertEquals(1000, vat.getFluidAmount());
        assertTrue(vat.getItem(CryoRevivalVatBlockEntity.SLOT_COOLANT).is(Items.BUCKET));
        assertEquals(1, menu.getStatus());
        assertEquals(-196, menu.getTemperature());

        // The loop starts at 1 because the tick above already counted, so the sample has had
        // MAX_PROGRESS ticks in all. The recipe used 250 water (1000 to 750), and the menu reports
        // the same amount.
        for (int i = 1; i < CryoRevivalVatBlockEntity.MAX_PROGRESS; i++) server.tickServer();
        assertTrue(vat.getItem(CryoRevivalVatBlockEntity.SLOT_OUTPUT).is(SandStormItems.BIO_NEURAL_CORE));
        assertTrue(vat.getItem(CryoRevivalVatBlockEntity.SLOT_INPUT).isEmpty());
        assertEquals(750, vat.getFluidAmount());
        assertEquals(750, menu.getFluidAmount());

        // Permafrost is no coolant for an ice spike: the spike takes tank water and the permafrost stays.
        menu.getSlot(CryoRevivalVatBlockEntity.SLOT_OUTPUT).set(ItemStack.EMPTY);
        menu.getSlot(CryoRevivalVatBlockEntity.SLOT_INPUT).set(new ItemStack(SandStormBlocks.SUBGLACIAL_ICE_SPIKE.asItem()));
        menu.getSlot(CryoRevivalVatBlockEntity.SLOT_COOLANT).set(new ItemStack(SandStormBlocks.BRITTLE_PERMAFROST.asItem()));
        // The second sample runs a full MAX_PROGRESS from zero and takes another 250 water (750 to
        // 500).
        for (int i = 0; i < CryoRevivalVatBlockEntity.MAX_PROGRESS; i++) server.tickServer();
        assertTrue(vat.getItem(CryoRevivalVatBlockEntity.SLOT_OUTPUT).is(SandStormItems.BIO_COOLANT_CANISTER));
        assertTrue(vat.getItem(CryoRevivalVatBlockEntity.SLOT_COOLANT).is(SandStormBlocks.BRITTLE_PERMAFROST.asItem()));
        assertEquals(500, vat.getFluidAmount());
    }

    @Test
    void vatRecipesNeedTheirCoolantAndHoppersUseTheirFaces() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        BlockPos pos = new BlockPos(80000, 100, 20);
        level.setBlockAndUpdate(pos, SandStormBlocks.CRYO_REVIVAL_VAT.defaultBlockState());
        CryoRevivalVatBlockEntity vat = (CryoRevivalVatBlockEntity) level.getBlockEntity(pos);

        // Hoppers: the top reaches only the sample slot, the sides also the coolant slot.
        try (Transaction tx = Transaction.openOuter()) {
            // The top face refuses salt (0 inserted) but accepts seeds. The north face accepts
            // salt, which lands in the coolant slot. Without the commit, closing the transaction
            // would roll back all three insertions.
            assertEquals(0, ItemStorage.SIDED.find(level, pos, Direction.UP).insert(ItemVariant.of(new ItemStack(SandStormItems.MINERAL_SALT)), 1, tx));
            assertEquals(1, ItemStorage.SIDED.find(level, pos, Direction.UP).insert(ItemVariant.of(new ItemStack(Items.WHEAT_SEEDS)), 1, tx));
            assertEquals(1, ItemStorage.SIDED.find(level, pos, Direction.NORTH).insert(ItemVariant.of(new ItemStack(SandStormItems.MINERAL_SALT)), 1, tx));
            tx.commit();
        }
        assertTrue(vat.getItem(CryoRevivalVatBlockEntity.SLOT_INPUT).is(Items.WHEAT_SEEDS));
        assertTrue(vat.getItem(CryoRevivalVatBlockEntity.SLOT_COOLANT).is(SandStormItems.MINERAL_SALT));

        // Seeds with salt give two xeno seeds and use up the salt; only the bottom takes them out.
        for (int i = 0; i < CryoRevivalVatBlockEntity.MAX_PROGRESS; i++) server.tickServer();
        assertEquals(2, vat.getItem(CryoRevivalVatBlockEntity.SLOT_OUTPUT).getCount());
        assertTrue(vat.getItem(CryoRevivalVatBlockEntity.SLOT_COOLANT).isEmpty());
        // This transaction is never committed, so the extractions only probe what each face allows
        // and are rolled back when it closes.
        try (Transaction tx = Transaction.openOuter()) {
            assertEquals(0, ItemStorage.SIDED.find(level, pos, Direction.NORTH).extract(ItemVariant.of(new ItemStack(SandStormItems.XENO_GRASS_SEEDS)), 2, tx));
            assertEquals(2, ItemStorage.SIDED.find(level, pos, Direction.DOWN).extract(ItemVariant.of(new ItemStack(SandStormItems.XENO_GRASS_SEEDS)), 2, tx));
        }

        // An ice spike sample needs salt: permafrost leaves it waiting for coolant (status 2).
        vat.setItem(CryoRevivalVatBlockEntity.SLOT_INPUT, new ItemStack(SandStormBlocks.SUBGLACIAL_ICE_SPIKE.asItem()));
        vat.setItem(CryoRevivalVatBlockEntity.SLOT_COOLANT, new ItemStack(SandStormBlocks.BRITTLE_PERMAFROST.asItem()));
        // Five ticks with the wrong coolant leave progress at 0 and status 2.
        for (int i = 0; i < 5; i++) server.tickServer();
        assertEquals(0, vat.getProgress());
        assertEquals(2, vat.getStatus());

        // A water bucket fed through a side is poured; only its empty bucket leaves through the bottom.
        try (Transaction tx = Transaction.openOuter()) {
            // The bottom face will not hand out the coolant slot's permafrost.
            assertEquals(0, ItemStorage.SIDED.find(level, pos, Direction.DOWN).extract(ItemVariant.of(new ItemStack(SandStormBlocks.BRITTLE_PERMAFROST.asItem())), 1, tx));
        }
        // The coolant slot is emptied so the bucket inserted through the side has room.
        vat.setItem(CryoRevivalVatBlockEntity.SLOT_COOLANT, ItemStack.EMPTY);
        try (Transaction tx = Transaction.openOuter()) {
            assertEquals(1, ItemStorage.SIDED.find(level, pos, Direction.NORTH).insert(ItemVariant.of(new ItemStack(Items.WATER_BUCKET)), 1, tx));
            tx.commit();
        }
        // One tick pours the bucket, after which the empty bucket can be extracted through the
        // bottom.
        server.tickServer();
        try (Transaction tx = Transaction.openOuter()) {
            assertEquals(1, ItemStorage.SIDED.find(level, pos, Direction.DOWN).extract(ItemVariant.of(new ItemStack(Items.BUCKET)), 1, tx));
        }
    }
}
