/*
 * Exercises the compact slab piston on the booted server. Clicks with an item in hand dock or drop
 * a smooth stone slab, add energy from redstone and show a status line, and redstone power behind
 * the piston extends and retracts its head. The server, overworld and first player are set up once
 * when the class loads and shared by every test, so each test places its piston at its own x
 * coordinate to keep the setups apart. use puts a stack in hand and clicks the block; the tests
 * then read counts from that same stack object and the overlay message left on the player.
 */
package com.dallano.sandstorm.content.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.content.block.entity.CompactSlabPistonBlockEntity;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.PistonType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

class CompactSlabPistonBlockTest {
    private static final MinecraftServer SERVER = StandInLoader.boot();
    private static final ServerLevel LEVEL = SERVER.overworld();
    private static final ServerPlayer PLAYER = SERVER.getPlayerList().getPlayers().getFirst();

    /**
     * Clicks the block centre on its UP face with the stack in the main hand and returns the game
     * mode's result, so tests can tell SUCCESS from CONSUME.
     */
    private static InteractionResult use(BlockPos pos, ItemStack stack) {
        PLAYER.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return PLAYER.gameMode.useItemOn(PLAYER, LEVEL, stack, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    /**
     * Sets the block directly with the given FACING, without going through item placement.
     */
    private static BlockPos placePiston(CompactSlabPistonBlock block, BlockPos pos, Direction facing) {
        LEVEL.setBlockAndUpdate(pos, block.defaultBlockState().setValue(CompactSlabPistonBlock.FACING, facing));
        return pos;
    }

    /**
     * Runs whole server ticks; the tests wait three ticks for a powered piston to act.
     */
    private static void tick(int n) {
        for (int i = 0; i < n; i++) {
            SERVER.tickServer();
        }
    }

    @Test
    void B01_compactSlabPistonDocksSlabShowsStatusAndCharges() {
        BlockPos pos = placePiston(SandStormBlocks.COMPACT_SLAB_PISTON, new BlockPos(10000, 64, 0), Direction.UP);

        // Only a smooth stone slab docks: that is the slab the piston gives back.
        SlabBlock oakSlab = new SlabBlock(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace("oak_slab"))));
        ItemStack oakSlabs = new ItemStack(new BlockItem(oakSlab, new Item.Properties().setId(ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace("oak_slab")))), 2);
        use(pos, oakSlabs);
        assertFalse(LEVEL.getBlockState(pos).getValue(CompactSlabPistonBlock.TOP_SLAB));
        assertEquals(2, oakSlabs.getCount());

        ItemStack slabs = new ItemStack(Items.SMOOTH_STONE_SLAB, 2);
        // Docking takes one slab from the stack, 2 → 1.
        assertEquals(InteractionResult.SUCCESS, use(pos, slabs));
        assertTrue(LEVEL.getBlockState(pos).getValue(CompactSlabPistonBlock.TOP_SLAB));
        assertEquals(1, slabs.getCount());
        assertEquals("§aLaje acoplada com sucesso sobre o pistão!", PLAYER.getOverlayMessage().getString());

        ItemStack redstone = new ItemStack(Items.REDSTONE, 3);
        use(pos, redstone);
        CompactSlabPistonBlockEntity be = (CompactSlabPistonBlockEntity) LEVEL.getBlockEntity(pos);
        // One redstone gives 200 FE, so three in hand become two and the energy reads 200 of a
        // 2000 cap.
        assertEquals(200, be.getEnergy());
        assertEquals(2, redstone.getCount());
        assertEquals("§a+200 FE §7(§e200 / 2000 FE§7)", PLAYER.getOverlayMessage().getString());

        // An empty hand only reports status: 200 / 2000 FE, a push of 7 blocks and the docked
        // slab.
        use(pos, ItemStack.EMPTY);
        assertEquals("§e⚡ Pistão Meia-Laje: §f200 / 2000 FE §7| §bEmpuxo: §f7 blocos §7| §6Laje: §aAcoplada",
                PLAYER.getOverlayMessage().getString());

