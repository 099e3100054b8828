/*
 * Builds single dungeon rooms straight from their catalogs at fixed cells in the shared overworld,
 * each cell at least 100 blocks from the others. The test then reads back block states, block
 * entities and entities to check what each room places. Every build gets a cell origin, a
 * rotation, a random source and the cell size 7. Every test ends by calling clear on its cells,
 * which returns them to air and forgets any reactor cores, so other tests see the world as they
 * expect. The pipe test places blocks by hand instead and runs only the pipe connector.
 */
package com.dallano.sandstorm.content.world.dungeon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.content.block.CryoReactorCoreBlock;
import com.dallano.sandstorm.content.block.CryoVaultReactorManager;
import com.dallano.sandstorm.content.block.FiberglassChemicalPipeBlock;
import com.dallano.sandstorm.content.block.QuantumSleeperPodBlock;
import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.block.SmartFluidPipeBlock;
import com.dallano.sandstorm.content.block.VaultDoorControllerBlock;
import com.dallano.sandstorm.content.block.VaultDoorDummyBlock;
import com.dallano.sandstorm.content.block.entity.SolidStateAccumulatorBlockEntity;
import com.dallano.sandstorm.content.entity.DefectiveSentinelEntity;
import com.dallano.sandstorm.content.item.SandStormItems;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.AABB;

/** Rooms that the dungeons place only by chance, built on their own at x 57000.., z 50000... */
class DungeonRoomsTest {
    /**
     * Fetches the overworld again on each call instead of keeping it in a field.
     */
    private static ServerLevel level() {
        return StandInLoader.boot().overworld();
    }

    /**
     * The fixed seed makes random picks repeatable, but the tests share this one source, so the
     * picks a test gets depend on what ran before it.
     */
    private static final RandomSource RANDOM = RandomSource.create(3);

