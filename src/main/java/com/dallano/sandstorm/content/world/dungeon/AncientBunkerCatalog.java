/*
 * Catalogue of the bunker's room and corridor pieces, each a BaseDungeonComponent subclass that
 * reports an id, a weight, whether it is unique, which socket it shows on each of the four sides,
 * and how to build itself. getComponents hands the full set to the caller, and two helpers return
 * fresh entrance and data-core pieces directly. Each build method lays down the inherited shell,
 * then places extra blocks at local coordinates through setLocalBlock, which receives the same
 * origin, rotation and size every time. Two private loot helpers fill the chests. The dead end and
 * the waste depot use populateLoot, and the armoured vault chamber uses populateVaultLoot.
 */
package com.dallano.sandstorm.content.world.dungeon;

import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.block.VaultDoorControllerBlock;
import com.dallano.sandstorm.content.block.VaultDoorDummyBlock;
import com.dallano.sandstorm.content.block.VaultWallPanelBlock;
import com.dallano.sandstorm.content.block.VerticalConnection;
import com.dallano.sandstorm.content.block.entity.SolidStateAccumulatorBlockEntity;
import com.dallano.sandstorm.content.entity.DefectiveSentinelEntity;
import com.dallano.sandstorm.content.entity.SandStormEntities;
import com.dallano.sandstorm.content.item.SandStormItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * Holds no state; every component is a stateless static nested class, so new instances can be
 * created freely and shared list entries carry no per-build data.
 */
public class AncientBunkerCatalog {
    
    /**
     * Builds a new immutable List.of with fifteen fresh component instances on each call; callers
     * cannot add or remove entries. The weights listed below add up to 127.
     */
    public static List<DungeonComponent> getComponents() {
        return List.of(
            new EntranceRoom(),
            new CorridorStraight(),
            new CorridorCorner(),
            new CorridorTJunction(),
            new CorridorCrossroad(),
            new DeadEnd(),
            new DataCoreVault(),
            new EnergyChamber(),
            new ServerArchive(),
            new SludgeCorridor(),
            new WasteStorageDepot(),
            new DefectiveSentinelWorkshop(),
            new VaultGateCorridor(),
            new ArmoredVaultChamber(),
            new SolidRock()
        );
    }

    /**
     * Returns a new EntranceRoom separately from the list, so a caller can place the entrance
     * first without searching getComponents for it.
     */
    public static DungeonComponent getEntranceComponent() {
        return new EntranceRoom();
    }

    /**
     * Like getEntranceComponent, gives direct access to the unique DataCoreVault, for example when
     * a layout has to place it on purpose instead of waiting for a weighted pick.
     */
    public static DungeonComponent getDataCoreVaultComponent() {
        return new DataCoreVault();
    }

    /**
     * Unique piece of weight 1 whose only opening is on the south side; its two columns of iron
     * bars mark the entry area.
     */
    public static class EntranceRoom extends BaseDungeonComponent {
        @Override
        public String id() { return "bunker_entrance"; }
        @Override
        public int weight() { return 1; }
        @Override
        public boolean isUnique() { return true; }
        @Override
        public DungeonSocket getSocket(DungeonDirection direction) {
            return direction == DungeonDirection.SOUTH ? DungeonSocket.CORRIDOR : DungeonSocket.WALL;
        }
        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            // The four socket arguments follow the order north, east, south, west, matching
            // getSocket here and in every other piece that agrees with its own getSocket; only the
            // third (south) is a corridor.
            buildBaseShell(level, origin, rotation, size, DungeonSocket.WALL, DungeonSocket.WALL, DungeonSocket.CORRIDOR, DungeonSocket.WALL);
            
            // Ceiling light used by most pieces: glass at local height 5 in column 3,3, the lamp
            // at height 6 above it, and a redstone block at height 7 powering the lamp. The
            // redstone block goes in before the lit lamp, so the lamp finds power already present
            // when its neighbour updates run. Both use flag 3, the vanilla setting that updates
            // neighbours and clients.
            setLocalBlock(level, origin, rotation, 3, 5, 3, size, SandStormBlocks.FULGURITE_GLASS.defaultBlockState());
            setLocalBlock(level, origin, rotation, 3, 7, 3, size, Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
            setLocalBlock(level, origin, rotation, 3, 6, 3, size, Blocks.REDSTONE_LAMP.defaultBlockState().setValue(BlockStateProperties.LIT, true), 3);
            
            // Bars fill heights 1 to 4 inclusive, four blocks in each column, at inner corners x=1
            // and x=5 on the z=1 row.
            for (int y = 1; y <= 4; y++) {
                setLocalBlock(level, origin, rotation, 1, y, 1, size, Blocks.IRON_BARS.defaultBlockState());
                setLocalBlock(level, origin, rotation, 5, y, 1, size, Blocks.IRON_BARS.defaultBlockState());
            }
        }
    }

    /**
     * The most common piece at weight 25; it is open to the north and south and walled to the east
     * and west.
     */
    public static class CorridorStraight extends BaseDungeonComponent {
        @Override
        public String id() { return "bunker_corridor_straight"; }
        @Override
        public int weight() { return 25; }
        @Override
        public boolean isUnique() { return false; }
        @Override
        public DungeonSocket getSocket(DungeonDirection direction) {
            return (direction == DungeonDirection.NORTH || direction == DungeonDirection.SOUTH) ? DungeonSocket.CORRIDOR : DungeonSocket.WALL;
        }
        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            // Same north and south corridor openings as getSocket, plus the standard ceiling light
            // and no other decoration.
            buildBaseShell(level, origin, rotation, size, DungeonSocket.CORRIDOR, DungeonSocket.WALL, DungeonSocket.CORRIDOR, DungeonSocket.WALL);
            