        // Sneaking with an empty hand undocks the slab and drops it as an item within one block of
        // the piston; the key is released at once because PLAYER is shared with the other tests.
        PLAYER.setShiftKeyDown(true);
        use(pos, ItemStack.EMPTY);
        PLAYER.setShiftKeyDown(false);
        assertFalse(LEVEL.getBlockState(pos).getValue(CompactSlabPistonBlock.TOP_SLAB));
        assertTrue(LEVEL.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(1.0)).stream()
                .anyMatch(item -> item.getItem().is(Items.SMOOTH_STONE_SLAB)));
    }

    @Test
    void chargingStopsAtMaxAndKeepsTheRedstone() {
        BlockPos pos = placePiston(SandStormBlocks.COMPACT_SLAB_PISTON, new BlockPos(10100, 64, 0), Direction.UP);
        ItemStack redstone = new ItemStack(Items.REDSTONE, 20);
        // Ten uses at 200 FE each reach the cap: 10 × 200 = 2000, using ten of the twenty
        // redstone.
        for (int i = 0; i < 10; i++) {
            use(pos, redstone);
        }
        assertEquals(2000, ((CompactSlabPistonBlockEntity) LEVEL.getBlockEntity(pos)).getEnergy());
        // At the cap the click returns CONSUME and takes no redstone, so the count stays 10.
        assertEquals(InteractionResult.CONSUME, use(pos, redstone));
        assertEquals(10, redstone.getCount());
    }

    @Test
    void B02_compactSlabPistonPushesSevenBlocksAndRetracts() {
        BlockPos pos = placePiston(SandStormBlocks.COMPACT_SLAB_PISTON, new BlockPos(11000, 64, 0), Direction.EAST);
        // One redstone, 200 FE, charges the piston enough for a push.
        use(pos, new ItemStack(Items.REDSTONE, 1));
        for (int i = 1; i <= 7; i++) {
            LEVEL.setBlockAndUpdate(pos.relative(Direction.EAST, i), Blocks.STONE.defaultBlockState());
        }
        // A redstone block on the west side powers the piston from behind.
        LEVEL.setBlockAndUpdate(pos.west(), Blocks.REDSTONE_BLOCK.defaultBlockState());
        tick(3);

        assertTrue(LEVEL.getBlockState(pos).getValue(CompactSlabPistonBlock.EXTENDED));
        BlockState head = LEVEL.getBlockState(pos.east());
        assertSame(SandStormBlocks.COMPACT_SLAB_PISTON_HEAD, head.getBlock());
        assertEquals(Direction.EAST, head.getValue(CompactSlabPistonHeadBlock.FACING));
        assertEquals(PistonType.DEFAULT, head.getValue(CompactSlabPistonHeadBlock.TYPE));
        // The seven stones moved one block east, from 1..7 to 2..8, and the head took position 1.
        for (int i = 2; i <= 8; i++) {
            assertSame(Blocks.STONE, LEVEL.getBlockState(pos.relative(Direction.EAST, i)).getBlock());
        }

        LEVEL.setBlockAndUpdate(pos.west(), Blocks.AIR.defaultBlockState());
        // Removing power retracts within one tick; the plain head leaves the stone at 2 where it
        // is.
        tick(1);
        assertFalse(LEVEL.getBlockState(pos).getValue(CompactSlabPistonBlock.EXTENDED));
        assertTrue(LEVEL.getBlockState(pos.east()).isAir());
        assertSame(Blocks.STONE, LEVEL.getBlockState(pos.relative(Direction.EAST, 2)).getBlock());

        // The sticky variant pulls the block in front of its head back.
        BlockPos sticky = placePiston(SandStormBlocks.STICKY_COMPACT_SLAB_PISTON, new BlockPos(11100, 64, 0), Direction.EAST);
        use(sticky, new ItemStack(Items.REDSTONE, 1));
        LEVEL.setBlockAndUpdate(sticky.east(), Blocks.STONE.defaultBlockState());
        LEVEL.setBlockAndUpdate(sticky.west(), Blocks.REDSTONE_BLOCK.defaultBlockState());
        tick(3);
        assertEquals(PistonType.STICKY, LEVEL.getBlockState(sticky.east()).getValue(CompactSlabPistonHeadBlock.TYPE));
        assertSame(Blocks.STONE, LEVEL.getBlockState(sticky.relative(Direction.EAST, 2)).getBlock());
        LEVEL.setBlockAndUpdate(sticky.west(), Blocks.AIR.defaultBlockState());
        // After three ticks the sticky head has brought the stone from 2 back to 1, leaving 2
        // empty.
        tick(3);
        assertSame(Blocks.STONE, LEVEL.getBlockState(sticky.east()).getBlock());
        assertTrue(LEVEL.getBlockState(sticky.relative(Direction.EAST, 2)).isAir());
    }

    @Test
    void eightBlocksAreTooManyToPush() {
        BlockPos pos = placePiston(SandStormBlocks.COMPACT_SLAB_PISTON, new BlockPos(11200, 64, 0), Direction.EAST);
        // With eight stones in front, the piston stays retracted and nothing reaches position 9.
        for (int i = 1; i <= 8; i++) {
            LEVEL.setBlockAndUpdate(pos.relative(Direction.EAST, i), Blocks.STONE.defaultBlockState());
        }
        LEVEL.setBlockAndUpdate(pos.west(), Blocks.REDSTONE_BLOCK.defaultBlockState());
        tick(3);
        assertFalse(LEVEL.getBlockState(pos).getValue(CompactSlabPistonBlock.EXTENDED));
        assertSame(Blocks.STONE, LEVEL.getBlockState(pos.east()).getBlock());
        assertTrue(LEVEL.getBlockState(pos.relative(Direction.EAST, 9)).isAir());
    }

    @Test
    void pushSpendsEnergyAndBreaksGrassAtTheEndOfTheLine() {
        BlockPos pos = placePiston(SandStormBlocks.COMPACT_SLAB_PISTON, new BlockPos(11300, 64, 0), Direction.EAST);
        use(pos, new ItemStack(Items.REDSTONE, 1));
        LEVEL.setBlockAndUpdate(pos.east(), Blocks.STONE.defaultBlockState());
        LEVEL.setBlockAndUpdate(pos.relative(Direction.EAST, 2), Blocks.SHORT_GRASS.defaultBlockState());
        LEVEL.setBlockAndUpdate(pos.west(), Blocks.REDSTONE_BLOCK.defaultBlockState());
        tick(3);
        // One push spends ENERGY_PER_PUSH from the 200 that the single redstone gave.
        assertEquals(200 - CompactSlabPistonBlock.ENERGY_PER_PUSH, ((CompactSlabPistonBlockEntity) LEVEL.getBlockEntity(pos)).getEnergy());
        // The grass at 2 is broken, not pushed: the stone takes its place and 3 stays empty.
        assertSame(Blocks.STONE, LEVEL.getBlockState(pos.relative(Direction.EAST, 2)).getBlock());
        assertTrue(LEVEL.getBlockState(pos.relative(Direction.EAST, 3)).isAir());
    }

    @Test
    void anUnchargedPistonDoesNotPush() {
        // No redstone was used on this piston, and powering it alone does not extend it.
        BlockPos pos = placePiston(SandStormBlocks.COMPACT_SLAB_PISTON, new BlockPos(11500, 64, 0), Direction.EAST);
        LEVEL.setBlockAndUpdate(pos.east(), Blocks.STONE.defaultBlockState());
        LEVEL.setBlockAndUpdate(pos.west(), Blocks.REDSTONE_BLOCK.defaultBlockState());
        tick(3);
        assertFalse(LEVEL.getBlockState(pos).getValue(CompactSlabPistonBlock.EXTENDED));
        assertSame(Blocks.STONE, LEVEL.getBlockState(pos.east()).getBlock());
    }

    @Test
    void removingAnExtendedPistonRemovesItsHead() {
        BlockPos pos = placePiston(SandStormBlocks.COMPACT_SLAB_PISTON, new BlockPos(11400, 64, 0), Direction.EAST);
        use(pos, new ItemStack(Items.REDSTONE, 1));
        LEVEL.setBlockAndUpdate(pos.west(), Blocks.REDSTONE_BLOCK.defaultBlockState());
        tick(3);
        assertSame(SandStormBlocks.COMPACT_SLAB_PISTON_HEAD, LEVEL.getBlockState(pos.east()).getBlock());
        // Replacing the piston directly with stone also clears the head to the east.
        LEVEL.setBlockAndUpdate(pos, Blocks.STONE.defaultBlockState());
        assertTrue(LEVEL.getBlockState(pos.east()).isAir());
    }
}
