package com.dallano.sandstorm.content.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.content.block.ClayUrnBlock;
import com.dallano.sandstorm.content.block.CryoVaultReactorManager;
import com.dallano.sandstorm.content.block.RustingBlock;
import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.block.SmartFluidPipeBlock;
import com.dallano.sandstorm.content.block.VaultDoorControllerBlock;
import com.dallano.sandstorm.content.block.entity.SolidStateAccumulatorBlockEntity;
import com.dallano.sandstorm.content.entity.CrawlerDroneEntity;
import com.dallano.sandstorm.content.entity.CuratorSentinelEntity;
import com.dallano.sandstorm.content.entity.DefectiveSentinelEntity;
import com.dallano.sandstorm.content.entity.DerelictAutomatonEntity;
import com.dallano.sandstorm.content.item.SandStormItems;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;

/** Each dungeon is built through its operator command, at x 50000..59999 and z 50000..59999. */
class DungeonCommandsTest {
    private static final int ROOM = 7;

    /** Runs the command as an operator standing at pos and returns the reply. */
    private static String runAt(BlockPos pos, String command, boolean operator) {
        MinecraftServer server = StandInLoader.boot();
        ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
        double x = player.getX(), y = player.getY(), z = player.getZ();
        player.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        var source = player.createCommandSourceStack();
        server.getCommands().performPrefixedCommand(operator ? source.withPermission(2) : source, command);
        player.setPos(x, y, z);
        return player.getLastChatMessage().getString();
    }

    private static ServerLevel level() {
        return StandInLoader.boot().overworld();
    }