            setLocalBlock(level, origin, rotation, 3, 5, 3, size, SandStormBlocks.FULGURITE_GLASS.defaultBlockState());
            setLocalBlock(level, origin, rotation, 3, 7, 3, size, Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
            setLocalBlock(level, origin, rotation, 3, 6, 3, size, Blocks.REDSTONE_LAMP.defaultBlockState().setValue(BlockStateProperties.LIT, true), 3);
        }
    }

    /**
     * Weight 18; its openings point north and east, so the rotation passed to build is what turns
     * this one shape into the other three corner directions.
     */
    public static class CorridorCorner extends BaseDungeonComponent {
        @Override
        public String id() { return "bunker_corridor_corner"; }
        @Override
        public int weight() { return 18; }
        @Override
        public boolean isUnique() { return false; }
        @Override
        public DungeonSocket getSocket(DungeonDirection direction) {
            return (direction == DungeonDirection.NORTH || direction == DungeonDirection.EAST) ? DungeonSocket.CORRIDOR : DungeonSocket.WALL;
        }
        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildBaseShell(level, origin, rotation, size, DungeonSocket.CORRIDOR, DungeonSocket.CORRIDOR, DungeonSocket.WALL, DungeonSocket.WALL);
            
            setLocalBlock(level, origin, rotation, 3, 5, 3, size, SandStormBlocks.FULGURITE_GLASS.defaultBlockState());
            setLocalBlock(level, origin, rotation, 3, 7, 3, size, Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
            setLocalBlock(level, origin, rotation, 3, 6, 3, size, Blocks.REDSTONE_LAMP.defaultBlockState().setValue(BlockStateProperties.LIT, true), 3);
            
            // A single chiseled deepslate accent on the floor row at x=1, z=5, the corner away
            // from both openings when z=5 lies on the south side.
            setLocalBlock(level, origin, rotation, 1, 1, 5, size, Blocks.CHISELED_DEEPSLATE.defaultBlockState());
        }
    }

    /**
     * Weight 14; open on every side except the south, which getSocket and the third shell argument
     * both report as a wall.
     */
    public static class CorridorTJunction extends BaseDungeonComponent {
        @Override
        public String id() { return "bunker_corridor_t_junction"; }
        @Override
        public int weight() { return 14; }
        @Override
        public boolean isUnique() { return false; }
        @Override
        public DungeonSocket getSocket(DungeonDirection direction) {
            return direction == DungeonDirection.SOUTH ? DungeonSocket.WALL : DungeonSocket.CORRIDOR;
        }
        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildBaseShell(level, origin, rotation, size, DungeonSocket.CORRIDOR, DungeonSocket.CORRIDOR, DungeonSocket.WALL, DungeonSocket.CORRIDOR);
            
            setLocalBlock(level, origin, rotation, 3, 5, 3, size, SandStormBlocks.FULGURITE_GLASS.defaultBlockState());
            setLocalBlock(level, origin, rotation, 3, 7, 3, size, Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
            setLocalBlock(level, origin, rotation, 3, 6, 3, size, Blocks.REDSTONE_LAMP.defaultBlockState().setValue(BlockStateProperties.LIT, true), 3);
        }
    }

    /**
     * Weight 8; getSocket returns CORRIDOR for every direction, so the piece fits any neighbour
     * that expects a corridor.
     */
    public static class CorridorCrossroad extends BaseDungeonComponent {
        @Override
        public String id() { return "bunker_corridor_crossroad"; }
        @Override
        public int weight() { return 8; }
        @Override
        public boolean isUnique() { return false; }
        @Override
        public DungeonSocket getSocket(DungeonDirection direction) {
            return DungeonSocket.CORRIDOR;
        }
        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildBaseShell(level, origin, rotation, size, DungeonSocket.CORRIDOR, DungeonSocket.CORRIDOR, DungeonSocket.CORRIDOR, DungeonSocket.CORRIDOR);
            
            setLocalBlock(level, origin, rotation, 3, 5, 3, size, SandStormBlocks.FULGURITE_GLASS.defaultBlockState());
            setLocalBlock(level, origin, rotation, 3, 7, 3, size, Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
            setLocalBlock(level, origin, rotation, 3, 6, 3, size, Blocks.REDSTONE_LAMP.defaultBlockState().setValue(BlockStateProperties.LIT, true), 3);
            
            // Four chiseled deepslate blocks mark the inner corners of the 1..5 ring at floor
            // height 1. With a cell size of 7, local 3 is the middle of 0..6, so the ring sits one
            // block inside the edge.
            setLocalBlock(level, origin, rotation, 1, 1, 1, size, Blocks.CHISELED_DEEPSLATE.defaultBlockState());
            setLocalBlock(level, origin, rotation, 5, 1, 1, size, Blocks.CHISELED_DEEPSLATE.defaultBlockState());
            setLocalBlock(level, origin, rotation, 1, 1, 5, size, Blocks.CHISELED_DEEPSLATE.defaultBlockState());
            setLocalBlock(level, origin, rotation, 5, 1, 5, size, Blocks.CHISELED_DEEPSLATE.defaultBlockState());
        }
    }

