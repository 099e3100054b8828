/*
 * Defines the fourteen room types of a cell-based underground dungeon. Each one is a
 * BaseDungeonComponent that reports an id, a weight, whether it is unique, and which of its four
 * sides is a corridor or a wall. getComponents hands out one fresh instance of every type, and the
 * static accessors hand out fresh instances of the entrance, both stairwells, the hoist and the
 * vault on their own. Every build except SolidRock's first lays the shared shell through
 * buildBaseShell, passing the same sockets its getSocket reports. It then places fixtures with
 * setLocalBlock, whose local x, y and z go through the rotation and size before reaching the
 * world. Chests and the accumulator are filled after their block is placed, by looking up the
 * block entity at the same rotated position.
 */
package com.dallano.sandstorm.content.world.dungeon;

import com.dallano.sandstorm.content.block.SandStormBlocks;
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
 * Holds no state of its own, and none of the nested classes declares a field, so any two instances
 * of one type behave the same and can be created freely.
 */
public class MillennialRepositoryCatalog {
    /**
     * Returns an immutable List.of with a new instance of each type. The weights add up to 144,
     * with SolidRock (30) and CorridorStraight (25) the largest and the entrance and vault (1
     * each) the smallest. Five types report isUnique true: the entrance, both stairwells, the
     * hoist and the vault.
     */
    public static List<DungeonComponent> getComponents() {
        return List.of(
                new SurfaceAccessTerminal(),
                new StairwellDown(),
                new StairwellUp(),
                new CargoHoistShaft(),
                new CorridorStraight(),
                new CorridorCorner(),
                new CorridorTJunction(),
                new CorridorCrossroad(),
                new DeadEnd(),
                new SludgeCorridor(),
                new CorrodedWasteDepot(),
                new DefectiveSentinelWorkshop(),
                new SpentFuelPoolVault(),
                new SolidRock()
        );
    }

    /**
     * Each accessor builds a new object rather than reusing the one in getComponents, so an
     * identity check between the two fails; their id() strings are what match.
     */
    public static DungeonComponent getEntranceComponent() {
        return new SurfaceAccessTerminal();
    }

    public static DungeonComponent getStairwellDownComponent() {
        return new StairwellDown();
    }

    public static DungeonComponent getStairwellUpComponent() {
        return new StairwellUp();
    }

    public static DungeonComponent getCargoHoistShaftComponent() {
        return new CargoHoistShaft();
    }

    public static DungeonComponent getSpentFuelPoolVaultComponent() {
        return new SpentFuelPoolVault();
    }

    /**
     * Unique entrance cell, open only to the south, with a glass skylight and barred corner
     * pillars.
     */
    public static class SurfaceAccessTerminal extends BaseDungeonComponent {
        @Override public String id() { return "repository_surface_access"; }
        @Override public int weight() { return 1; }
        @Override public boolean isUnique() { return true; }
        @Override public DungeonSocket getSocket(DungeonDirection direction) { return direction == DungeonDirection.SOUTH ? DungeonSocket.CORRIDOR : DungeonSocket.WALL; }
        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            // Sockets go to buildBaseShell in the order north, east, south, west; every class here
            // lines up with its getSocket read that way. Changing one without the other gives a
            // room whose walls disagree with the side it claims to open. Here only the third
            // socket, south, is a corridor.
            buildBaseShell(level, origin, rotation, size, DungeonSocket.WALL, DungeonSocket.WALL, DungeonSocket.CORRIDOR, DungeonSocket.WALL);
            // The glass takes the ceiling layer at y 5 under the lamp at y 6, with the redstone
            // block at y 7 on top of the stack.
            setLocalBlock(level, origin, rotation, 3, 5, 3, size, SandStormBlocks.FULGURITE_GLASS.defaultBlockState());
            setLocalBlock(level, origin, rotation, 3, 7, 3, size, Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
            // The lamp is set already lit, and the redstone block directly above powers it, so it
            // stays lit when neighbours update.
            setLocalBlock(level, origin, rotation, 3, 6, 3, size, Blocks.REDSTONE_LAMP.defaultBlockState().setValue(BlockStateProperties.LIT, true), 3);
            // Four iron-bar pillars, four blocks tall, stand at the corner columns (1, 1), (5, 1),
            // (1, 5) and (5, 5).
            for (int y = 1; y <= 4; y++) {
                setLocalBlock(level, origin, rotation, 1, y, 1, size, Blocks.IRON_BARS.defaultBlockState());
                setLocalBlock(level, origin, rotation, 5, y, 1, size, Blocks.IRON_BARS.defaultBlockState());
                setLocalBlock(level, origin, rotation, 1, y, 5, size, Blocks.IRON_BARS.defaultBlockState());
                setLocalBlock(level, origin, rotation, 5, y, 5, size, Blocks.IRON_BARS.defaultBlockState());
            }
            // The two alloy blocks sit either side of x = 3 on the z = 1 row, leaving the middle
            // cell (3, 1, 1) open.
            setLocalBlock(level, origin, rotation, 2, 1, 1, size, SandStormBlocks.MORPHING_ALLOY_BLOCK.defaultBlockState());
            setLocalBlock(level, origin, rotation, 4, 1, 1, size, SandStormBlocks.MORPHING_ALLOY_BLOCK.defaultBlockState());
        }
    }