    /**
     * Takes a built dungeon out of the shared world again (blocks and mobs), so the level's block
     * count and the reactor manager's tracked permafrost stay as other tests expect.
     */
    private static void clear(BlockPos from, BlockPos to) {
        for (BlockPos p : positions(from, to)) {
            boolean core = level().getBlockState(p).is(SandStormBlocks.CRYO_REACTOR_CORE);
            if (!level().getBlockState(p).isAir()) {
                level().setBlock(p, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
            }
            if (core) {
                // A removed core stays known as broken; it was never broken, so forget it.
                CryoVaultReactorManager.unregisterReactor(level().dimension(), p);
            }
        }
        level().getEntitiesOfClass(Mob.class, new AABB(from.getX(), from.getY(), from.getZ(), to.getX() + 1, to.getY() + 1, to.getZ() + 1))
                .forEach(Entity::discard);
    }

    private static List<ChestBlockEntity> chests(BlockPos from, BlockPos to) {
        List<ChestBlockEntity> found = new ArrayList<>();
        for (BlockPos p : positions(from, to)) {
            if (level().getBlockEntity(p) instanceof ChestBlockEntity chest) found.add(chest);
        }
        return found;
    }

    private static List<BlockPos> positions(BlockPos from, BlockPos to) {
        List<BlockPos> all = new ArrayList<>();
        for (int x = from.getX(); x <= to.getX(); x++)
            for (int y = from.getY(); y <= to.getY(); y++)
                for (int z = from.getZ(); z <= to.getZ(); z++) all.add(new BlockPos(x, y, z));
        return all;
    }

    private static void fill(BlockPos from, BlockPos to, Block block) {
        positions(from, to).forEach(p -> level().setBlock(p, block.defaultBlockState(), 2));
    }

    /**
     * Runs the command at o (in stone ground from..to when asked) until the build holds what the
     * test loops over, which a random layout may lack; each build that does not is cleared again.
     */
    private static void buildUntil(BlockPos o, String command, String reply, BlockPos from, BlockPos to, boolean inStone, BooleanSupplier holds) {
        for (int tries = 0; ; tries++) {
            assertTrue(tries < 1000, "no layout in 1000 held what the test looks for");
            if (inStone) fill(from, to, Blocks.STONE);
            assertTrue(runAt(o, command, true).contains(reply));
            if (holds.getAsBoolean()) return;
            clear(from, to);
        }
    }

    /** The blocks between corners a and b, in any order, as a box whose bounds are block coordinates. */
    private static AABB box(BlockPos a, BlockPos b) {
        return new AABB(a.getX(), a.getY(), a.getZ(), b.getX(), b.getY(), b.getZ());
    }

    /** The air cells that can be reached from start through air without leaving the box. */
    private static Set<BlockPos> walk(BlockPos start, AABB box) {
        Set<BlockPos> reached = new HashSet<>(List.of(start));
        ArrayDeque<BlockPos> open = new ArrayDeque<>(reached);
        while (!open.isEmpty()) {
            BlockPos at = open.poll();
            for (Direction side : Direction.values()) {
                BlockPos next = at.relative(side);
                boolean inside = next.getX() >= box.minX && next.getY() >= box.minY && next.getZ() >= box.minZ
                        && next.getX() <= box.maxX && next.getY() <= box.maxY && next.getZ() <= box.maxZ;
                if (inside && level().getBlockState(next).isAir() && reached.add(next)) open.add(next);
            }
        }
        return reached;
    }

    private static List<BlockPos> find(BlockPos from, BlockPos to, Block block) {
        return positions(from, to).stream().filter(p -> level().getBlockState(p).is(block)).toList();
    }

    private static boolean holds(ChestBlockEntity chest, net.minecraft.world.item.Item item) {
        for (int i = 0; i < chest.getContainerSize(); i++) {
            if (chest.getItem(i).is(item)) return true;
        }
        return false;
    }

    private static boolean isEmpty(ChestBlockEntity chest) {
        for (int i = 0; i < chest.getContainerSize(); i++) {
            if (!chest.getItem(i).isEmpty()) return false;
        }
        return true;
    }

    /** Every cell is either a room with the ceiling lamp rig or solid rock. */
    private static void assertRoomsLitOrRock(BlockPos origin, int w, int d, Block glass) {
        for (int gx = 0; gx < w; gx++) {
            for (int gz = 0; gz < d; gz++) {
                BlockPos c = origin.offset(gx * ROOM + 3, 0, gz * ROOM + 3);
                boolean lit = level().getBlockState(c.above(6)).is(Blocks.REDSTONE_LAMP)
                        && level().getBlockState(c.above(6)).getValue(BlockStateProperties.LIT)
                        && level().getBlockState(c.above(7)).is(Blocks.REDSTONE_BLOCK)
                        && level().getBlockState(c.above(5)).is(glass);
                assertTrue(lit || level().getBlockState(c.above(3)).isSolid(), "cell " + gx + "," + gz);
            }
        }
    }

    /** Two neighbouring cells are both open or both walled at the middle of their shared wall. */
    private static void assertDoorwaysAgree(BlockPos origin, int w, int d) {
        for (int gx = 0; gx < w; gx++) {
            for (int gz = 0; gz < d; gz++) {
                BlockPos c = origin.offset(gx * ROOM, 2, gz * ROOM);
                if (gx + 1 < w) {
                    assertEquals(level().getBlockState(c.offset(6, 0, 3)).isAir(), level().getBlockState(c.offset(7, 0, 3)).isAir(), "x wall after " + gx + "," + gz);
                }
                if (gz + 1 < d) {
                    assertEquals(level().getBlockState(c.offset(3, 0, 6)).isAir(), level().getBlockState(c.offset(3, 0, 7)).isAir(), "z wall after " + gx + "," + gz);
                }
            }
        }
    }

    @Test
    void W02_ancientBunkerComplexCommandBuildsGrid() {
        BlockPos o = new BlockPos(50000, 100, 50000);
        try {
            BlockPos from = o.offset(0, -3, 0), to = o.offset(5 * ROOM - 1, 7, 5 * ROOM - 1);
            AABB box = new AABB(from.getX(), from.getY(), from.getZ(), to.getX() + 1, to.getY() + 1, to.getZ() + 1);
            buildUntil(o, "/sandstorm ancient_bunker_complex", "(25 rooms)", from, to, false,
                    () -> !find(from, to, SandStormBlocks.SOLID_STATE_ACCUMULATOR).isEmpty() && !find(from, to, SandStormBlocks.VAULT_DOOR_CONTROLLER).isEmpty()
                            && !level().getEntitiesOfClass(DefectiveSentinelEntity.class, box).isEmpty());

            // Entrance pinned at cell (2, 0) without rotation: iron bars at (1, y, 1) and (5, y, 1).
            for (int y = 1; y <= 4; y++) {
                assertTrue(level().getBlockState(o.offset(14 + 1, y, 1)).is(Blocks.IRON_BARS));
                assertTrue(level().getBlockState(o.offset(14 + 5, y, 1)).is(Blocks.IRON_BARS));
            }
            assertRoomsLitOrRock(o, 5, 5, SandStormBlocks.FULGURITE_GLASS);
            assertDoorwaysAgree(o, 5, 5);

            chests(from, to).forEach(chest -> assertFalse(isEmpty(chest)));
            for (BlockPos p : find(from, to, SandStormBlocks.SOLID_STATE_ACCUMULATOR)) {
                assertEquals(250_000, ((SolidStateAccumulatorBlockEntity) level().getBlockEntity(p)).getStoredEnergy());
            }
            for (BlockPos p : find(from, to, SandStormBlocks.VAULT_DOOR_CONTROLLER)) {
                BlockState controller = level().getBlockState(p);
                assertFalse(controller.getValue(VaultDoorControllerBlock.OPEN));
                Direction facing = controller.getValue(VaultDoorControllerBlock.FACING);
                for (int col = 0; col <= 2; col++)
                    for (int row = 0; row <= 2; row++)
                        if (col != 1 || row != 0)
                            assertTrue(level().getBlockState(VaultDoorControllerBlock.getRelativePos(p, facing, col, row)).is(SandStormBlocks.VAULT_DOOR_DUMMY));
            }
            for (DefectiveSentinelEntity sentinel : level().getEntitiesOfClass(DefectiveSentinelEntity.class, box)) {
                assertTrue(sentinel.isPersistenceRequired());
                // At the centre (3, 1, 3) of its workshop cell.
                assertEquals(3, Math.floorMod((int) Math.floor(sentinel.getX()) - o.getX(), ROOM));
                assertEquals(3, Math.floorMod((int) Math.floor(sentinel.getZ()) - o.getZ(), ROOM));
                assertEquals(0.5, sentinel.getX() - Math.floor(sentinel.getX()), 1e-9);
                assertEquals(o.getY() + 1, sentinel.getY(), 1e-9);
            }
        } finally {
            clear(o.offset(0, -3, 0), o.offset(5 * ROOM - 1, 7, 5 * ROOM - 1));
        }
    }

    @Test
    void W02_commandNeedsOperator() {
        BlockPos o = new BlockPos(50000, 100, 50300);
        String reply = runAt(o, "/sandstorm ancient_bunker_complex", false);
        assertTrue(reply.startsWith("Unknown or incomplete command"));
        assertTrue(level().getBlockState(o).isAir());
    }

    @Test
    void W03_excavationHiveCommandBuildsFloorsAndShafts() {
        BlockPos o = new BlockPos(51000, 100, 50000);
        try {
            assertTrue(runAt(o, "/sandstorm abandoned_excavation_hive", true).contains("(75 rooms)"));

            // Shafts for 5x5 and 3 floors: cell (3, 1) from floor 0 to 1, cell (3, 3) from floor 1 to 2.
            int[][] shafts = {{3, 1}, {3, 3}};
            for (int f = 0; f < 2; f++) {
                BlockPos room = o.offset(shafts[f][0] * ROOM, -8 * f, shafts[f][1] * ROOM);
                for (int ly = -8; ly <= 5; ly++) {
                    assertTrue(level().getBlockState(room.offset(2, ly, 2)).is(SandStormBlocks.WEATHERED_REINFORCED_CONCRETE));
                }
                for (int ly = -7; ly <= 2; ly++) {
                    BlockState ladder = level().getBlockState(room.offset(2, ly, 3));
                    assertTrue(ladder.is(Blocks.LADDER));
                    assertEquals(Direction.SOUTH, ladder.getValue(BlockStateProperties.HORIZONTAL_FACING));
                }
                for (BlockPos cell : List.of(room, room.below(8))) {
                    assertTrue(level().getBlockState(cell.offset(3, 2, 0)).isAir() && level().getBlockState(cell.offset(0, 2, 3)).isAir()
                            && level().getBlockState(cell.offset(3, 2, 6)).isAir() && level().getBlockState(cell.offset(6, 2, 3)).isAir());
                }
            }
            // Entrance at (2, 0) holds a mining chest at (1, 1, 2).
            ChestBlockEntity entranceChest = (ChestBlockEntity) level().getBlockEntity(o.offset(14 + 1, 1, 2));
            assertFalse(isEmpty(entranceChest));
            // The reliquary goes to (1, 1) on the last floor, away from the arrival shaft (3, 3);
            // its last drawn stack (piezo shards) is always there.
            ChestBlockEntity vault = (ChestBlockEntity) level().getBlockEntity(o.offset(ROOM + 3, -16 + 1, ROOM + 3));
            assertTrue(holds(vault, SandStormItems.PIEZO_QUARTZ_SHARD));
            chests(o.offset(0, -19, 0), o.offset(5 * ROOM - 1, 7, 5 * ROOM - 1)).forEach(chest -> assertFalse(isEmpty(chest)));
        } finally {
            clear(o.offset(0, -19, 0), o.offset(5 * ROOM - 1, 7, 5 * ROOM - 1));
        }
    }

    @Test
    void W04_militaryLabCommandBuildsFloorsPlatesAndVault() {
        BlockPos o = new BlockPos(52000, 100, 50000);
        try {
            fill(o.offset(0, -19, 0), o.offset(5 * ROOM - 1, 7, 5 * ROOM - 1), Blocks.STONE);
            assertTrue(runAt(o, "/sandstorm abandoned_military_lab", true).contains("(75 rooms)"));

            // Built in stone ground, no room keeps any of it within its walls.
            for (int f = 0; f < 3; f++)
                for (int gx = 0; gx < 5; gx++)
                    for (int gz = 0; gz < 5; gz++)
                        for (BlockPos p : positions(o.offset(gx * ROOM + 1, 1 - 8 * f, gz * ROOM + 1), o.offset(gx * ROOM + 5, 4 - 8 * f, gz * ROOM + 5)))
                            assertFalse(level().getBlockState(p).is(Blocks.STONE), "floor " + f + ", cell " + gx + "," + gz);

            // Shafts at the centre (2, 2) and then (3, 3): armour plate pillar with a rust stage,
            // ladder, and the iron bar railing around the hole.
            int[][] shafts = {{2, 2}, {3, 3}};
            for (int f = 0; f < 2; f++) {
                BlockPos room = o.offset(shafts[f][0] * ROOM, -8 * f, shafts[f][1] * ROOM);
                for (int ly = -8; ly <= 5; ly++) {
                    BlockState plate = level().getBlockState(room.offset(2, ly, 2));
                    assertTrue(plate.is(SandStormBlocks.MILITARY_ARMOR_PLATE));
                    assertTrue(plate.getValue(RustingBlock.RUST) >= 0 && plate.getValue(RustingBlock.RUST) <= 2);
                }
                assertTrue(level().getBlockState(room.offset(2, -7, 3)).is(Blocks.LADDER));
                for (int[] bar : new int[][] {{3, 1}, {4, 1}, {4, 2}, {4, 3}, {4, 4}, {3, 4}}) {
                    assertTrue(level().getBlockState(room.offset(bar[0], 1, bar[1])).is(Blocks.IRON_BARS));
                }
            }
            // Classified vault (fallback room, no template) at (1, 1) on the last floor: fixed slots.
            ChestBlockEntity vault = (ChestBlockEntity) level().getBlockEntity(o.offset(ROOM + 3, -16 + 1, ROOM + 2));
            assertTrue(vault.getItem(0).is(SandStormItems.SUBSPACE_WARP_CORE));
            assertTrue(vault.getItem(1).is(SandStormItems.TECH_DISC));
            assertTrue(vault.getItem(2).is(SandStormItems.TITANIUM_CHITIN_COMPOSITE));
            assertEquals(2, vault.getItem(3).getCount());
            assertTrue(vault.getItem(3).is(SandStormItems.SUPERCONDUCTOR_TOROID));
            // Sleeper pods stand as lower and upper halves.
            BlockPos from = o.offset(0, -16, 0), to = o.offset(5 * ROOM - 1, 6, 5 * ROOM - 1);
            for (BlockPos p : find(from, to, SandStormBlocks.QUANTUM_SLEEPER_POD)) {
                var half = level().getBlockState(p).getValue(com.dallano.sandstorm.content.block.QuantumSleeperPodBlock.HALF);
                BlockPos other = half == net.minecraft.world.level.block.state.properties.DoubleBlockHalf.LOWER ? p.above() : p.below();
                assertTrue(level().getBlockState(other).is(SandStormBlocks.QUANTUM_SLEEPER_POD));
            }
        } finally {
            clear(o.offset(0, -19, 0), o.offset(5 * ROOM - 1, 7, 5 * ROOM - 1));
        }
    }

    @Test
    void W05_cryoVaultCommandBuildsEntranceShaftsAndSeedVault() {
        BlockPos o = new BlockPos(53000, 100, 50000);
        try {
            BlockPos from = o.offset(0, -16, 0), to = o.offset(5 * ROOM - 1, 6, 5 * ROOM - 1);
            buildUntil(o, "/sandstorm subglacial_cryo_vault", "(75 rooms)", o.offset(0, -19, 0), o.offset(5 * ROOM - 1, 7, 5 * ROOM - 1), false,
                    () -> !find(from, to, SandStormBlocks.CRYO_REACTOR_CORE).isEmpty());

            // Airlock at (2, 0): iron door halves, lever and two sprayers.
            BlockPos entrance = o.offset(14, 0, 0);
            assertTrue(level().getBlockState(entrance.offset(3, 1, 2)).is(Blocks.IRON_DOOR));
            assertEquals(net.minecraft.world.level.block.state.properties.DoubleBlockHalf.UPPER,
                    level().getBlockState(entrance.offset(3, 2, 2)).getValue(net.minecraft.world.level.block.DoorBlock.HALF));
            assertTrue(level().getBlockState(entrance.offset(2, 2, 3)).is(Blocks.LEVER));
            assertTrue(level().getBlockState(entrance.offset(1, 2, 3)).is(SandStormBlocks.CRYO_SPRAYER));
            assertTrue(level().getBlockState(entrance.offset(5, 2, 3)).is(SandStormBlocks.CRYO_SPRAYER));
            // Insulation pillars in the shafts (2, 2) and (3, 3).
            for (int[] shaft : new int[][] {{2, 2, 0}, {3, 3, 1}}) {
                BlockPos room = o.offset(shaft[0] * ROOM, -8 * shaft[2], shaft[1] * ROOM);
                assertTrue(level().getBlockState(room.offset(2, 0, 2)).is(SandStormBlocks.CRYO_INSULATION));
                assertTrue(level().getBlockState(room.offset(2, -7, 3)).is(Blocks.LADDER));
            }
            // Seed vault at (1, 1) on the last floor, fixed slots.
            ChestBlockEntity vault = (ChestBlockEntity) level().getBlockEntity(o.offset(ROOM + 3, -16 + 1, ROOM + 2));
            assertTrue(vault.getItem(0).is(Items.PITCHER_POD));
            assertTrue(vault.getItem(4).is(SandStormBlocks.CRYO_SPRAYER.asItem()));
            assertTrue(vault.getItem(5).is(SandStormBlocks.CRYOSTASIS_POD.asItem()));
            assertTrue(vault.getItem(6).is(Items.ECHO_SHARD));
            for (BlockPos p : find(from, to, SandStormBlocks.CRYO_REACTOR_CORE)) {
                assertTrue(level().getBlockState(p).getValue(com.dallano.sandstorm.content.block.CryoReactorCoreBlock.OPERATIONAL));
            }
        } finally {
            clear(o.offset(0, -19, 0), o.offset(5 * ROOM - 1, 7, 5 * ROOM - 1));
        }
    }

    @Test
    void W06_millennialRepositoryCommandBuildsFloorsAndVault() {
        BlockPos o = new BlockPos(54000, 100, 50000);
        try {
            // In stone ground, until a layout has accumulators and a way from the entrance's
            // centre down the stairwells to the vault floor, past its arrival stairwell at (0, 0).
            BlockPos from = o.offset(0, -19, 0), to = o.offset(4 * ROOM - 1, 7, 4 * ROOM - 1);
            buildUntil(o, "/sandstorm millennial_repository", "(48 rooms)", from, to, true,
                    () -> !find(from, to, SandStormBlocks.SOLID_STATE_ACCUMULATOR).isEmpty() && walk(o.offset(14 + 3, 3, 3), box(from, to)).stream()
                            .anyMatch(p -> p.getY() < o.getY() - 11 && (p.getX() >= o.getX() + ROOM || p.getZ() >= o.getZ() + ROOM)));

            // Surface access terminal at (2, 0) with its lamp rig.
            assertTrue(level().getBlockState(o.offset(14 + 3, 6, 3)).getValue(BlockStateProperties.LIT));
            assertTrue(level().getBlockState(o.offset(14 + 3, 7, 3)).is(Blocks.REDSTONE_BLOCK));
            // Exit corners: (3, 3) on floor 0, (0, 0) on floor 1; so the spent fuel vault sits at
            // (3, 3) on the last floor, its chest at (3, 1, 5) with fixed slots.
            ChestBlockEntity vault = (ChestBlockEntity) level().getBlockEntity(o.offset(3 * ROOM + 3, -16 + 1, 3 * ROOM + 5));
            assertTrue(vault.getItem(0).is(SandStormBlocks.ANCIENT_DATA_CORE.asItem()));
            assertTrue(vault.getItem(1).is(SandStormItems.SUBSPACE_WARP_CORE));
            assertTrue(vault.getItem(22).is(SandStormBlocks.SOLID_STATE_ACCUMULATOR.asItem()));
            for (BlockPos p : find(from, to, SandStormBlocks.SOLID_STATE_ACCUMULATOR)) {
                assertEquals(15_000, ((SolidStateAccumulatorBlockEntity) level().getBlockEntity(p)).getStoredEnergy());
            }
        } finally {
            clear(o.offset(0, -19, 0), o.offset(4 * ROOM - 1, 7, 4 * ROOM - 1));
        }
    }

    /** A cliff's block at (lateral, y, along its outward axis): x and z swap for an east or west face. */
    private static BlockPos cliff(Direction outward, int lateral, int y, int along) {
        return outward.getAxis() == Direction.Axis.X ? new BlockPos(along, y, lateral) : new BlockPos(lateral, y, along);
    }

    /**
     * A cliff facing outward that ends at edge: a mountain behind it, its top at y 100 and solid
     * rock from y 59 to 68 where the dungeon goes, and open ground at y 60 in front.
     */
    private static void buildCliff(int edge, Direction outward) {
        int out = outward.getStepX() + outward.getStepZ();
        for (int x = 54380; x <= 54440; x++) {
            for (int depth = 0; depth < 60; depth++) {
                level().setBlock(cliff(outward, x, 100, edge - out * depth), Blocks.STONE.defaultBlockState(), 2);
                for (int y = 59; y <= 68 && depth < 45; y++) level().setBlock(cliff(outward, x, y, edge - out * depth), Blocks.STONE.defaultBlockState(), 2);
            }
            for (int front = 1; front <= 16; front++) level().setBlock(cliff(outward, x, 60, edge + out * front), Blocks.STONE.defaultBlockState(), 2);
        }
    }

    @Test
    void W07_petraCliffCommandFindsCliffAndBuildsDungeon() {
        // The first sampled column of the chunk (x 54402) sees the ground 10 blocks out 40 lower,
        // so the entrance is 4 blocks back from there at the ground's surface.
        assertPetraCliff(Direction.SOUTH, 54409, new BlockPos(54405, 101, 54405), new BlockPos(54402, 61, 54408));
        assertPetraCliff(Direction.NORTH, 54590, new BlockPos(54405, 101, 54600), new BlockPos(54402, 61, 54588));
        // The south cliff with x and z swapped faces east.
        assertPetraCliff(Direction.EAST, 54409, new BlockPos(54405, 101, 54405), new BlockPos(54408, 61, 54402));
    }

    private static void assertPetraCliff(Direction outward, int edge, BlockPos standAt, BlockPos e) {
        buildCliff(edge, outward);
        Direction inward = outward.getOpposite(), lateral = outward.getClockWise();
        try {
            assertEquals("Generated petra_cliff (25 rooms) at " + e.getX() + " " + e.getY() + " " + e.getZ() + " facing " + outward.getName(),
                    runAt(standAt, "/sandstorm petra_cliff", true));

            // Facade: the statues in the lower niches and beside the pediment face out, the urn
            // stands at the apex.
            for (int[] statue : new int[][] {{-8, 3}, {8, 3}, {-7, 17}, {7, 17}}) {
                BlockState state = level().getBlockState(e.relative(lateral, statue[0]).relative(inward, 1).above(statue[1]));
                assertTrue(state.is(SandStormBlocks.SANDSTONE_STATUE));
                assertEquals(outward, state.getValue(BlockStateProperties.HORIZONTAL_FACING));
            }
            assertEquals(outward, level().getBlockState(e.above(25)).getValue(ClayUrnBlock.FACING));
            assertTrue(level().getBlockState(e.above(24)).is(Blocks.CHISELED_RED_SANDSTONE));
            for (int step = 1; step <= 6; step++) {
                BlockPos s = e.relative(inward, step);
                assertTrue(level().getBlockState(s).is(Blocks.CUT_RED_SANDSTONE));
                assertTrue(level().getBlockState(s.above(2)).isAir());
                assertTrue(level().getBlockState(s.above(4)).is(Blocks.CUT_RED_SANDSTONE));
            }
            assertTrue(level().getBlockState(e.above(4)).isAir());

            // The grid lies behind the facade from depth 2 to 36, its entrance column from the
            // portal on: the portal's walkway leads into the vestibule (a column beside its centre).
            BlockPos far = e.relative(lateral, 20).relative(inward, 36).above(5);
            AABB grid = box(e.relative(lateral, -14).relative(inward, 2), far);
            BlockPos vestibule = e.relative(lateral, 3).relative(inward, 5);
            assertTrue(level().getBlockState(vestibule.relative(lateral, 1).relative(inward, 1).above()).is(Blocks.CHISELED_RED_SANDSTONE));
            assertTrue(walk(e.relative(inward, 1).above(2), box(e.relative(lateral, -14), far)).contains(vestibule.above(3)));
            // The royal crypt (its sarcophagus at the centre) takes one of the middle columns of
            // the far row; its door opens into the row in front of it.
            int crypts = 0;
            for (int column = 1; column <= 3; column++) {
                BlockPos crypt = e.relative(lateral, ROOM * column - 11).relative(inward, 33);
                if (level().getBlockState(crypt.above()).is(Blocks.SMOOTH_RED_SANDSTONE) && level().getBlockState(crypt.above(2)).is(Blocks.SMOOTH_RED_SANDSTONE_SLAB)) {
                    crypts++;
                    assertTrue(walk(crypt.relative(outward, 2).above(3), grid).contains(crypt.relative(outward, 4).above(3)));
                }
            }
            assertEquals(1, crypts);
            // Mobs in the grid are the three Petra kinds, one per room at most.
            List<Mob> mobs = level().getEntitiesOfClass(Mob.class, grid.inflate(1));
            assertTrue(mobs.size() <= 24);
            for (Entity mob : mobs) {
                assertTrue(mob instanceof CuratorSentinelEntity || mob instanceof DerelictAutomatonEntity || mob instanceof CrawlerDroneEntity);
            }
        } finally {
            int out = outward.getStepX() + outward.getStepZ(), back = edge - 59 * out, front = edge + 16 * out;
            clear(cliff(outward, 54380, 58, Math.min(back, front)), cliff(outward, 54440, 101, Math.max(back, front)));
        }
    }

    @Test
    void W07_petraCliffCommandRefusesFlatGround() {
        BlockPos at = new BlockPos(55000, 100, 55000);
        assertEquals("No cliff in this chunk can hold the Petra cliff dungeon", runAt(at, "/sandstorm petra_cliff", true));
        assertTrue(level().getBlockState(at.above(25)).isAir());
    }

    @Test
    void W08_ancientBunkerCommandBuildsFixedRoom() {
        BlockPos c = new BlockPos(56000, 100, 50000);
        try {
            assertEquals("Generated ancient_bunker at 56000 100 50000", runAt(c, "/sandstorm ancient_bunker", true));

            assertTrue(level().getBlockState(c.offset(0, 2, 0)).is(SandStormBlocks.ANCIENT_DATA_CORE));
            assertTrue(level().getBlockState(c.offset(0, 6, 0)).getValue(BlockStateProperties.LIT));
            assertEquals(10_000, ((SolidStateAccumulatorBlockEntity) level().getBlockEntity(c.offset(-4, 1, 1))).getStoredEnergy());
            for (int y = 2; y <= 4; y++) {
                BlockState pipe = level().getBlockState(c.offset(-4, y, 1));
                assertTrue(pipe.is(SandStormBlocks.SMART_FLUID_PIPE));
                assertTrue(pipe.getValue(SmartFluidPipeBlock.DOWN));
                assertEquals(y < 4, pipe.getValue(SmartFluidPipeBlock.UP));
            }
            assertTrue(level().getBlockState(c.offset(4, 1, 1)).is(SandStormBlocks.NANITE_FABRICATOR));
            assertTrue(level().getBlockState(c.offset(4, 1, 2)).is(SandStormBlocks.PRINTER_3D));
            assertEquals(Direction.SOUTH, level().getBlockState(c.offset(-3, 1, -3)).getValue(ChestBlock.FACING));
            assertEquals(Direction.NORTH, level().getBlockState(c.offset(3, 1, 3)).getValue(ChestBlock.FACING));
            for (BlockPos p : List.of(c.offset(-3, 1, -3), c.offset(3, 1, 3))) {
                ChestBlockEntity chest = (ChestBlockEntity) level().getBlockEntity(p);
                int stacks = 0;
                for (int i = 0; i < chest.getContainerSize(); i++) if (!chest.getItem(i).isEmpty()) stacks++;
                assertTrue(stacks >= 1 && stacks <= 6, "stacks " + stacks);
            }
            // The door in the north wall: air at y 1..2, bars at y 3.
            assertTrue(level().getBlockState(c.offset(0, 1, -5)).isAir() && level().getBlockState(c.offset(0, 2, -5)).isAir());
            assertTrue(level().getBlockState(c.offset(0, 3, -5)).is(Blocks.IRON_BARS));
        } finally {
            clear(c.offset(-6, -5, -6), c.offset(6, 8, 6));
        }
    }
}