    /**
     * Corridor terminus of weight 12, open only to the north, holding a loot chest against the far
     * wall.
     */
    public static class DeadEnd extends BaseDungeonComponent {
        @Override
        public String id() { return "bunker_dead_end"; }
        @Override
        public int weight() { return 12; }
        @Override
        public boolean isUnique() { return false; }
        @Override
        public DungeonSocket getSocket(DungeonDirection direction) {
            return direction == DungeonDirection.NORTH ? DungeonSocket.CORRIDOR : DungeonSocket.WALL;
        }
        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildBaseShell(level, origin, rotation, size, DungeonSocket.CORRIDOR, DungeonSocket.WALL, DungeonSocket.WALL, DungeonSocket.WALL);
            
            setLocalBlock(level, origin, rotation, 3, 5, 3, size, SandStormBlocks.FULGURITE_GLASS.defaultBlockState());
            setLocalBlock(level, origin, rotation, 3, 7, 3, size, Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
            setLocalBlock(level, origin, rotation, 3, 6, 3, size, Blocks.REDSTONE_LAMP.defaultBlockState().setValue(BlockStateProperties.LIT, true), 3);
            
            // Computes the world position with rotation.rotateOffset from the same local 3,1,5
            // given to setLocalBlock. That way the block-entity lookup below examines the cell
            // where the chest was placed.
            BlockPos chestPos = origin.offset(rotation.rotateOffset(3, 1, 5, size));
            setLocalBlock(level, origin, rotation, 3, 1, 5, size, Blocks.CHEST.defaultBlockState().setValue(ChestBlock.FACING, Direction.NORTH), 3);
            // Fills the chest only if a ChestBlockEntity exists at that position; otherwise the
            // chest stays empty and no error is raised.
            if (level.getBlockEntity(chestPos) instanceof ChestBlockEntity chest) {
                populateLoot(chest, random);
            }
            // Ruin blocks on both sides of the chest at x=1 and x=5 on the same z=5 row.
            setLocalBlock(level, origin, rotation, 1, 1, 5, size, SandStormBlocks.BURIED_TECH_RUINS.defaultBlockState());
            setLocalBlock(level, origin, rotation, 5, 1, 5, size, SandStormBlocks.BURIED_TECH_RUINS.defaultBlockState());
        }
    }

    /**
     * Unique piece of weight 4, open only to the north, that displays the data core in a glass
     * case at the room centre.
     */
    public static class DataCoreVault extends BaseDungeonComponent {
        @Override
        public String id() { return "bunker_data_core_vault"; }
        @Override
        public int weight() { return 4; }
        @Override
        public boolean isUnique() { return true; }
        @Override
        public DungeonSocket getSocket(DungeonDirection direction) {
            return direction == DungeonDirection.NORTH ? DungeonSocket.CORRIDOR : DungeonSocket.WALL;
        }
        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildBaseShell(level, origin, rotation, size, DungeonSocket.CORRIDOR, DungeonSocket.WALL, DungeonSocket.WALL, DungeonSocket.WALL);
            
            setLocalBlock(level, origin, rotation, 3, 5, 3, size, SandStormBlocks.FULGURITE_GLASS.defaultBlockState());
            setLocalBlock(level, origin, rotation, 3, 7, 3, size, Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
            setLocalBlock(level, origin, rotation, 3, 6, 3, size, Blocks.REDSTONE_LAMP.defaultBlockState().setValue(BlockStateProperties.LIT, true), 3);
            
            // Replaces the floor cell at height 0 under the centre with a piezo quartz block,
            // below the pedestal.
            setLocalBlock(level, origin, rotation, 3, 0, 3, size, SandStormBlocks.PIEZO_QUARTZ_BLOCK.defaultBlockState());
            
            setLocalBlock(level, origin, rotation, 3, 1, 3, size, Blocks.CHISELED_DEEPSLATE.defaultBlockState());
            // The core stands at height 2 on a chiseled deepslate pedestal at height 1. It is
            // capped by glass at height 3 and ringed by glass at x 2 and 4 and z 2 and 4, so every
            // face of the core touches the pedestal or glass.
            setLocalBlock(level, origin, rotation, 3, 2, 3, size, SandStormBlocks.ANCIENT_DATA_CORE.defaultBlockState());
            setLocalBlock(level, origin, rotation, 3, 3, 3, size, SandStormBlocks.FULGURITE_GLASS.defaultBlockState());
            
            setLocalBlock(level, origin, rotation, 2, 2, 3, size, SandStormBlocks.FULGURITE_GLASS.defaultBlockState());
            setLocalBlock(level, origin, rotation, 4, 2, 3, size, SandStormBlocks.FULGURITE_GLASS.defaultBlockState());
            setLocalBlock(level, origin, rotation, 3, 2, 2, size, SandStormBlocks.FULGURITE_GLASS.defaultBlockState());
            setLocalBlock(level, origin, rotation, 3, 2, 4, size, SandStormBlocks.FULGURITE_GLASS.defaultBlockState());

            // Quartz clusters in the two corners of the z=5 row, across from the north opening
            // when z=5 lies on the south side.
            setLocalBlock(level, origin, rotation, 1, 1, 5, size, SandStormBlocks.PIEZO_QUARTZ_CLUSTER.defaultBlockState());
            setLocalBlock(level, origin, rotation, 5, 1, 5, size, SandStormBlocks.PIEZO_QUARTZ_CLUSTER.defaultBlockState());
        }
    }

    /**
     * Unique piece of weight 4 with a pre-charged accumulator at its centre and a single northern
     * opening.
     */
    public static class EnergyChamber extends BaseDungeonComponent {
        @Override
        public String id() { return "bunker_energy_chamber"; }
        @Override
        public int weight() { return 4; }
        @Override
        public boolean isUnique() { return true; }
        @Override
        public DungeonSocket getSocket(DungeonDirection direction) {
            return direction == DungeonDirection.NORTH ? DungeonSocket.CORRIDOR : DungeonSocket.WALL;
        }
        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildBaseShell(level, origin, rotation, size, DungeonSocket.CORRIDOR, DungeonSocket.WALL, DungeonSocket.WALL, DungeonSocket.WALL);
            