    /**
     * Unique cell, open only to the south, whose stair winds eight blocks down below the floor
     * around a central bar pole.
     */
    public static class StairwellDown extends BaseDungeonComponent {
        @Override public String id() { return "repository_stairwell_down"; }
        @Override public int weight() { return 3; }
        @Override public boolean isUnique() { return true; }
        @Override public DungeonSocket getSocket(DungeonDirection direction) { return direction == DungeonDirection.SOUTH ? DungeonSocket.CORRIDOR : DungeonSocket.WALL; }
        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildBaseShell(level, origin, rotation, size, DungeonSocket.WALL, DungeonSocket.WALL, DungeonSocket.CORRIDOR, DungeonSocket.WALL);
            // The bar column at the centre (3, 3) runs from y -8 up to 4, thirteen blocks, and is
            // the pole the stair turns around.
            for (int ly = -8; ly <= 4; ly++) {
                setLocalBlock(level, origin, rotation, 3, ly, 3, size, Blocks.IRON_BARS.defaultBlockState());
            }
            // The eight columns around the centre, listed in order so that walking them goes once
            // round the ring; step k uses entry k.
            int[][] spiralOffsets = {
                {3, 4}, {2, 4}, {2, 3}, {2, 2}, {3, 2}, {4, 2}, {4, 3}, {4, 4}
            };
            // Step k sets a tread at y = -k and clears the three blocks above it for headroom.
            // Step 0 lands at (3, 0, 4), step 1 at (2, -1, 4), and so on down to step 7 at (4, -7,
            // 4). Each ring column holds exactly one step, so no clearing pass removes an earlier
            // tread.
            for (int step = 0; step < 8; step++) {
                int sy = -step;
                int sx = spiralOffsets[step][0];
                int sz = spiralOffsets[step][1];
                setLocalBlock(level, origin, rotation, sx, sy, sz, size, Blocks.POLISHED_DEEPSLATE.defaultBlockState());
                for (int clr = 1; clr <= 3; clr++) {
                    setLocalBlock(level, origin, rotation, sx, sy + clr, sz, size, Blocks.AIR.defaultBlockState());
                }
            }
            // (3, 1, 5) sits one up and beside the first tread at (3, 0, 4), and (3, -8, 4) is a
            // landing one below and beside the last tread at (4, -7, 4).
            setLocalBlock(level, origin, rotation, 3, 1, 5, size, Blocks.POLISHED_DEEPSLATE.defaultBlockState());
            setLocalBlock(level, origin, rotation, 3, -8, 4, size, Blocks.POLISHED_DEEPSLATE.defaultBlockState());
            // Only the two corner pillars on the z = 1 row are set here, not all four as in the
            // entrance.
            for (int ly = 1; ly <= 4; ly++) {
                setLocalBlock(level, origin, rotation, 1, ly, 1, size, Blocks.IRON_BARS.defaultBlockState());
                setLocalBlock(level, origin, rotation, 5, ly, 1, size, Blocks.IRON_BARS.defaultBlockState());
            }
        }
    }

    /**
     * Unique cell, open only to the north, whose ceiling either opens upward or carries a lamp,
     * depending on what already stands above it.
     */
    public static class StairwellUp extends BaseDungeonComponent {
        @Override public String id() { return "repository_stairwell_up"; }
        @Override public int weight() { return 3; }
        @Override public boolean isUnique() { return true; }
        @Override public DungeonSocket getSocket(DungeonDirection direction) { return direction == DungeonDirection.NORTH ? DungeonSocket.CORRIDOR : DungeonSocket.WALL; }
        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildBaseShell(level, origin, rotation, size, DungeonSocket.CORRIDOR, DungeonSocket.WALL, DungeonSocket.WALL, DungeonSocket.WALL);
            // A bar column runs from floor to ceiling at the centre, y 1 to 5; in the open-ceiling
            // branch the y 5 cell is replaced by air afterwards.
            for (int ly = 1; ly <= 5; ly++) {
                setLocalBlock(level, origin, rotation, 3, ly, 3, size, Blocks.IRON_BARS.defaultBlockState());
            }
            // Reads the world block at local (3, 8, 3), three above the ceiling layer, through the
            // same rotated mapping setLocalBlock uses. The answer therefore depends on what was
            // built or generated there before this call.
            BlockPos aboveProbe = origin.offset(rotation.rotateOffset(3, 8, 3, size));
            // Any non-air block counts, so untouched rock at the probe takes the same branch as a
            // room above.
            boolean hasFloorAbove = !level.getBlockState(aboveProbe).isAir();
            // With something above, the 3 by 3 ceiling at y 5 is opened and a fresh 3 by 3 floor
            // is laid at y 0. Without it, the floor is laid the same way, and the ceiling centre
            // gets a lit lamp powered by a redstone block at y 6.
            if (hasFloorAbove) {
                for (int lx = 2; lx <= 4; lx++) {
                    for (int lz = 2; lz <= 4; lz++) {
                        setLocalBlock(level, origin, rotation, lx, 5, lz, size, Blocks.AIR.defaultBlockState());
                        setLocalBlock(level, origin, rotation, lx, 0, lz, size, Blocks.POLISHED_DEEPSLATE.defaultBlockState());
                    }
                }
            } else {
                for (int lx = 2; lx <= 4; lx++) {
                    for (int lz = 2; lz <= 4; lz++) {
                        setLocalBlock(level, origin, rotation, lx, 0, lz, size, Blocks.POLISHED_DEEPSLATE.defaultBlockState());
                    }
                }
                setLocalBlock(level, origin, rotation, 3, 5, 3, size, Blocks.REDSTONE_LAMP.defaultBlockState().setValue(BlockStateProperties.LIT, true), 3);
                setLocalBlock(level, origin, rotation, 3, 6, 3, size, Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
            }
            // Two floor lamps stand at (1, 1, 5) and (5, 1, 5), each lit by the redstone block set
            // into the floor beneath it.
            setLocalBlock(level, origin, rotation, 1, 1, 5, size, Blocks.REDSTONE_LAMP.defaultBlockState().setValue(BlockStateProperties.LIT, true));
            setLocalBlock(level, origin, rotation, 1, 0, 5, size, Blocks.REDSTONE_BLOCK.defaultBlockState());
            setLocalBlock(level, origin, rotation, 5, 1, 5, size, Blocks.REDSTONE_LAMP.defaultBlockState().setValue(BlockStateProperties.LIT, true));
            setLocalBlock(level, origin, rotation, 5, 0, 5, size, Blocks.REDSTONE_BLOCK.defaultBlockState());
        }
    }

    /**
     * Unique north-south cell with a shaft dropped below the floor, a ladder up one corner, and a
     * chain hanging a barrel in the middle.
     */
    public static class CargoHoistShaft extends BaseDungeonComponent {
        @Override public String id() { return "repository_cargo_hoist"; }
        @Override public int weight() { return 3; }
        @Override public boolean isUnique() { return true; }
        @Override public DungeonSocket getSocket(DungeonDirection direction) { return (direction == DungeonDirection.NORTH || direction == DungeonDirection.SOUTH) ? DungeonSocket.CORRIDOR : DungeonSocket.WALL; }
        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildBaseShell(level, origin, rotation, size, DungeonSocket.CORRIDOR, DungeonSocket.WALL, DungeonSocket.CORRIDOR, DungeonSocket.WALL);
            // Lays a cross of concrete through the centre at ceiling height. The centre cell is
            // then overwritten by chiseled deepslate, with an iron block under it that anchors the
            // chain.
            for (int lx = 2; lx <= 4; lx++) {
                setLocalBlock(level, origin, rotation, lx, 5, 3, size, SandStormBlocks.REINFORCED_CONCRETE.defaultBlockState());
            }
            for (int lz = 2; lz <= 4; lz++) {
                setLocalBlock(level, origin, rotation, 3, 5, lz, size, SandStormBlocks.REINFORCED_CONCRETE.defaultBlockState());
            }
            setLocalBlock(level, origin, rotation, 3, 5, 3, size, Blocks.CHISELED_DEEPSLATE.defaultBlockState());
            setLocalBlock(level, origin, rotation, 3, 4, 3, size, Blocks.IRON_BLOCK.defaultBlockState());
            // Clears the 3 by 3 shaft from y -7 up through the floor at y 0, leaving out the
            // corner column (2, 2) that the ladder takes. That is 8 columns by 8 layers, 64
            // blocks.
            for (int lx = 2; lx <= 4; lx++) {
                for (int lz = 2; lz <= 4; lz++) {
                    for (int ly = -7; ly <= 0; ly++) {
                        if (!(lx == 2 && lz == 2)) {
                            setLocalBlock(level, origin, rotation, lx, ly, lz, size, Blocks.AIR.defaultBlockState());
                        }
                    }
                }
            }
            // The backing column at (2, 1), from y -7 to 4, stands beside the ladder column at (2,
            // 2) and stays solid while the shaft is air.
            for (int ly = -7; ly <= 4; ly++) {
                setLocalBlock(level, origin, rotation, 2, ly, 1, size, Blocks.POLISHED_DEEPSLATE.defaultBlockState());
            }
            // The ladder runs from the shaft bottom at y -7 up to y 1, one above the floor, so the
            // climb ends at room level.
            for (int ly = -7; ly <= 1; ly++) {
                setLocalBlock(level, origin, rotation, 2, ly, 2, size,
                        Blocks.LADDER.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.SOUTH));
            }
            // The chain fills y -6 to 3, joining the iron block at y 4 to the barrel at y -7 with
            // no gap.
            for (int ly = -6; ly <= 3; ly++) {
                setLocalBlock(level, origin, rotation, 3, ly, 3, size, Blocks.IRON_CHAIN.defaultBlockState());
            }
            setLocalBlock(level, origin, rotation, 3, -7, 3, size, SandStormBlocks.RADIOACTIVE_WASTE_BARREL.defaultBlockState());
            // A railing at y 1 runs around the opened floor. (2, 1, 1) is not barred because the
            // backing column already occupies it.
            setLocalBlock(level, origin, rotation, 3, 1, 1, size, Blocks.IRON_BARS.defaultBlockState());
            setLocalBlock(level, origin, rotation, 4, 1, 1, size, Blocks.IRON_BARS.defaultBlockState());
            setLocalBlock(level, origin, rotation, 2, 1, 5, size, Blocks.IRON_BARS.defaultBlockState());
            setLocalBlock(level, origin, rotation, 3, 1, 5, size, Blocks.IRON_BARS.defaultBlockState());
            setLocalBlock(level, origin, rotation, 4, 1, 5, size, Blocks.IRON_BARS.defaultBlockState());
            setLocalBlock(level, origin, rotation, 5, 1, 2, size, Blocks.IRON_BARS.defaultBlockState());
            setLocalBlock(level, origin, rotation, 5, 1, 3, size, Blocks.IRON_BARS.defaultBlockState());
            setLocalBlock(level, origin, rotation, 5, 1, 4, size, Blocks.IRON_BARS.defaultBlockState());
            setLocalBlock(level, origin, rotation, 1, 1, 3, size, Blocks.IRON_BARS.defaultBlockState());
            setLocalBlock(level, origin, rotation, 1, 1, 4, size, Blocks.IRON_BARS.defaultBlockState());
        }
    }

    /**
     * Plain passage open north and south; after SolidRock it is the most heavily weighted type.
     */
    public static class CorridorStraight extends BaseDungeonComponent {
        @Override public String id() { return "repository_corridor_straight"; }
        @Override public int weight() { return 25; }
        @Override public boolean isUnique() { return false; }
        @Override public DungeonSocket getSocket(DungeonDirection direction) { return (direction == DungeonDirection.NORTH || direction == DungeonDirection.SOUTH) ? DungeonSocket.CORRIDOR : DungeonSocket.WALL; }
        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildBaseShell(level, origin, rotation, size, DungeonSocket.CORRIDOR, DungeonSocket.WALL, DungeonSocket.CORRIDOR, DungeonSocket.WALL);
            // The lit lamp at the ceiling centre, with its powering redstone block directly above,
            // is the same pair used in the other corridor cells below.
            setLocalBlock(level, origin, rotation, 3, 5, 3, size, Blocks.REDSTONE_LAMP.defaultBlockState().setValue(BlockStateProperties.LIT, true), 3);
            setLocalBlock(level, origin, rotation, 3, 6, 3, size, Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
        }
    }

    /**
     * Bend open to the north and east; its build differs from the straight corridor only in the
     * sockets.
     */
    public static class CorridorCorner extends BaseDungeonComponent {
        @Override public String id() { return "repository_corridor_corner"; }
        @Override public int weight() { return 20; }
        @Override public boolean isUnique() { return false; }
        @Override public DungeonSocket getSocket(DungeonDirection direction) { return (direction == DungeonDirection.NORTH || direction == DungeonDirection.EAST) ? DungeonSocket.CORRIDOR : DungeonSocket.WALL; }
        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildBaseShell(level, origin, rotation, size, DungeonSocket.CORRIDOR, DungeonSocket.CORRIDOR, DungeonSocket.WALL, DungeonSocket.WALL);
            setLocalBlock(level, origin, rotation, 3, 5, 3, size, Blocks.REDSTONE_LAMP.defaultBlockState().setValue(BlockStateProperties.LIT, true), 3);
            setLocalBlock(level, origin, rotation, 3, 6, 3, size, Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
        }
    }

    /**
     * Open on every side but south. The fourth socket, west, is the third corridor passed to the
     * shell.
     */
    public static class CorridorTJunction extends BaseDungeonComponent {
        @Override public String id() { return "repository_corridor_t"; }
        @Override public int weight() { return 15; }
        @Override public boolean isUnique() { return false; }
        @Override public DungeonSocket getSocket(DungeonDirection direction) { return direction != DungeonDirection.SOUTH ? DungeonSocket.CORRIDOR : DungeonSocket.WALL; }
        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildBaseShell(level, origin, rotation, size, DungeonSocket.CORRIDOR, DungeonSocket.CORRIDOR, DungeonSocket.WALL, DungeonSocket.CORRIDOR);
            setLocalBlock(level, origin, rotation, 3, 5, 3, size, Blocks.REDSTONE_LAMP.defaultBlockState().setValue(BlockStateProperties.LIT, true), 3);
            setLocalBlock(level, origin, rotation, 3, 6, 3, size, Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
        }
    }

    /**
     * Open on all four sides; besides SolidRock it is the only type whose getSocket ignores the
     * direction.
     */
    public static class CorridorCrossroad extends BaseDungeonComponent {
        @Override public String id() { return "repository_corridor_cross"; }
        @Override public int weight() { return 10; }
        @Override public boolean isUnique() { return false; }
        @Override public DungeonSocket getSocket(DungeonDirection direction) { return DungeonSocket.CORRIDOR; }
        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildBaseShell(level, origin, rotation, size, DungeonSocket.CORRIDOR, DungeonSocket.CORRIDOR, DungeonSocket.CORRIDOR, DungeonSocket.CORRIDOR);
            setLocalBlock(level, origin, rotation, 3, 5, 3, size, Blocks.REDSTONE_LAMP.defaultBlockState().setValue(BlockStateProperties.LIT, true), 3);
            setLocalBlock(level, origin, rotation, 3, 6, 3, size, Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
        }
    }

    /**
     * Open only to the north, ending a passage with a waste barrel standing on the floor at the
     * centre.
     */
    public static class DeadEnd extends BaseDungeonComponent {
        @Override public String id() { return "repository_dead_end"; }
        @Override public int weight() { return 12; }
        @Override public boolean isUnique() { return false; }
        @Override public DungeonSocket getSocket(DungeonDirection direction) { 
            return direction == DungeonDirection.NORTH ? DungeonSocket.CORRIDOR : DungeonSocket.WALL; 
        }
        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildBaseShell(level, origin, rotation, size, DungeonSocket.CORRIDOR, DungeonSocket.WALL, DungeonSocket.WALL, DungeonSocket.WALL);
            setLocalBlock(level, origin, rotation, 3, 1, 3, size, SandStormBlocks.RADIOACTIVE_WASTE_BARREL.defaultBlockState());
        }
    }

    /**
     * North-south corridor whose floor is a sludge strip crossed by two stepping blocks, with bars
     * along both sides.
     */
    public static class SludgeCorridor extends BaseDungeonComponent {
        @Override public String id() { return "repository_sludge_corridor"; }
        @Override public int weight() { return 8; }
        @Override public boolean isUnique() { return false; }
        @Override public DungeonSocket getSocket(DungeonDirection direction) { return (direction == DungeonDirection.NORTH || direction == DungeonDirection.SOUTH) ? DungeonSocket.CORRIDOR : DungeonSocket.WALL; }
        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildBaseShell(level, origin, rotation, size, DungeonSocket.CORRIDOR, DungeonSocket.WALL, DungeonSocket.CORRIDOR, DungeonSocket.WALL);
            // Replaces the three-wide floor strip, x 2 to 4 along z 1 to 5, with sludge: 15
            // blocks.
            for (int lz = 1; lz <= 5; lz++) {
                for (int lx = 2; lx <= 4; lx++) {
                    setLocalBlock(level, origin, rotation, lx, 0, lz, size, SandStormBlocks.RADIOACTIVE_SLUDGE.defaultBlockState());
                }
            }
            // The stepping blocks go in after the sludge; placed before it, the loop above would
            // overwrite them.
            setLocalBlock(level, origin, rotation, 3, 0, 2, size, Blocks.POLISHED_DEEPSLATE.defaultBlockState());
            setLocalBlock(level, origin, rotation, 3, 0, 4, size, Blocks.POLISHED_DEEPSLATE.defaultBlockState());
            // Bars three high stand on both sides at z 2 and z 4, level with the stepping blocks.
            for (int ly = 1; ly <= 3; ly++) {
                setLocalBlock(level, origin, rotation, 1, ly, 2, size, Blocks.IRON_BARS.defaultBlockState());
                setLocalBlock(level, origin, rotation, 5, ly, 2, size, Blocks.IRON_BARS.defaultBlockState());
                setLocalBlock(level, origin, rotation, 1, ly, 4, size, Blocks.IRON_BARS.defaultBlockState());
                setLocalBlock(level, origin, rotation, 5, ly, 4, size, Blocks.IRON_BARS.defaultBlockState());
            }
            // The same lit lamp and redstone block pair as the plain corridors, placed last so
            // nothing above overwrites it.
            setLocalBlock(level, origin, rotation, 3, 5, 3, size, Blocks.REDSTONE_LAMP.defaultBlockState().setValue(BlockStateProperties.LIT, true), 3);
            setLocalBlock(level, origin, rotation, 3, 6, 3, size, Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
        }
    }

    /**
     * Room open only to the south, holding barrels on lead pads, two sludge cells and a loot
     * chest.
     */
    public static class CorrodedWasteDepot extends BaseDungeonComponent {
        @Override public String id() { return "repository_waste_depot"; }
        @Override public int weight() { return 7; }
        @Override public boolean isUnique() { return false; }
        @Override public DungeonSocket getSocket(DungeonDirection direction) { 
            return direction == DungeonDirection.SOUTH ? DungeonSocket.CORRIDOR : DungeonSocket.WALL; 
        }
        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildBaseShell(level, origin, rotation, size, DungeonSocket.WALL, DungeonSocket.WALL, DungeonSocket.CORRIDOR, DungeonSocket.WALL);
            // Six floor barrels stand at (1, 1), (2, 1), (4, 1), (5, 1), (1, 4) and (5, 4), with a
            // second barrel stacked on (1, 1) and (5, 1).
            setLocalBlock(level, origin, rotation, 1, 1, 1, size, SandStormBlocks.RADIOACTIVE_WASTE_BARREL.defaultBlockState());
            setLocalBlock(level, origin, rotation, 2, 1, 1, size, SandStormBlocks.RADIOACTIVE_WASTE_BARREL.defaultBlockState());
            setLocalBlock(level, origin, rotation, 1, 2, 1, size, SandStormBlocks.RADIOACTIVE_WASTE_BARREL.defaultBlockState());
            setLocalBlock(level, origin, rotation, 4, 1, 1, size, SandStormBlocks.RADIOACTIVE_WASTE_BARREL.defaultBlockState());
            setLocalBlock(level, origin, rotation, 5, 1, 1, size, SandStormBlocks.RADIOACTIVE_WASTE_BARREL.defaultBlockState());
            setLocalBlock(level, origin, rotation, 5, 2, 1, size, SandStormBlocks.RADIOACTIVE_WASTE_BARREL.defaultBlockState());
            setLocalBlock(level, origin, rotation, 1, 1, 4, size, SandStormBlocks.RADIOACTIVE_WASTE_BARREL.defaultBlockState());
            setLocalBlock(level, origin, rotation, 5, 1, 4, size, SandStormBlocks.RADIOACTIVE_WASTE_BARREL.defaultBlockState());
            // Lead shielding at y 0 lies under each of the six floor barrels.
            setLocalBlock(level, origin, rotation, 1, 0, 1, size, SandStormBlocks.LEAD_SHIELDING_BLOCK.defaultBlockState());
            setLocalBlock(level, origin, rotation, 2, 0, 1, size, SandStormBlocks.LEAD_SHIELDING_BLOCK.defaultBlockState());
            setLocalBlock(level, origin, rotation, 4, 0, 1, size, SandStormBlocks.LEAD_SHIELDING_BLOCK.defaultBlockState());
            setLocalBlock(level, origin, rotation, 5, 0, 1, size, SandStormBlocks.LEAD_SHIELDING_BLOCK.defaultBlockState());
            setLocalBlock(level, origin, rotation, 1, 0, 4, size, SandStormBlocks.LEAD_SHIELDING_BLOCK.defaultBlockState());
            setLocalBlock(level, origin, rotation, 5, 0, 4, size, SandStormBlocks.LEAD_SHIELDING_BLOCK.defaultBlockState());
            setLocalBlock(level, origin, rotation, 2, 0, 2, size, SandStormBlocks.RADIOACTIVE_SLUDGE.defaultBlockState());
            setLocalBlock(level, origin, rotation, 4, 0, 2, size, SandStormBlocks.RADIOACTIVE_SLUDGE.defaultBlockState());
            // The chest sits between the barrel pairs at (3, 1, 1). The lookup below uses the same
            // local coordinates; if one is moved without the other, the lookup reads a different
            // cell and the chest stays empty.
            setLocalBlock(level, origin, rotation, 3, 1, 1, size, Blocks.CHEST.defaultBlockState().setValue(ChestBlock.FACING, Direction.SOUTH));
            BlockPos chestPos = origin.offset(rotation.rotateOffset(3, 1, 1, size));
            // The pattern match skips filling when no chest block entity is found at that
            // position, rather than failing.
            if (level.getBlockEntity(chestPos) instanceof ChestBlockEntity chest) {
                populateDepotChest(chest, random);
            }
        }

        /**
         * Writes the fixed slots 0, 2, 4, 8, 12 and 20, all below a single chest's 27, and leaves
         * the rest empty. nextInt(n) gives 0 to n - 1, so raw lead is 3 to 6, composite 2 to 4,
         * rebar 4 to 8, iron 4 to 9 and redstone 8 to 15.
         */
        private void populateDepotChest(Container container, RandomSource random) {
            container.setItem(0, new ItemStack(SandStormItems.RADIOACTIVE_SLUDGE_BUCKET, 1));
            container.setItem(2, new ItemStack(SandStormItems.RAW_LEAD, 3 + random.nextInt(4)));
            container.setItem(4, new ItemStack(SandStormItems.TITANIUM_CHITIN_COMPOSITE, 2 + random.nextInt(3)));
            container.setItem(8, new ItemStack(SandStormItems.STEEL_REBAR, 4 + random.nextInt(5)));
            container.setItem(12, new ItemStack(Items.IRON_INGOT, 4 + random.nextInt(6)));
            container.setItem(20, new ItemStack(Items.REDSTONE, 8 + random.nextInt(8)));
        }
    }

    /**
     * North-south room with work blocks along the sides, a pre-charged accumulator, and a sentinel
     * spawned at its centre.
     */
    public static class DefectiveSentinelWorkshop extends BaseDungeonComponent {
        @Override public String id() { return "repository_sentinel_workshop"; }
        @Override public int weight() { return 6; }
        @Override public boolean isUnique() { return false; }
        @Override public DungeonSocket getSocket(DungeonDirection direction) { 
            return (direction == DungeonDirection.SOUTH || direction == DungeonDirection.NORTH) ? DungeonSocket.CORRIDOR : DungeonSocket.WALL; 
        }
        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildBaseShell(level, origin, rotation, size, DungeonSocket.CORRIDOR, DungeonSocket.WALL, DungeonSocket.CORRIDOR, DungeonSocket.WALL);
            setLocalBlock(level, origin, rotation, 1, 1, 2, size, Blocks.ANVIL.defaultBlockState());
            setLocalBlock(level, origin, rotation, 1, 1, 4, size, Blocks.CRAFTING_TABLE.defaultBlockState());
            setLocalBlock(level, origin, rotation, 5, 1, 2, size, SandStormBlocks.BURIED_TECH_RUINS.defaultBlockState());
            setLocalBlock(level, origin, rotation, 5, 1, 4, size, SandStormBlocks.SOLID_STATE_ACCUMULATOR.defaultBlockState());
            // Looks up the block entity at the same rotated cell as the accumulator just placed,
            // and sets its stored energy to 15000 only when the type matches.
            BlockPos accPos = origin.offset(rotation.rotateOffset(5, 1, 4, size));
            if (level.getBlockEntity(accPos) instanceof SolidStateAccumulatorBlockEntity acc) {
                acc.setStoredEnergy(15000);
            }
            // The spawn point is the centre cell at y 1, just above the floor.
            BlockPos spawnPos = origin.offset(rotation.rotateOffset(3, 1, 3, size));
            // A sentinel spawns only when canSpawnInArea accepts the position. Since this room is
            // not unique, every workshop built can add its own sentinel.
            if (DefectiveSentinelEntity.canSpawnInArea(level, spawnPos)) {
                DefectiveSentinelEntity sentinel = new DefectiveSentinelEntity(SandStormEntities.DEFECTIVE_SENTINEL, level);
                // Adding 0.5 to x and z centres the entity on the block; y stays at the block's
                // bottom, so it stands on the floor.
                sentinel.setPos(spawnPos.getX() + 0.5, spawnPos.getY(), spawnPos.getZ() + 0.5);
                // Persistence keeps the mob from despawning naturally when players are far away.
                sentinel.setPersistenceRequired();
                level.addFreshEntity(sentinel);
            }
        }
    }

    /**
     * Unique dead-end room, open only to the north, with a sludge pool framed in lead and the
     * richest loot chest.
     */
    public static class SpentFuelPoolVault extends BaseDungeonComponent {
        @Override public String id() { return "repository_spent_fuel_vault"; }
        @Override public int weight() { return 1; }
        @Override public boolean isUnique() { return true; }
        @Override public DungeonSocket getSocket(DungeonDirection direction) { 
            return direction == DungeonDirection.NORTH ? DungeonSocket.CORRIDOR : DungeonSocket.WALL; 
        }
        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildBaseShell(level, origin, rotation, size, DungeonSocket.CORRIDOR, DungeonSocket.WALL, DungeonSocket.WALL, DungeonSocket.WALL);
            // Sludge fills the 3 by 3 floor centre, x and z 2 to 4.
            for (int lx = 2; lx <= 4; lx++) {
                for (int lz = 2; lz <= 4; lz++) {
                    setLocalBlock(level, origin, rotation, lx, 0, lz, size, SandStormBlocks.RADIOACTIVE_SLUDGE.defaultBlockState());
                }
            }
            // Lead blocks mark the four floor corners; the loop and the two lines after it lay
            // shielding along the edges between them.
            setLocalBlock(level, origin, rotation, 1, 0, 1, size, SandStormBlocks.LEAD_BLOCK.defaultBlockState());
            setLocalBlock(level, origin, rotation, 5, 0, 1, size, SandStormBlocks.LEAD_BLOCK.defaultBlockState());
            setLocalBlock(level, origin, rotation, 1, 0, 5, size, SandStormBlocks.LEAD_BLOCK.defaultBlockState());
            setLocalBlock(level, origin, rotation, 5, 0, 5, size, SandStormBlocks.LEAD_BLOCK.defaultBlockState());
            for (int i = 2; i <= 4; i++) {
                setLocalBlock(level, origin, rotation, i, 0, 1, size, SandStormBlocks.LEAD_SHIELDING_BLOCK.defaultBlockState());
                setLocalBlock(level, origin, rotation, 1, 0, i, size, SandStormBlocks.LEAD_SHIELDING_BLOCK.defaultBlockState());
                setLocalBlock(level, origin, rotation, 5, 0, i, size, SandStormBlocks.LEAD_SHIELDING_BLOCK.defaultBlockState());
            }
            // On the z = 5 edge only x 2 and 4 get shielding, so (3, 0, 5) under the chest is not
            // changed here.
            setLocalBlock(level, origin, rotation, 2, 0, 5, size, SandStormBlocks.LEAD_SHIELDING_BLOCK.defaultBlockState());
            setLocalBlock(level, origin, rotation, 4, 0, 5, size, SandStormBlocks.LEAD_SHIELDING_BLOCK.defaultBlockState());
            // Waste barrels are stacked two high on the corners (1, 1) and (5, 1).
            setLocalBlock(level, origin, rotation, 1, 1, 1, size, SandStormBlocks.RADIOACTIVE_WASTE_BARREL.defaultBlockState());
            setLocalBlock(level, origin, rotation, 1, 2, 1, size, SandStormBlocks.RADIOACTIVE_WASTE_BARREL.defaultBlockState());
            setLocalBlock(level, origin, rotation, 5, 1, 1, size, SandStormBlocks.RADIOACTIVE_WASTE_BARREL.defaultBlockState());
            setLocalBlock(level, origin, rotation, 5, 2, 1, size, SandStormBlocks.RADIOACTIVE_WASTE_BARREL.defaultBlockState());
            // The chest at (3, 1, 5) must match the coordinates used in the lookup on the next
            // line, for the same reason as in the depot.
            setLocalBlock(level, origin, rotation, 3, 1, 5, size, Blocks.CHEST.defaultBlockState().setValue(ChestBlock.FACING, Direction.NORTH));
            BlockPos chestPos = origin.offset(rotation.rotateOffset(3, 1, 5, size));
            if (level.getBlockEntity(chestPos) instanceof ChestBlockEntity chest) {
                populateVaultChest(chest, random);
            }
            // Bar pillars four high stand at (1, 3) and (5, 3), midway along the side walls.
            for (int ly = 1; ly <= 4; ly++) {
                setLocalBlock(level, origin, rotation, 1, ly, 3, size, Blocks.IRON_BARS.defaultBlockState());
                setLocalBlock(level, origin, rotation, 5, ly, 3, size, Blocks.IRON_BARS.defaultBlockState());
            }
            setLocalBlock(level, origin, rotation, 3, 5, 3, size, Blocks.REDSTONE_LAMP.defaultBlockState().setValue(BlockStateProperties.LIT, true), 3);
            setLocalBlock(level, origin, rotation, 3, 6, 3, size, Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
        }

        /**
         * Fills nine fixed slots, the highest being 22, within a single chest's 27. Lead ingots
         * are 4 to 8, composite 4 to 7, rebar 8 to 16, tech discs 1 to 2, circuit boards 4 to 7
         * and redstone 16 to 31. The data core, warp core and accumulator are one each, the two
         * blocks turned into items with asItem().
         */
        private void populateVaultChest(Container container, RandomSource random) {
            container.setItem(0, new ItemStack(SandStormBlocks.ANCIENT_DATA_CORE.asItem(), 1));
            container.setItem(1, new ItemStack(SandStormItems.SUBSPACE_WARP_CORE, 1));
            container.setItem(2, new ItemStack(SandStormItems.LEAD_INGOT, 4 + random.nextInt(5)));
            container.setItem(4, new ItemStack(SandStormItems.TITANIUM_CHITIN_COMPOSITE, 4 + random.nextInt(4)));
            container.setItem(6, new ItemStack(SandStormItems.STEEL_REBAR, 8 + random.nextInt(9)));
            container.setItem(8, new ItemStack(SandStormItems.TECH_DISC, 1 + random.nextInt(2)));
            container.setItem(13, new ItemStack(SandStormItems.CIRCUIT_BOARD, 4 + random.nextInt(4)));
            container.setItem(18, new ItemStack(Items.REDSTONE, 16 + random.nextInt(16)));
            container.setItem(22, new ItemStack(SandStormBlocks.SOLID_STATE_ACCUMULATOR.asItem(), 1));
        }
    }

    /**
     * Filler cell with every side a wall and no shell, only solid rock.
     */
    public static class SolidRock extends BaseDungeonComponent {
        @Override public String id() { return "repository_solid_rock"; }
        @Override public int weight() { return 30; }
        @Override public boolean isUnique() { return false; }
        @Override public DungeonSocket getSocket(DungeonDirection direction) { return DungeonSocket.WALL; }
        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            // Unlike the other types, it spans the whole footprint from 0 to size - 1 instead of
            // fixed coordinates, and fills six layers, y 0 to 5. A size of 7 takes 7 * 7 * 6 = 294
            // calls.
            for (int lx = 0; lx < size; lx++) {
                for (int lz = 0; lz < size; lz++) {
                    for (int ly = 0; ly <= 5; ly++) {
                        setLocalBlock(level, origin, rotation, lx, ly, lz, size, Blocks.DEEPSLATE.defaultBlockState());
                    }
                }
            }
        }
    }
}