    /**
     * Takes the rooms built at these cell origins out of the shared world again (blocks and
     * mobs), so the level's block count and the reactor manager's tracked permafrost stay as other
     * tests expect.
     */
    private static void clear(BlockPos... cells) {
        for (BlockPos cell : cells) {
            // Covers the 7 by 7 footprint from three below the cell origin to seven above, taking
            // in foundations and roofs.
            for (int x = 0; x < 7; x++)
                for (int y = -3; y <= 7; y++)
                    for (int z = 0; z < 7; z++)
                        if (!level().getBlockState(cell.offset(x, y, z)).isAir()) {
                            // Reads whether the block is a core before it is overwritten, because
                            // afterwards the state is air.
                            boolean core = level().getBlockState(cell.offset(x, y, z)).is(SandStormBlocks.CRYO_REACTOR_CORE);
                            // The flags send no neighbour updates, so removing one block does not
                            // make the blocks next to it react.
                            level().setBlock(cell.offset(x, y, z), Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
                            if (core) {
                                // A removed core stays known as broken; it was never broken, so forget it.
                                CryoVaultReactorManager.unregisterReactor(level().dimension(), cell.offset(x, y, z));
                            }
                        }
            // The box runs from y -3 to +8 exclusive, matching the block range cleared above, and
            // discards mobs the rooms spawned, such as the sentinel.
            level().getEntitiesOfClass(Mob.class, new AABB(cell.getX(), cell.getY() - 3, cell.getZ(), cell.getX() + 7, cell.getY() + 8, cell.getZ() + 7)).forEach(Entity::discard);
        }
    }

    @Test
    void bunkerVaultGateOpensIntoTheArmoredChamber() {
        BlockPos gate = new BlockPos(57000, 100, 50000);
        // At z +7 the chamber sits right against the gate's south side, so gate z 6 and chamber z
        // 0 are the two layers of the shared wall.
        BlockPos chamber = gate.offset(0, 0, 7);
        new AncientBunkerCatalog.VaultGateCorridor().build(level(), gate, DungeonRotation.NONE, RANDOM, 7);
        new AncientBunkerCatalog.ArmoredVaultChamber().build(level(), chamber, DungeonRotation.NONE, RANDOM, 7);

        BlockPos controller = gate.offset(3, 1, 5);
        BlockState state = level().getBlockState(controller);
        assertTrue(state.is(SandStormBlocks.VAULT_DOOR_CONTROLLER));
        assertEquals(Direction.NORTH, state.getValue(VaultDoorControllerBlock.FACING));
        // The door is built closed and unpowered.
        assertFalse(state.getValue(VaultDoorControllerBlock.OPEN) || state.getValue(VaultDoorControllerBlock.POWERED));
        // The door is 3 by 3; the controller holds column 1, row 0, and the other eight spots must
        // be dummies that carry their own column and row.
        for (int col = 0; col <= 2; col++) {
            for (int row = 0; row <= 2; row++) {
                if (col == 1 && row == 0) continue;
                BlockState dummy = level().getBlockState(VaultDoorControllerBlock.getRelativePos(controller, Direction.NORTH, col, row));
                assertTrue(dummy.is(SandStormBlocks.VAULT_DOOR_DUMMY));
                assertEquals(col, dummy.getValue(VaultDoorDummyBlock.COL));
                assertEquals(row, dummy.getValue(VaultDoorDummyBlock.ROW));
            }
        }
        // Both sides of the shared wall are open.
        assertTrue(level().getBlockState(gate.offset(3, 2, 6)).isAir() && level().getBlockState(chamber.offset(3, 2, 0)).isAir());
        BlockPos chestPos = chamber.offset(3, 1, 3);
        assertEquals(Direction.SOUTH, level().getBlockState(chestPos).getValue(ChestBlock.FACING));
        ChestBlockEntity chest = (ChestBlockEntity) level().getBlockEntity(chestPos);
        boolean plates = false;
        // Every slot is scanned because the plates' slot is not fixed.
        for (int i = 0; i < chest.getContainerSize(); i++) plates |= chest.getItem(i).is(SandStormItems.STRUCTURAL_PLATE);
        assertTrue(plates);
        clear(gate, chamber);
    }

    @Test
    void bunkerEnergyChamberAndWorkshopHoldChargeAndSentinel() {
        BlockPos energy = new BlockPos(57100, 100, 50000);
        // Even with a quarter turn, the centre (3, 1, 3) of a 7-wide cell maps onto itself, so the
        // accumulator is read there.
        new AncientBunkerCatalog.EnergyChamber().build(level(), energy, DungeonRotation.CLOCKWISE_90, RANDOM, 7);
        assertEquals(250_000, ((SolidStateAccumulatorBlockEntity) level().getBlockEntity(energy.offset(3, 1, 3))).getStoredEnergy());

        BlockPos workshop = new BlockPos(57200, 100, 50000);
        new AncientBunkerCatalog.DefectiveSentinelWorkshop().build(level(), workshop, DungeonRotation.NONE, RANDOM, 7);
        // The box spans the workshop cell, x 57200..57207 and y 100..106, so one sentinel means
        // the room spawns exactly one.
        List<DefectiveSentinelEntity> sentinels = level().getEntitiesOfClass(DefectiveSentinelEntity.class, new AABB(57200, 100, 50000, 57207, 106, 50007));
        assertEquals(1, sentinels.size());
        assertTrue(sentinels.getFirst().isPersistenceRequired());
        // 57203.5 is the centre of the block at x offset 3.
        assertEquals(57203.5, sentinels.getFirst().getX(), 1e-9);

        BlockPos repository = new BlockPos(57300, 100, 50000);
        // This is a different class with the same name; its accumulator stands at (5, 1, 4) and
        // holds 15,000.
        new MillennialRepositoryCatalog.DefectiveSentinelWorkshop().build(level(), repository, DungeonRotation.NONE, RANDOM, 7);
        assertEquals(15_000, ((SolidStateAccumulatorBlockEntity) level().getBlockEntity(repository.offset(5, 1, 4))).getStoredEnergy());
        clear(energy, workshop, repository);
    }

    @Test
    void labPodsStandInTwoHalvesAndCryoCoresRun() {
        BlockPos lab = new BlockPos(57400, 100, 50000);
        new MilitaryLabCatalog.CryoStasis().build(level(), lab, DungeonRotation.NONE, RANDOM, 7);
        // Pods stand at x 1 and x 5 in row z 2, each as a lower half at y 1 and an upper half at y
        // 2.
        for (int x : new int[] {1, 5}) {
            assertEquals(DoubleBlockHalf.LOWER, level().getBlockState(lab.offset(x, 1, 2)).getValue(QuantumSleeperPodBlock.HALF));
            assertEquals(DoubleBlockHalf.UPPER, level().getBlockState(lab.offset(x, 2, 2)).getValue(QuantumSleeperPodBlock.HALF));
        }

        BlockPos cryo = new BlockPos(57500, 100, 50000);
        new CryoVaultCatalog.NitrogenCompressorChamber().build(level(), cryo, DungeonRotation.NONE, RANDOM, 7);
        assertTrue(level().getBlockState(cryo.offset(3, 1, 1)).getValue(CryoReactorCoreBlock.OPERATIONAL));
        BlockPos chasm = new BlockPos(57600, 100, 50000);
        new CryoVaultCatalog.PermafrostChasmCrossing().build(level(), chasm, DungeonRotation.NONE, RANDOM, 7);
        // The chasm's centre is brittle permafrost, which the reactor manager tracks, and clear
        // afterwards resets it.
        assertTrue(level().getBlockState(chasm.offset(3, 1, 3)).is(SandStormBlocks.BRITTLE_PERMAFROST));
        clear(lab, cryo, chasm);
    }

    @Test
    void excavationVaultKeepsItsFixedSlots() {
        BlockPos cell = new BlockPos(57800, 100, 50000);
        // Ten seeds are used; whatever the random does, the first four slots always hold the same
        // items, and later slots are not checked.
        for (long seed = 0; seed < 10; seed++) {
            new ExcavationHiveCatalog.QueensReliquaryVault().build(level(), cell, DungeonRotation.NONE, RandomSource.create(seed), 7);
            ChestBlockEntity chest = (ChestBlockEntity) level().getBlockEntity(cell.offset(3, 1, 3));
            assertTrue(chest.getItem(0).is(SandStormItems.TECH_DISC), "seed " + seed);
            assertTrue(chest.getItem(1).is(SandStormItems.SANDWORM_TOOTH), "seed " + seed);
            assertTrue(chest.getItem(2).is(SandStormItems.TITANIUM_CHITIN_COMPOSITE), "seed " + seed);
            assertTrue(chest.getItem(3).is(SandStormItems.PIEZO_RESONATOR), "seed " + seed);
        }
        clear(cell);
    }

    @Test
    void rotatedRoomTurnsItsFacingsOnce() {
        BlockPos cell = new BlockPos(57900, 100, 50000);
        new CryoVaultCatalog.CryoDeadEnd().build(level(), cell, DungeonRotation.CLOCKWISE_90, RANDOM, 7);
        // rotateOffset gives where the unrotated spot (3, 2, 1) of a 7-wide cell lands after the
        // quarter turn.
        BlockState sprayer = level().getBlockState(cell.offset(DungeonRotation.CLOCKWISE_90.rotateOffset(3, 2, 1, 7)));
        assertTrue(sprayer.is(SandStormBlocks.CRYO_SPRAYER));
        // WEST is the facing expected after the room's single quarter turn.
        assertEquals(Direction.WEST, sprayer.getValue(BlockStateProperties.FACING));
        clear(cell);
    }

    @Test
    void pipesExtendDownAndConnect() {
        // No room is built here; the blocks are placed by hand around a bare origin.
        BlockPos origin = new BlockPos(57700, 100, 50000);
        // Stone at y 0 is the floor the downward run from the pipe at y 4 stops on, leaving y 1..3
        // to fill.
        level().setBlock(origin.offset(1, 0, 1), Blocks.STONE.defaultBlockState(), 2);
        level().setBlock(origin.offset(1, 4, 1), SandStormBlocks.FIBERGLASS_CHEMICAL_PIPE.defaultBlockState(), 2);
        level().setBlock(origin.offset(2, 4, 1), SandStormBlocks.SOLID_STATE_ACCUMULATOR.defaultBlockState(), 2);
        level().setBlock(origin.offset(4, 0, 4), Blocks.STONE.defaultBlockState(), 2);
        level().setBlock(origin.offset(4, 3, 4), SandStormBlocks.SMART_FLUID_PIPE.defaultBlockState(), 2);

        ModularDungeonBuilder.connectDungeonPipes(level(), origin, 1, 1, 7);

        // After connecting, y 1..4 are all pipe joined downward, the top segment has no upward
        // link, and only the top one links east.
        for (int y = 1; y <= 4; y++) {
            BlockState pipe = level().getBlockState(origin.offset(1, y, 1));
            assertTrue(pipe.is(SandStormBlocks.FIBERGLASS_CHEMICAL_PIPE));
            assertTrue(pipe.getValue(FiberglassChemicalPipeBlock.PROPERTY_BY_DIRECTION.get(Direction.DOWN)));
            assertEquals(y < 4, pipe.getValue(FiberglassChemicalPipeBlock.PROPERTY_BY_DIRECTION.get(Direction.UP)));
            // The accumulator beside the top segment is a machine the pipe attaches to.
            assertEquals(y == 4, pipe.getValue(FiberglassChemicalPipeBlock.PROPERTY_BY_DIRECTION.get(Direction.EAST)));
        }
        // The smart pipe at y 3 likewise reaches down to the stone at y 0, with no upward link on
        // the top segment.
        for (int y = 1; y <= 3; y++) {
            BlockState pipe = level().getBlockState(origin.offset(4, y, 4));
            assertTrue(pipe.getValue(SmartFluidPipeBlock.DOWN));
            assertEquals(y < 3, pipe.getValue(SmartFluidPipeBlock.UP));
        }
        // Both columns and their stone lie inside one 7 by 7 cell, so one clear removes them all.
        clear(origin);
    }
}