            setLocalBlock(level, origin, rotation, 3, 5, 3, size, SandStormBlocks.FULGURITE_GLASS.defaultBlockState());
            setLocalBlock(level, origin, rotation, 3, 7, 3, size, Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
            setLocalBlock(level, origin, rotation, 3, 6, 3, size, Blocks.REDSTONE_LAMP.defaultBlockState().setValue(BlockStateProperties.LIT, true), 3);
            
            // Unlike the other pieces, this placement calls level.setBlock directly with a
            // position from rotateOffset, so the same position can be reused to fetch the block
            // entity straight after.
            BlockPos batteryPos = origin.offset(rotation.rotateOffset(3, 1, 3, size));
            level.setBlock(batteryPos, SandStormBlocks.SOLID_STATE_ACCUMULATOR.defaultBlockState(), 3);
            // The energy is written only when the placed block yields a
            // SolidStateAccumulatorBlockEntity. Without one, the block stays at whatever its
            // entity starts with.
            if (level.getBlockEntity(batteryPos) instanceof SolidStateAccumulatorBlockEntity accumulator) {
                accumulator.setStoredEnergy(250_000);
            }
            
            // Glass blocks at x 2 and 4 flank the accumulator on the same row, leaving it open
            // toward z 2 and z 4.
            setLocalBlock(level, origin, rotation, 2, 1, 3, size, SandStormBlocks.FULGURITE_GLASS.defaultBlockState());
            setLocalBlock(level, origin, rotation, 4, 1, 3, size, SandStormBlocks.FULGURITE_GLASS.defaultBlockState());

            // Quartz clusters in the two corners of the z=1 row at floor height 1.
            setLocalBlock(level, origin, rotation, 1, 1, 1, size, SandStormBlocks.PIEZO_QUARTZ_CLUSTER.defaultBlockState());
            setLocalBlock(level, origin, rotation, 5, 1, 1, size, SandStormBlocks.PIEZO_QUARTZ_CLUSTER.defaultBlockState());
        }
    }

    /**
     * Weight 8, a north-south pass-through like the straight corridor, with rows of server-like
     * ruin blocks on both sides.
     */
    public static class ServerArchive extends BaseDungeonComponent {
        @Override
        public String id() { return "bunker_server_archive"; }
        @Override
        public int weight() { return 8; }
        @Override
        public boolean isUnique() { return false; }
        @Override
        public DungeonSocket getSocket(DungeonDirection direction) {
            return (direction == DungeonDirection.NORTH || direction == DungeonDirection.SOUTH) ? DungeonSocket.CORRIDOR : DungeonSocket.WALL;
        }
        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildBaseShell(level, origin, rotation, size, DungeonSocket.CORRIDOR, DungeonSocket.WALL, DungeonSocket.CORRIDOR, DungeonSocket.WALL);
            
            setLocalBlock(level, origin, rotation, 3, 5, 3, size, SandStormBlocks.FULGURITE_GLASS.defaultBlockState());
            setLocalBlock(level, origin, rotation, 3, 7, 3, size, Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
            setLocalBlock(level, origin, rotation, 3, 6, 3, size, Blocks.REDSTONE_LAMP.defaultBlockState().setValue(BlockStateProperties.LIT, true), 3);
            
            // Four pillars three blocks tall, heights 1 to 3, at x 1 and 5 and z 2 and 4. That is
            // 12 blocks, which leave the centre line x=3 free for walking through.
            for (int y = 1; y <= 3; y++) {
                setLocalBlock(level, origin, rotation, 1, y, 2, size, SandStormBlocks.BURIED_TECH_RUINS.defaultBlockState());
                setLocalBlock(level, origin, rotation, 1, y, 4, size, SandStormBlocks.BURIED_TECH_RUINS.defaultBlockState());
                setLocalBlock(level, origin, rotation, 5, y, 2, size, SandStormBlocks.BURIED_TECH_RUINS.defaultBlockState());
                setLocalBlock(level, origin, rotation, 5, y, 4, size, SandStormBlocks.BURIED_TECH_RUINS.defaultBlockState());
            }
        }
    }

    /**
     * Filler of weight 5 that reports SOLID on every side, so it neighbours only pieces that
     * accept a solid face, and it builds neither a shell nor a light.
     */
    public static class SolidRock extends BaseDungeonComponent {
        @Override
        public String id() { return "bunker_solid_rock"; }
        @Override
        public int weight() { return 5; }
        @Override
        public boolean isUnique() { return false; }
        @Override
        public DungeonSocket getSocket(DungeonDirection direction) {
            return DungeonSocket.SOLID;
        }
        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            // Fills every local x and z from 0 to size-1 and heights 0 to 5 with deepslate; at
            // size 7 that is 7*7*6 = 294 blocks. Unlike the fixed 1..5 offsets elsewhere, these
            // bounds follow the size argument.
            for (int lx = 0; lx < size; ++lx) {
                for (int lz = 0; lz < size; ++lz) {
                    for (int ly = 0; ly <= 5; ++ly) {
                        setLocalBlock(level, origin, rotation, lx, ly, lz, size, Blocks.DEEPSLATE.defaultBlockState());
                    }
                }
            }
        }
    }

    /**
     * North-south corridor of weight 12 whose floor centre holds a channel of radioactive sludge.
     */
    public static class SludgeCorridor extends BaseDungeonComponent {
        @Override
        public String id() { return "bunker_sludge_corridor"; }
        @Override
        public int weight() { return 12; }
        @Override
        public boolean isUnique() { return false; }
        @Override
        public DungeonSocket getSocket(DungeonDirection direction) {
            return (direction == DungeonDirection.NORTH || direction == DungeonDirection.SOUTH) ? DungeonSocket.CORRIDOR : DungeonSocket.WALL;
        }
        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildBaseShell(level, origin, rotation, size, DungeonSocket.CORRIDOR, DungeonSocket.WALL, DungeonSocket.CORRIDOR, DungeonSocket.WALL);
            
            setLocalBlock(level, origin, rotation, 3, 5, 3, size, SandStormBlocks.FULGURITE_GLASS.defaultBlockState());
            setLocalBlock(level, origin, rotation, 3, 7, 3, size, Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
            setLocalBlock(level, origin, rotation, 3, 6, 3, size, Blocks.REDSTONE_LAMP.defaultBlockState().setValue(BlockStateProperties.LIT, true), 3);
            
            // Replaces the floor at height 0 in columns x 2, 3 and 4 along the full length z 0 to
            // size-1. At size 7 that makes a strip three wide and seven long (21 cells) from one
            // opening to the other.
            for (int lz = 0; lz < size; ++lz) {
                setLocalBlock(level, origin, rotation, 2, 0, lz, size, SandStormBlocks.RADIOACTIVE_SLUDGE.defaultBlockState());
                setLocalBlock(level, origin, rotation, 3, 0, lz, size, SandStormBlocks.RADIOACTIVE_SLUDGE.defaultBlockState());
                setLocalBlock(level, origin, rotation, 4, 0, lz, size, SandStormBlocks.RADIOACTIVE_SLUDGE.defaultBlockState());
            }
            
            // Above the channel on x=3 at height 1, polished deepslate goes at z 1 and 5 with iron
            // bars at z 3 between them, so those three cells along the centre line are blocked.
            setLocalBlock(level, origin, rotation, 3, 1, 1, size, Blocks.POLISHED_DEEPSLATE.defaultBlockState());
            setLocalBlock(level, origin, rotation, 3, 1, 3, size, Blocks.IRON_BARS.defaultBlockState());
            setLocalBlock(level, origin, rotation, 3, 1, 5, size, Blocks.POLISHED_DEEPSLATE.defaultBlockState());
            
            // Iron bars on both side aisles at z=3, level with the central bars, so the middle row
            // z=3 holds bars at x 1, 3 and 5 while x 2 and 4 stay clear.
            setLocalBlock(level, origin, rotation, 1, 1, 3, size, Blocks.IRON_BARS.defaultBlockState());
            setLocalBlock(level, origin, rotation, 5, 1, 3, size, Blocks.IRON_BARS.defaultBlockState());
        }
    }

    /**
     * Dead-end storage room of weight 5, not unique, with barrels, shielding, a small sludge spill
     * and one loot chest.
     */
    public static class WasteStorageDepot extends BaseDungeonComponent {
        @Override
        public String id() { return "bunker_waste_storage_depot"; }
        @Override
        public int weight() { return 5; }
        @Override
        public boolean isUnique() { return false; }
        @Override
        public DungeonSocket getSocket(DungeonDirection direction) {
            return direction == DungeonDirection.NORTH ? DungeonSocket.CORRIDOR : DungeonSocket.WALL;
        }
        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildBaseShell(level, origin, rotation, size, DungeonSocket.CORRIDOR, DungeonSocket.WALL, DungeonSocket.WALL, DungeonSocket.WALL);
            
            setLocalBlock(level, origin, rotation, 3, 5, 3, size, SandStormBlocks.FULGURITE_GLASS.defaultBlockState());
            setLocalBlock(level, origin, rotation, 3, 7, 3, size, Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
            setLocalBlock(level, origin, rotation, 3, 6, 3, size, Blocks.REDSTONE_LAMP.defaultBlockState().setValue(BlockStateProperties.LIT, true), 3);
            
            // Barrels: a two-high stack at 1,1 with a third beside it at 2,1, and a pair at 5,1
            // and 5,2 in the opposite corner.
            setLocalBlock(level, origin, rotation, 1, 1, 1, size, SandStormBlocks.RADIOACTIVE_WASTE_BARREL.defaultBlockState());
            setLocalBlock(level, origin, rotation, 1, 2, 1, size, SandStormBlocks.RADIOACTIVE_WASTE_BARREL.defaultBlockState());
            setLocalBlock(level, origin, rotation, 2, 1, 1, size, SandStormBlocks.RADIOACTIVE_WASTE_BARREL.defaultBlockState());
            
            setLocalBlock(level, origin, rotation, 5, 1, 1, size, SandStormBlocks.RADIOACTIVE_WASTE_BARREL.defaultBlockState());
            setLocalBlock(level, origin, rotation, 5, 1, 2, size, SandStormBlocks.RADIOACTIVE_WASTE_BARREL.defaultBlockState());
            
            // Lead shielding replaces the floor under three of the barrel cells: 1,1, then 5,1 and
            // 5,2. The cell under the barrel at 2,1 is sludge instead, set below.
            setLocalBlock(level, origin, rotation, 1, 0, 1, size, SandStormBlocks.LEAD_SHIELDING_BLOCK.defaultBlockState());
            setLocalBlock(level, origin, rotation, 5, 0, 1, size, SandStormBlocks.LEAD_SHIELDING_BLOCK.defaultBlockState());
            setLocalBlock(level, origin, rotation, 5, 0, 2, size, SandStormBlocks.LEAD_SHIELDING_BLOCK.defaultBlockState());
            
            // Sludge covers the floor at 2,2, 1,2 and 2,1, an L-shaped patch next to the stacked
            // corner.
            setLocalBlock(level, origin, rotation, 2, 0, 2, size, SandStormBlocks.RADIOACTIVE_SLUDGE.defaultBlockState());
            setLocalBlock(level, origin, rotation, 1, 0, 2, size, SandStormBlocks.RADIOACTIVE_SLUDGE.defaultBlockState());
            setLocalBlock(level, origin, rotation, 2, 0, 1, size, SandStormBlocks.RADIOACTIVE_SLUDGE.defaultBlockState());
            // Bars at x 3 and 4 on row z=2, beside the sludge patch.
            setLocalBlock(level, origin, rotation, 3, 1, 2, size, Blocks.IRON_BARS.defaultBlockState());
            setLocalBlock(level, origin, rotation, 4, 1, 2, size, Blocks.IRON_BARS.defaultBlockState());
            
            // Same pattern as the dead end: the world position comes from rotateOffset on local
            // 3,1,4 so the block entity can be looked up after placement.
            BlockPos chestPos = origin.offset(rotation.rotateOffset(3, 1, 4, size));
            setLocalBlock(level, origin, rotation, 3, 1, 4, size, Blocks.CHEST.defaultBlockState().setValue(ChestBlock.FACING, Direction.NORTH), 3);
            if (level.getBlockEntity(chestPos) instanceof ChestBlockEntity chestBe) {
                populateLoot(chestBe, random);
            }
        }
    }

    /**
     * Workshop room of weight 5, open only to the north, with benches and ruins along both side
     * walls and a sentinel spawned in the middle.
     */
    public static class DefectiveSentinelWorkshop extends BaseDungeonComponent {
        @Override
        public String id() { return "bunker_sentinel_workshop"; }
        @Override
        public int weight() { return 5; }
        @Override
        public boolean isUnique() { return false; }
        @Override
        public DungeonSocket getSocket(DungeonDirection direction) {
            return direction == DungeonDirection.NORTH ? DungeonSocket.CORRIDOR : DungeonSocket.WALL;
        }
        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildBaseShell(level, origin, rotation, size, DungeonSocket.CORRIDOR, DungeonSocket.WALL, DungeonSocket.WALL, DungeonSocket.WALL);
            
            setLocalBlock(level, origin, rotation, 3, 5, 3, size, SandStormBlocks.FULGURITE_GLASS.defaultBlockState());
            setLocalBlock(level, origin, rotation, 3, 7, 3, size, Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
            setLocalBlock(level, origin, rotation, 3, 6, 3, size, Blocks.REDSTONE_LAMP.defaultBlockState().setValue(BlockStateProperties.LIT, true), 3);
            
            // West-side line at x=1, z 2 to 4: a workbench, then two ruin blocks.
            setLocalBlock(level, origin, rotation, 1, 1, 2, size, SandStormBlocks.SANDSTONE_WORKBENCH.defaultBlockState());
            setLocalBlock(level, origin, rotation, 1, 1, 3, size, SandStormBlocks.BURIED_TECH_RUINS.defaultBlockState());
            setLocalBlock(level, origin, rotation, 1, 1, 4, size, SandStormBlocks.BURIED_TECH_RUINS.defaultBlockState());
            
            // East-side line at x=5: ruins at z=2, an anvil at z=3 and a quartz cluster at z=4.
            setLocalBlock(level, origin, rotation, 5, 1, 2, size, SandStormBlocks.BURIED_TECH_RUINS.defaultBlockState());
            setLocalBlock(level, origin, rotation, 5, 1, 3, size, Blocks.ANVIL.defaultBlockState());
            
            setLocalBlock(level, origin, rotation, 5, 1, 4, size, SandStormBlocks.PIEZO_QUARTZ_CLUSTER.defaultBlockState());
            
            // The spawn cell is the room centre at local 3,1,3, the one floor-level spot that
            // build leaves without a block.
            BlockPos spawnPos = origin.offset(rotation.rotateOffset(3, 1, 3, size));
            // The sentinel appears only if canSpawnInArea agrees for this level and position; when
            // it refuses, the room is built without one.
            if (DefectiveSentinelEntity.canSpawnInArea(level, spawnPos)) {
                var sentinel = new DefectiveSentinelEntity(SandStormEntities.DEFECTIVE_SENTINEL, level);
                // Adding 0.5 to x and z puts the entity in the middle of the block; y stays at the
                // block's floor.
                sentinel.setPos(spawnPos.getX() + 0.5, spawnPos.getY(), spawnPos.getZ() + 0.5);
                // Marks the mob as persistent, which in vanilla stops it from despawning when no
                // player is near, so the workshop keeps its occupant.
                sentinel.setPersistenceRequired();
                level.addFreshEntity(sentinel);
            }
        }
    }

    /**
     * Each roll places a stack in a random slot picked independently, so a later roll can land on
     * an earlier slot and overwrite it. nextInt needs a positive bound, so the container must have
     * at least one slot.
     */
    private static void populateLoot(Container chest, RandomSource random) {
        int slots = chest.getContainerSize();
        // Silicon wafers are the only guaranteed item, in a count of 1 to 3 (1 plus nextInt(3),
        // which yields 0 to 2).
        chest.setItem(random.nextInt(slots), new ItemStack(SandStormItems.SILICON_WAFER, 1 + random.nextInt(3)));
        // Half the time adds 2 to 5 quartz shards.
        if (random.nextBoolean()) {
            chest.setItem(random.nextInt(slots), new ItemStack(SandStormItems.PIEZO_QUARTZ_SHARD, 2 + random.nextInt(4)));
        }
        // Rolls of nextInt(3) == 0 pass about one time in three: a single composite here, and 2 to
        // 5 rebar below.
        if (random.nextInt(3) == 0) {
            chest.setItem(random.nextInt(slots), new ItemStack(SandStormItems.TITANIUM_CHITIN_COMPOSITE, 1));
        }
        if (random.nextInt(3) == 0) {
            chest.setItem(random.nextInt(slots), new ItemStack(SandStormItems.STEEL_REBAR, 2 + random.nextInt(4)));
        }
        // nextInt(4) == 0 passes about one time in four: 1 to 3 lead ingots here, and 4 to 11
        // redstone below (4 plus 0 to 7).
        if (random.nextInt(4) == 0) {
            chest.setItem(random.nextInt(slots), new ItemStack(SandStormItems.LEAD_INGOT, 1 + random.nextInt(3)));
        }
        if (random.nextInt(4) == 0) {
            chest.setItem(random.nextInt(slots), new ItemStack(Items.REDSTONE, 4 + random.nextInt(8)));
        }
    }
    
    /**
     * Vault loot has four unconditional stacks and three chance-based ones. As in populateLoot,
     * slots are drawn independently and can collide, which overwrites an earlier stack, and a
     * container with zero slots would make nextInt fail.
     */
    private static void populateVaultLoot(Container chest, RandomSource random) {
        int slots = chest.getContainerSize();
        // Fixed rewards: 2 to 4 composite, 1 to 2 tech discs and 2 to 5 circuit boards.
        chest.setItem(random.nextInt(slots), new ItemStack(SandStormItems.TITANIUM_CHITIN_COMPOSITE, 2 + random.nextInt(3)));
        chest.setItem(random.nextInt(slots), new ItemStack(SandStormItems.TECH_DISC, 1 + random.nextInt(2)));
        chest.setItem(random.nextInt(slots), new ItemStack(SandStormItems.CIRCUIT_BOARD, 2 + random.nextInt(4)));
        // Two coin flips: 1 to 2 nano actuators, then 4 to 11 rebar.
        if (random.nextBoolean()) {
            chest.setItem(random.nextInt(slots), new ItemStack(SandStormItems.NANO_ACTUATOR, 1 + random.nextInt(2)));
        }
        if (random.nextBoolean()) {
            chest.setItem(random.nextInt(slots), new ItemStack(SandStormItems.STEEL_REBAR, 4 + random.nextInt(8)));
        }
        // About one chest in three receives a single warp core.
        if (random.nextInt(3) == 0) {
            chest.setItem(random.nextInt(slots), new ItemStack(SandStormItems.SUBSPACE_WARP_CORE, 1));
        }
        // Placed last and unconditionally, 2 to 5 structural plates, so this stack can overwrite
        // any earlier one that drew the same slot.
        chest.setItem(random.nextInt(slots), new ItemStack(SandStormItems.STRUCTURAL_PLATE, 2 + random.nextInt(4)));
    }

    /**
     * Unique gate room of weight 3 that holds the closed vault door. getSocket reports CORRIDOR to
     * the north and VAULT_DOOR to the south.
     */
    public static class VaultGateCorridor extends BaseDungeonComponent {
        @Override
        public String id() { return "bunker_vault_gate_corridor"; }
        @Override
        public int weight() { return 3; }
        @Override
        public boolean isUnique() { return true; }
        @Override
        public DungeonSocket getSocket(DungeonDirection direction) {
            if (direction == DungeonDirection.NORTH) return DungeonSocket.CORRIDOR;
            if (direction == DungeonDirection.SOUTH) return DungeonSocket.VAULT_DOOR;
            return DungeonSocket.WALL;
        }
        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            // The shell receives CORRIDOR for the south side while getSocket reports VAULT_DOOR
            // there. The special socket therefore affects only how neighbours are matched; the
            // opening itself is built as an ordinary corridor side, and the door blocks then fill
            // it.
            buildBaseShell(level, origin, rotation, size, DungeonSocket.CORRIDOR, DungeonSocket.WALL, DungeonSocket.CORRIDOR, DungeonSocket.WALL);
            
            setLocalBlock(level, origin, rotation, 3, 5, 3, size, SandStormBlocks.FULGURITE_GLASS.defaultBlockState());
            setLocalBlock(level, origin, rotation, 3, 7, 3, size, Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
            setLocalBlock(level, origin, rotation, 3, 6, 3, size, Blocks.REDSTONE_LAMP.defaultBlockState().setValue(BlockStateProperties.LIT, true), 3);

            // Vault seam columns four blocks high, heights 1 to 4, at all four inner corners of
            // the 1..5 ring.
            for (int y = 1; y <= 4; y++) {
                setLocalBlock(level, origin, rotation, 1, y, 1, size, SandStormBlocks.VAULT_WALL_SEAM.defaultBlockState());
                setLocalBlock(level, origin, rotation, 5, y, 1, size, SandStormBlocks.VAULT_WALL_SEAM.defaultBlockState());
                setLocalBlock(level, origin, rotation, 1, y, 5, size, SandStormBlocks.VAULT_WALL_SEAM.defaultBlockState());
                setLocalBlock(level, origin, rotation, 5, y, 5, size, SandStormBlocks.VAULT_WALL_SEAM.defaultBlockState());
            }

            // The controller sits at local 3,1,5, the middle of the south row at floor height,
            // which lines up with the south VAULT_DOOR socket when z=5 lies on the south side.
            BlockPos controllerPos = origin.offset(rotation.rotateOffset(3, 1, 5, size));
            // The facing is rotated together with the piece, so the door frame and its dummies
            // stay in line with the rotated opening.
            Direction doorFacing = rotation.rotateDirection(Direction.NORTH);
            // The door starts closed and unpowered. The same doorFacing is given to getRelativePos
            // and to every dummy, so all nine cells agree on orientation.
            level.setBlock(controllerPos, SandStormBlocks.VAULT_DOOR_CONTROLLER.defaultBlockState()
                    .setValue(VaultDoorControllerBlock.FACING, doorFacing)
                    .setValue(VaultDoorControllerBlock.OPEN, false)
                    .setValue(VaultDoorControllerBlock.POWERED, false), 3);
            
            // Walks a 3 by 3 grid of col and row from 0 to 2. Skipping the controller's own cell
            // leaves eight dummy blocks. Each stores its col and row, and getRelativePos turns
            // that pair into a world position from the controller's position and facing.
            for (int col = 0; col <= 2; col++) {
                for (int row = 0; row <= 2; row++) {
                    // the controller itself fills the bottom-middle cell of the 3x3 door
                    if (col == 1 && row == 0) continue;
                    BlockPos dummyPos = VaultDoorControllerBlock.getRelativePos(controllerPos, doorFacing, col, row);
                    level.setBlock(dummyPos, SandStormBlocks.VAULT_DOOR_DUMMY.defaultBlockState()
                            .setValue(VaultDoorDummyBlock.FACING, doorFacing)
                            .setValue(VaultDoorDummyBlock.COL, col)
                            .setValue(VaultDoorDummyBlock.ROW, row), 3);
                }
            }
        }
    }

    /**
     * Unique final vault of weight 3 with a shielded floor, seam corners and one chest of vault
     * loot. getSocket reports VAULT_INTERIOR to the north.
     */
    public static class ArmoredVaultChamber extends BaseDungeonComponent {
        @Override
        public String id() { return "bunker_armored_vault_chamber"; }
        @Override
        public int weight() { return 3; }
        @Override
        public boolean isUnique() { return true; }
        @Override
        public DungeonSocket getSocket(DungeonDirection direction) {
            return direction == DungeonDirection.NORTH ? DungeonSocket.VAULT_INTERIOR : DungeonSocket.WALL;
        }
        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            // As in the gate corridor, the shell gets CORRIDOR for the north side while getSocket
            // reports VAULT_INTERIOR, so only neighbour matching sees the special socket.
            buildBaseShell(level, origin, rotation, size, DungeonSocket.CORRIDOR, DungeonSocket.WALL, DungeonSocket.WALL, DungeonSocket.WALL);

            // Covers the 5 by 5 inner floor (25 cells, x and z from 1 to 5) at height 0 with lead
            // shielding, replacing the floor the shell laid there.
            for (int lx = 1; lx <= 5; lx++) {
                for (int lz = 1; lz <= 5; lz++) {
                    setLocalBlock(level, origin, rotation, lx, 0, lz, size, SandStormBlocks.LEAD_SHIELDING_BLOCK.defaultBlockState());
                }
            }
            for (int y = 1; y <= 4; y++) {
                setLocalBlock(level, origin, rotation, 1, y, 1, size, SandStormBlocks.VAULT_WALL_SEAM.defaultBlockState());
                setLocalBlock(level, origin, rotation, 5, y, 1, size, SandStormBlocks.VAULT_WALL_SEAM.defaultBlockState());
                setLocalBlock(level, origin, rotation, 1, y, 5, size, SandStormBlocks.VAULT_WALL_SEAM.defaultBlockState());
                setLocalBlock(level, origin, rotation, 5, y, 5, size, SandStormBlocks.VAULT_WALL_SEAM.defaultBlockState());
            }

            setLocalBlock(level, origin, rotation, 3, 5, 3, size, SandStormBlocks.FULGURITE_GLASS.defaultBlockState());
            setLocalBlock(level, origin, rotation, 3, 7, 3, size, Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
            setLocalBlock(level, origin, rotation, 3, 6, 3, size, Blocks.REDSTONE_LAMP.defaultBlockState().setValue(BlockStateProperties.LIT, true), 3);

            // This chest uses the setLocalBlock overload without an explicit flag, unlike the
            // other chests, which pass 3. It faces south.
            setLocalBlock(level, origin, rotation, 3, 1, 3, size, Blocks.CHEST.defaultBlockState()
                    .setValue(ChestBlock.FACING, Direction.SOUTH));
            // Looks up the block entity at the rotated centre position and fills it with
            // populateVaultLoot only if a ChestBlockEntity is present.
            BlockPos chestPos = origin.offset(rotation.rotateOffset(3, 1, 3, size));
            if (level.getBlockEntity(chestPos) instanceof ChestBlockEntity chest) {
                populateVaultLoot(chest, random);
            }

            // Single-height wall panels at x 2 and 4 flank the chest. The VERTICAL value SINGLE is
            // set on each panel because neither has another panel above or below it.
            setLocalBlock(level, origin, rotation, 2, 1, 3, size, SandStormBlocks.VAULT_WALL_PANEL.defaultBlockState()
                    .setValue(VaultWallPanelBlock.VERTICAL, VerticalConnection.SINGLE));
            setLocalBlock(level, origin, rotation, 4, 1, 3, size, SandStormBlocks.VAULT_WALL_PANEL.defaultBlockState()
                    .setValue(VaultWallPanelBlock.VERTICAL, VerticalConnection.SINGLE));
        }
    }
}
