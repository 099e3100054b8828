/*
 * Supplies the room pieces of an excavation-themed dungeon. Each nested class reports an id, a
 * weight, whether it is unique and a socket for each side, and its build method writes the piece
 * into a ServerLevel. Every build except SolidRock's first asks the inherited buildBaseShell for a
 * shell. It then overwrites local cells through setLocalBlock, passing origin, rotation and size
 * so the same layout can be placed turned. Pieces with a chest route it through setSafeChest,
 * which fills it from the mining or the vault loot roll. getComponents hands out the main set, and
 * the four drill quadrants are reached only through their own getters.
 */
package com.dallano.sandstorm.content.world.dungeon;

import com.dallano.sandstorm.content.block.RustingBlock;
import com.dallano.sandstorm.content.block.SandStormBlocks;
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
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * Holds no state of its own: every member is static, and each getter builds a new component object
 * on each call, so no two callers share an instance obtained here.
 */
public class ExcavationHiveCatalog {

    /**
     * Returns an unmodifiable List.of with sixteen pieces, all new objects on every call. The
     * entrance, both stairwells and the reliquary come through their getters, so editing one of
     * those getters also changes this list. The four macro drill quadrants are not in it.
     */
    public static List<DungeonComponent> getComponents() {
        return List.of(
                getEntranceComponent(),
                getStairwellDownComponent(),
                getStairwellUpComponent(),
                new ExcavationCorridorStraight(),
                new ExcavationCorridorCorner(),
                new ExcavationCorridorTJunction(),
                new ExcavationCorridorCrossroad(),
                new CollapsedDeadEnd(),
                new WormBurrowStraight(),
                new WormBurrowTurn(),
                new IndustrialBreachChamber(),
                new SandwormIncubationNursery(),
                new PiezoGeodeChamber(),
                new CollapsingGalleryRoom(),
                getQueensReliquaryComponent(),
                new SolidRock()
        );
    }

    /**
     * Each getter wraps a constructor and returns a fresh instance per call; getComponents goes
     * through the first four of them.
     */
    public static DungeonComponent getEntranceComponent() { return new EntranceShaftRoom(); }
    public static DungeonComponent getStairwellDownComponent() { return new StairwellDown(); }
    public static DungeonComponent getStairwellUpComponent() { return new StairwellUp(); }
    public static DungeonComponent getQueensReliquaryComponent() { return new QueensReliquaryVault(); }
    /**
     * These four getters are the only route in this class to the drill-chamber quadrants, since
     * getComponents does not list them.
     */
    public static DungeonComponent getMacroDrillQuadrantNW() { return new MacroDrillQuadrantNW(); }
    public static DungeonComponent getMacroDrillQuadrantNE() { return new MacroDrillQuadrantNE(); }
    public static DungeonComponent getMacroDrillQuadrantSW() { return new MacroDrillQuadrantSW(); }
    public static DungeonComponent getMacroDrillQuadrantSE() { return new MacroDrillQuadrantSE(); }

    /**
     * Glow lichen with only its DOWN face set, lying on the block below; every caller here places
     * it at ly 1, on top of the room floor.
     */
    private static BlockState glowLichenFloor() {
        return Blocks.GLOW_LICHEN.defaultBlockState().setValue(BlockStateProperties.DOWN, true);
    }

    /**
     * Same with only the UP face set, hanging from the block above; each caller puts it one cell
     * under a ceiling fixture, e.g. at ly 3 under the chain at ly 4 in the crossroad.
     */
    private static BlockState glowLichenCeiling() {
        return Blocks.GLOW_LICHEN.defaultBlockState().setValue(BlockStateProperties.UP, true);
    }

    /**
     * Maps a direction to the matching lichen face. Only NORTH, SOUTH and WEST have their own
     * case, so EAST, and also UP or DOWN if passed, fall to the default and yield an east-face
     * lichen.
     */
    private static BlockState glowLichenWall(Direction facing) {
        return switch (facing) {
            case NORTH -> Blocks.GLOW_LICHEN.defaultBlockState().setValue(BlockStateProperties.NORTH, true);
            case SOUTH -> Blocks.GLOW_LICHEN.defaultBlockState().setValue(BlockStateProperties.SOUTH, true);
            case WEST  -> Blocks.GLOW_LICHEN.defaultBlockState().setValue(BlockStateProperties.WEST, true);
            default    -> Blocks.GLOW_LICHEN.defaultBlockState().setValue(BlockStateProperties.EAST, true);
        };
    }

    /**
     * Places a chest at a world position the caller has already turned through
     * rotation.rotateOffset, faces it as given, then fills it. isVault true picks
     * populateVaultLoot and false picks populateMiningLoot. The loot step runs only if the block
     * entity read back after setBlock is a ChestBlockEntity; otherwise the chest stays empty.
     */
    private static void setSafeChest(ServerLevel level, BlockPos pos, Direction facing, boolean isVault, RandomSource random) {
        // Empty any container already at this position before replacing it
        if (level.getBlockEntity(pos) instanceof Container container) {
            container.clearContent();
        }

        // Flag 3 is the vanilla combination of neighbour updates and sending the change to
        // clients. Each caller passes a facing already run through rotation.rotateDirection, so
        // the chest turns with the piece.
        level.setBlock(pos, Blocks.CHEST.defaultBlockState().setValue(ChestBlock.FACING, facing), 3);
        if (level.getBlockEntity(pos) instanceof ChestBlockEntity chest) {
            if (isVault) {
                populateVaultLoot(chest, random);
            } else {
                populateMiningLoot(chest, random);
            }
        }
    }

    /**
     * Writes stacks into slots picked with random.nextInt(slots). Picks can repeat, and a later
     * setItem replaces an earlier stack in the same slot, so a chest can end up with fewer stacks
     * than were rolled. The first three always roll: raw iron and raw copper 3 to 8 each (3 +
     * nextInt(6) gives 3..8), raw silicon 2 to 5.
     */
    private static void populateMiningLoot(Container chest, RandomSource random) {
        int slots = chest.getContainerSize();
        chest.setItem(random.nextInt(slots), new ItemStack(Items.RAW_IRON, 3 + random.nextInt(6)));
        chest.setItem(random.nextInt(slots), new ItemStack(Items.RAW_COPPER, 3 + random.nextInt(6)));
        chest.setItem(random.nextInt(slots), new ItemStack(SandStormItems.RAW_SILICON, 2 + random.nextInt(4)));
        // Two separate nextBoolean flips add piezo quartz shards (1 to 3) and sandworm chitin (1
        // to 2), so both, one or neither may appear.
        if (random.nextBoolean()) chest.setItem(random.nextInt(slots), new ItemStack(SandStormItems.PIEZO_QUARTZ_SHARD, 1 + random.nextInt(3)));
        if (random.nextBoolean()) chest.setItem(random.nextInt(slots), new ItemStack(SandStormItems.SANDWORM_CHITIN, 1 + random.nextInt(2)));
        // Scrap metal appears only when nextInt(3) returns 0, one chance in three, as a stack of 2
        // to 5.
        if (random.nextInt(3) == 0) chest.setItem(random.nextInt(slots), new ItemStack(SandStormItems.SCRAP_METAL, 2 + random.nextInt(4)));
    }

    /**
     * Fills a vault chest with four fixed stacks and four randomly placed ones. The random picks
     * call nextInt(slots - 4), which needs a positive bound, so the container must have more than
     * four slots; with the 27 slots of a vanilla chest the picks range over slots 4 to 26.
     */
    private static void populateVaultLoot(Container chest, RandomSource random) {
        int slots = chest.getContainerSize();
        // Slots 0 to 3 are fixed and filled first. The four random picks that follow range over
        // slots 4 and up, so they can land on each other, and the later setItem replaces the
        // earlier stack. Teeth come 2 to 3, composite 2 to 4.
        chest.setItem(0, new ItemStack(SandStormItems.TECH_DISC, 1));
        chest.setItem(1, new ItemStack(SandStormItems.SANDWORM_TOOTH, 2 + random.nextInt(2)));
        chest.setItem(2, new ItemStack(SandStormItems.TITANIUM_CHITIN_COMPOSITE, 2 + random.nextInt(3)));
        chest.setItem(3, new ItemStack(SandStormItems.PIEZO_RESONATOR, 1));
        // The seismic suit upgrade and the geological scanner are single items; if both roll the
        // same offset, say 9, they land in slot 13 and only the scanner stays.
        chest.setItem(4 + random.nextInt(slots - 4), new ItemStack(SandStormItems.SUIT_UPGRADE_SEISMIC, 1));
        chest.setItem(4 + random.nextInt(slots - 4), new ItemStack(SandStormItems.GEOLOGICAL_SCANNER, 1));
        // Chitin comes 4 to 8 (4 + nextInt(5)) and quartz shards 4 to 9 (4 + nextInt(6)); these
        // two are written last, so on a clash they replace the upgrade or the scanner.
        chest.setItem(4 + random.nextInt(slots - 4), new ItemStack(SandStormItems.SANDWORM_CHITIN, 4 + random.nextInt(5)));
        chest.setItem(4 + random.nextInt(slots - 4), new ItemStack(SandStormItems.PIEZO_QUARTZ_SHARD, 4 + random.nextInt(6)));
    }

    /**
     * Unique entrance piece. Its only corridor side is south, and the other three sides report
     * WALL.
     */
    public static class EntranceShaftRoom extends BaseDungeonComponent {
        @Override public String id() { return "excavation_entrance_shaft"; }
        @Override public int weight() { return 1; }
        @Override public boolean isUnique() { return true; }

        @Override
        public DungeonSocket getSocket(DungeonDirection direction) {
            return direction == DungeonDirection.SOUTH ? DungeonSocket.CORRIDOR : DungeonSocket.WALL;
        }

        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            // The four sockets passed to buildBaseShell come in the order north, east, south, west
            // and match what getSocket returns for each side; here only the third, south, is
            // CORRIDOR. Every piece that calls buildBaseShell keeps the two in agreement, so a
            // socket change needs editing in both places.
            buildBaseShell(level, origin, rotation, size, DungeonSocket.WALL, DungeonSocket.WALL, DungeonSocket.CORRIDOR, DungeonSocket.WALL);

            // Over the central 3x3 (lx and lz 2 to 4), iron bars are laid at ly 5 and smooth stone
            // slabs at ly 0, replacing whatever the shell put in those cells.
            for (int lx = 2; lx <= 4; lx++) {
                for (int lz = 2; lz <= 4; lz++) {
                    setLocalBlock(level, origin, rotation, lx, 5, lz, size, Blocks.IRON_BARS.defaultBlockState());
                    setLocalBlock(level, origin, rotation, lx, 0, lz, size, Blocks.SMOOTH_STONE_SLAB.defaultBlockState());
                }
            }
            // Four posts run from ly 1 to 4 at the corners of that 3x3: scaffolding on the lz 2
            // side, chains on the lz 4 side, reaching up to the bars at ly 5.
            for (int ly = 1; ly <= 4; ly++) {
                setLocalBlock(level, origin, rotation, 2, ly, 2, size, Blocks.SCAFFOLDING.defaultBlockState());
                setLocalBlock(level, origin, rotation, 4, ly, 2, size, Blocks.SCAFFOLDING.defaultBlockState());
                setLocalBlock(level, origin, rotation, 2, ly, 4, size, Blocks.IRON_CHAIN.defaultBlockState());
                setLocalBlock(level, origin, rotation, 4, ly, 4, size, Blocks.IRON_CHAIN.defaultBlockState());
            }
            // Anvil in the centre cell; concrete and a floor lichen take the two lz 1 corners at
            // lx 1 and lx 5.
            setLocalBlock(level, origin, rotation, 3, 1, 3, size, Blocks.ANVIL.defaultBlockState());
            setLocalBlock(level, origin, rotation, 1, 1, 1, size, SandStormBlocks.REINFORCED_CONCRETE.defaultBlockState());
            setLocalBlock(level, origin, rotation, 5, 1, 1, size, glowLichenFloor());

            // rotateOffset turns the local cell (1,1,2) into an offset added to origin, because
            // setSafeChest takes world positions. The chest sits next to the concrete at (1,1,1)
            // and faces local east, toward the room centre at lx 3.
            BlockPos chestPos = origin.offset(rotation.rotateOffset(1, 1, 2, size));
            setSafeChest(level, chestPos, rotation.rotateDirection(Direction.EAST), false, random);

            // Called last, after every block and the chest are in place.
            postProcessPipes(level, origin, rotation, size);
        }
    }

    /**
     * Unique shaft piece going down. All four sides are corridors, and the central 3x3 is rebuilt
     * from the floor layer dy 0 down to dy -8.
     */
    public static class StairwellDown extends BaseDungeonComponent {
        @Override public String id() { return "excavation_stairwell_down"; }
        @Override public int weight() { return 1; }
        @Override public boolean isUnique() { return true; }

        @Override
        public DungeonSocket getSocket(DungeonDirection direction) { return DungeonSocket.CORRIDOR; }

        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildBaseShell(level, origin, rotation, size, DungeonSocket.CORRIDOR, DungeonSocket.CORRIDOR, DungeonSocket.CORRIDOR, DungeonSocket.CORRIDOR);

            for (int lx = 2; lx <= 4; lx++) {
                for (int lz = 2; lz <= 4; lz++) {
                    // Nine layers per cell (dy 0, -1, ... -8). Each cell of the 3x3 gets one state
                    // per layer: the concrete column at (2,2), the ladder at (2,3), a chain at
                    // (4,4), and air in the six other cells. The air, starting at dy 0, is what
                    // opens the shaft through the floor.
                    for (int dy = 0; dy >= -8; dy--) {
                        // In local coordinates the ladder faces south, so under vanilla ladder
                        // rules it rests on the block to its north, the concrete column at lz 2.
                        if (lx == 2 && lz == 2)
                            setLocalBlock(level, origin, rotation, lx, dy, lz, size, SandStormBlocks.WEATHERED_REINFORCED_CONCRETE.defaultBlockState());
                        else if (lx == 2 && lz == 3)
                            setLocalBlock(level, origin, rotation, lx, dy, lz, size, Blocks.LADDER.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.SOUTH));
                        else if (lx == 4 && lz == 4)
                            setLocalBlock(level, origin, rotation, lx, dy, lz, size, Blocks.IRON_CHAIN.defaultBlockState());
                        else
                            setLocalBlock(level, origin, rotation, lx, dy, lz, size, Blocks.AIR.defaultBlockState());
                    }
                }
            }
            // Floor lichens in two opposite corners, (1,1) and (5,5), both outside the 3x3 shaft.
            setLocalBlock(level, origin, rotation, 1, 1, 1, size, glowLichenFloor());
            setLocalBlock(level, origin, rotation, 5, 1, 5, size, glowLichenFloor());
        }
    }

    /**
     * Unique shaft piece going up, with corridors on all four sides. The 3x3 above the room at ly
     * 5 and 6 is cleared to air, and a concrete column with a ladder rises from ly 1 to 8 through
     * that gap.
     */
    public static class StairwellUp extends BaseDungeonComponent {
        @Override public String id() { return "excavation_stairwell_up"; }
        @Override public int weight() { return 1; }
        @Override public boolean isUnique() { return true; }

        @Override
        public DungeonSocket getSocket(DungeonDirection direction) { return DungeonSocket.CORRIDOR; }

        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildBaseShell(level, origin, rotation, size, DungeonSocket.CORRIDOR, DungeonSocket.CORRIDOR, DungeonSocket.CORRIDOR, DungeonSocket.CORRIDOR);

            // Runs before the ladder loop because its air cells include (2,2) and (2,3) at ly 5
            // and 6. In the other order the air would cut the column and the ladder at those
            // heights.
            for (int lx = 2; lx <= 4; lx++) {
                for (int lz = 2; lz <= 4; lz++) {
                    setLocalBlock(level, origin, rotation, lx, 5, lz, size, Blocks.AIR.defaultBlockState());
                    setLocalBlock(level, origin, rotation, lx, 6, lz, size, Blocks.AIR.defaultBlockState());
                }
            }
            // Eight levels, ly 1 to 8, reach two cells past the cleared ly 6. As in StairwellDown,
            // the south-facing ladder at lz 3 leans on the column at lz 2.
            for (int ly = 1; ly <= 8; ly++) {
                setLocalBlock(level, origin, rotation, 2, ly, 2, size, SandStormBlocks.WEATHERED_REINFORCED_CONCRETE.defaultBlockState());
                setLocalBlock(level, origin, rotation, 2, ly, 3, size, Blocks.LADDER.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.SOUTH));
            }
            // Floor lichens in the corners (1,5) and (5,1), the opposite diagonal from
            // StairwellDown.
            setLocalBlock(level, origin, rotation, 1, 1, 5, size, glowLichenFloor());
            setLocalBlock(level, origin, rotation, 5, 1, 1, size, glowLichenFloor());
        }
    }

    // ══════════════════════════════════════════════════════════════════════════
    // FAMÍLIA 1 — CORREDORES DE MINERAÇÃO ABANDONADOS
    // ══════════════════════════════════════════════════════════════════════════

    public static class ExcavationCorridorStraight extends BaseDungeonComponent {
        /**
         * Straight corridor, open north and south only. Its weight of 12 is the highest value in
         * this catalog.
         */
        @Override public String id() { return "excavation_corridor_straight"; }
        @Override public int weight() { return 12; }
        @Override public boolean isUnique() { return false; }

        @Override
        public DungeonSocket getSocket(DungeonDirection direction) {
            return (direction == DungeonDirection.NORTH || direction == DungeonDirection.SOUTH)
                    ? DungeonSocket.CORRIDOR : DungeonSocket.WALL;
        }

        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildBaseShell(level, origin, rotation, size, DungeonSocket.CORRIDOR, DungeonSocket.WALL, DungeonSocket.CORRIDOR, DungeonSocket.WALL);
            // Rail along lx 3 from lz 1 to 5 joins the two open sides; the corner piece confirms
            // the layout's north end is low lz and its east end is high lx.
            for (int lz = 1; lz <= 5; lz++) {
                setLocalBlock(level, origin, rotation, 3, 1, lz, size, Blocks.RAIL.defaultBlockState());
            }
            // Fence posts at lx 1 and 5, ly 2 to 3, mid-length at lz 3, with a slab at ly 4 over
            // the centre, form one timber frame across the tunnel.
            setLocalBlock(level, origin, rotation, 1, 2, 3, size, Blocks.DARK_OAK_FENCE.defaultBlockState());
            setLocalBlock(level, origin, rotation, 1, 3, 3, size, Blocks.DARK_OAK_FENCE.defaultBlockState());
            setLocalBlock(level, origin, rotation, 5, 2, 3, size, Blocks.DARK_OAK_FENCE.defaultBlockState());
            setLocalBlock(level, origin, rotation, 5, 3, 3, size, Blocks.DARK_OAK_FENCE.defaultBlockState());
            setLocalBlock(level, origin, rotation, 3, 4, 3, size, Blocks.DARK_OAK_SLAB.defaultBlockState());
            // Gravel at (2,1,2) appears only when nextInt(3) returns 0, one chance in three.
            if (random.nextInt(3) == 0) {
                setLocalBlock(level, origin, rotation, 2, 1, 2, size, Blocks.GRAVEL.defaultBlockState());
            }
        }
    }

    /**
     * Corner corridor, open north and east, weight 8.
     */
    public static class ExcavationCorridorCorner extends BaseDungeonComponent {
        @Override public String id() { return "excavation_corridor_corner"; }
        @Override public int weight() { return 8; }
        @Override public boolean isUnique() { return false; }

        @Override
        public DungeonSocket getSocket(DungeonDirection direction) {
            return (direction == DungeonDirection.NORTH || direction == DungeonDirection.EAST)
                    ? DungeonSocket.CORRIDOR : DungeonSocket.WALL;
        }

        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildBaseShell(level, origin, rotation, size, DungeonSocket.CORRIDOR, DungeonSocket.CORRIDOR, DungeonSocket.WALL, DungeonSocket.WALL);
            // Concrete at ly 1, a chain at ly 2 and a north-face lichen at ly 3 stack in the
            // column at (2,2), inside the bend.
            setLocalBlock(level, origin, rotation, 2, 1, 2, size, SandStormBlocks.WEATHERED_REINFORCED_CONCRETE.defaultBlockState());
            setLocalBlock(level, origin, rotation, 2, 2, 2, size, Blocks.IRON_CHAIN.defaultBlockState());
            setLocalBlock(level, origin, rotation, 2, 3, 2, size, glowLichenWall(Direction.NORTH));
            // The rails form an L: lx 3 from lz 1 to 3, then lz 3 from lx 3 to 5. They link the
            // north side to the east side through (3,3), which is set only once.
            setLocalBlock(level, origin, rotation, 3, 1, 1, size, Blocks.RAIL.defaultBlockState());
            setLocalBlock(level, origin, rotation, 3, 1, 2, size, Blocks.RAIL.defaultBlockState());
            setLocalBlock(level, origin, rotation, 3, 1, 3, size, Blocks.RAIL.defaultBlockState());
            setLocalBlock(level, origin, rotation, 4, 1, 3, size, Blocks.RAIL.defaultBlockState());
            setLocalBlock(level, origin, rotation, 5, 1, 3, size, Blocks.RAIL.defaultBlockState());
        }
    }

    /**
     * Junction closed only to the west, weight 6.
     */
    public static class ExcavationCorridorTJunction extends BaseDungeonComponent {
        @Override public String id() { return "excavation_corridor_t_junction"; }
        @Override public int weight() { return 6; }
        @Override public boolean isUnique() { return false; }

        @Override
        public DungeonSocket getSocket(DungeonDirection direction) {
            return direction == DungeonDirection.WEST ? DungeonSocket.WALL : DungeonSocket.CORRIDOR;
        }

        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildBaseShell(level, origin, rotation, size, DungeonSocket.CORRIDOR, DungeonSocket.CORRIDOR, DungeonSocket.CORRIDOR, DungeonSocket.WALL);
            // The full north-south line at lx 3 plus a branch along lz 3 from lx 3 to 5 toward the
            // open east; (3,1,3) is written by both loops and simply gets rail twice.
            for (int lz = 1; lz <= 5; lz++) {
                setLocalBlock(level, origin, rotation, 3, 1, lz, size, Blocks.RAIL.defaultBlockState());
            }
            for (int lx = 3; lx <= 5; lx++) {
                setLocalBlock(level, origin, rotation, lx, 1, 3, size, Blocks.RAIL.defaultBlockState());
            }
            // Two-high scaffolding and a raw copper block stand at lx 1, against the closed west
            // side and off the rails.
            setLocalBlock(level, origin, rotation, 1, 1, 2, size, Blocks.SCAFFOLDING.defaultBlockState());
            setLocalBlock(level, origin, rotation, 1, 2, 2, size, Blocks.SCAFFOLDING.defaultBlockState());
            setLocalBlock(level, origin, rotation, 1, 1, 4, size, Blocks.RAW_COPPER_BLOCK.defaultBlockState());
        }
    }

    /**
     * Open on all four sides, weight 4.
     */
    public static class ExcavationCorridorCrossroad extends BaseDungeonComponent {
        @Override public String id() { return "excavation_corridor_crossroad"; }
        @Override public int weight() { return 4; }
        @Override public boolean isUnique() { return false; }

        @Override
        public DungeonSocket getSocket(DungeonDirection direction) { return DungeonSocket.CORRIDOR; }

        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildBaseShell(level, origin, rotation, size, DungeonSocket.CORRIDOR, DungeonSocket.CORRIDOR, DungeonSocket.CORRIDOR, DungeonSocket.CORRIDOR);
            // One loop lays both lines: lx 3 over lz 1..5, and lz 3 over lx 1..5. The centre
            // (3,1,3) is written twice with the same rail.
            for (int i = 1; i <= 5; i++) {
                setLocalBlock(level, origin, rotation, 3, 1, i, size, Blocks.RAIL.defaultBlockState());
                setLocalBlock(level, origin, rotation, i, 1, 3, size, Blocks.RAIL.defaultBlockState());
            }
            // Concrete fills the four diagonal cells around the centre, (2,2), (4,2), (2,4) and
            // (4,4), none of which the rails use.
            setLocalBlock(level, origin, rotation, 2, 1, 2, size, SandStormBlocks.REINFORCED_CONCRETE.defaultBlockState());
            setLocalBlock(level, origin, rotation, 4, 1, 2, size, SandStormBlocks.REINFORCED_CONCRETE.defaultBlockState());
            setLocalBlock(level, origin, rotation, 2, 1, 4, size, SandStormBlocks.REINFORCED_CONCRETE.defaultBlockState());
            setLocalBlock(level, origin, rotation, 4, 1, 4, size, SandStormBlocks.REINFORCED_CONCRETE.defaultBlockState());
            // Ceiling fixture over the centre: fulgurite glass at ly 5, chain at ly 4, and a
            // hanging lichen at ly 3 under it.
            setLocalBlock(level, origin, rotation, 3, 5, 3, size, SandStormBlocks.FULGURITE_GLASS.defaultBlockState());
            setLocalBlock(level, origin, rotation, 3, 4, 3, size, Blocks.IRON_CHAIN.defaultBlockState());
            setLocalBlock(level, origin, rotation, 3, 3, 3, size, glowLichenCeiling());
        }
    }

    /**
     * Dead end whose only corridor side is south. The north end is blocked by rubble, and a mining
     * chest waits in front of it.
     */
    public static class CollapsedDeadEnd extends BaseDungeonComponent {
        @Override public String id() { return "excavation_collapsed_dead_end"; }
        @Override public int weight() { return 5; }
        @Override public boolean isUnique() { return false; }

        @Override
        public DungeonSocket getSocket(DungeonDirection direction) {
            return direction == DungeonDirection.SOUTH ? DungeonSocket.CORRIDOR : DungeonSocket.WALL;
        }

        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildBaseShell(level, origin, rotation, size, DungeonSocket.WALL, DungeonSocket.WALL, DungeonSocket.CORRIDOR, DungeonSocket.WALL);
            for (int lx = 1; lx <= 5; lx++) {
                for (int ly = 1; ly <= 3; ly++) {
                    // The rubble wall at lz 1 covers lx 1..5 and ly 1..3, alternating by the
                    // parity of lx + ly. For example, (1,1) sums to 2, even, so sandstone; (2,1)
                    // sums to 3, odd, so gravel.
                    BlockState fill = ((lx + ly) % 2 == 0) ? Blocks.SANDSTONE.defaultBlockState() : Blocks.GRAVEL.defaultBlockState();
                    setLocalBlock(level, origin, rotation, lx, ly, 1, size, fill);
                    // In the same loop, lx 2..4 at ly 1..2 also get suspicious sand one cell south
                    // at lz 2, six blocks in all.
                    if (ly <= 2 && (lx == 2 || lx == 3 || lx == 4)) {
                        setLocalBlock(level, origin, rotation, lx, ly, 2, size, Blocks.SUSPICIOUS_SAND.defaultBlockState());
                    }
                }
            }
            // Chest at (2,1,3), just south of the sand, facing local north toward the rubble.
            BlockPos chestPos = origin.offset(rotation.rotateOffset(2, 1, 3, size));
            setSafeChest(level, chestPos, rotation.rotateDirection(Direction.NORTH), false, random);
        }
    }

    /**
     * Burrow running north-south, weight 10.
     */
    public static class WormBurrowStraight extends BaseDungeonComponent {
        @Override public String id() { return "excavation_worm_burrow_straight"; }
        @Override public int weight() { return 10; }
        @Override public boolean isUnique() { return false; }

        @Override
        public DungeonSocket getSocket(DungeonDirection direction) {
            return (direction == DungeonDirection.NORTH || direction == DungeonDirection.SOUTH)
                    ? DungeonSocket.CORRIDOR : DungeonSocket.WALL;
        }

        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildBaseShell(level, origin, rotation, size, DungeonSocket.CORRIDOR, DungeonSocket.WALL, DungeonSocket.CORRIDOR, DungeonSocket.WALL);
            // For each lz from 1 to 5, the floor at ly 0 becomes a basalt, sand, basalt strip
            // across lx 2..4.
            for (int lz = 1; lz <= 5; lz++) {
                setLocalBlock(level, origin, rotation, 2, 0, lz, size, Blocks.SMOOTH_BASALT.defaultBlockState());
                setLocalBlock(level, origin, rotation, 3, 0, lz, size, Blocks.SAND.defaultBlockState());
                setLocalBlock(level, origin, rotation, 4, 0, lz, size, Blocks.SMOOTH_BASALT.defaultBlockState());
                // Even lz (2 and 4) get bone blocks on both side walls at ly 2 and in the ceiling
                // at (3,4,lz). Odd lz (1, 3, 5) get smooth sandstone on the side walls only, so
                // bone and sandstone alternate along the burrow.
                if (lz % 2 == 0) {
                    setLocalBlock(level, origin, rotation, 1, 2, lz, size, Blocks.BONE_BLOCK.defaultBlockState());
                    setLocalBlock(level, origin, rotation, 5, 2, lz, size, Blocks.BONE_BLOCK.defaultBlockState());
                    setLocalBlock(level, origin, rotation, 3, 4, lz, size, Blocks.BONE_BLOCK.defaultBlockState());
                } else {
                    setLocalBlock(level, origin, rotation, 1, 2, lz, size, Blocks.SMOOTH_SANDSTONE.defaultBlockState());
                    setLocalBlock(level, origin, rotation, 5, 2, lz, size, Blocks.SMOOTH_SANDSTONE.defaultBlockState());
                }
            }
            // Cobweb in the centre on a coin flip.
            if (random.nextBoolean()) {
                setLocalBlock(level, origin, rotation, 3, 1, 3, size, Blocks.COBWEB.defaultBlockState());
            }
        }
    }

    /**
     * Burrow bend, open north and east, weight 7.
     */
    public static class WormBurrowTurn extends BaseDungeonComponent {
        @Override public String id() { return "excavation_worm_burrow_turn"; }
        @Override public int weight() { return 7; }
        @Override public boolean isUnique() { return false; }

        @Override
        public DungeonSocket getSocket(DungeonDirection direction) {
            return (direction == DungeonDirection.NORTH || direction == DungeonDirection.EAST)
                    ? DungeonSocket.CORRIDOR : DungeonSocket.WALL;
        }

        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildBaseShell(level, origin, rotation, size, DungeonSocket.CORRIDOR, DungeonSocket.CORRIDOR, DungeonSocket.WALL, DungeonSocket.WALL);
            // Basalt over the central 3x3 of the floor at ly 0.
            for (int lx = 2; lx <= 4; lx++) {
                for (int lz = 2; lz <= 4; lz++) {
                    setLocalBlock(level, origin, rotation, lx, 0, lz, size, Blocks.SMOOTH_BASALT.defaultBlockState());
                }
            }
            // Two-high bone pillars stand at (1,3) against the west side and at (3,5) against the
            // south side, the two sides this piece reports as WALL.
            setLocalBlock(level, origin, rotation, 1, 1, 3, size, Blocks.BONE_BLOCK.defaultBlockState());
            setLocalBlock(level, origin, rotation, 1, 2, 3, size, Blocks.BONE_BLOCK.defaultBlockState());
            setLocalBlock(level, origin, rotation, 3, 1, 5, size, Blocks.BONE_BLOCK.defaultBlockState());
            setLocalBlock(level, origin, rotation, 3, 2, 5, size, Blocks.BONE_BLOCK.defaultBlockState());
            // Cobweb and sand mark the inner cells (2,2) and (4,4).
            setLocalBlock(level, origin, rotation, 2, 1, 2, size, Blocks.COBWEB.defaultBlockState());
            setLocalBlock(level, origin, rotation, 4, 1, 4, size, Blocks.SAND.defaultBlockState());
        }
    }

    /**
     * North-south chamber with a pipe run along lx 1, a sand spill on the high-lx side and a
     * mining chest.
     */
    public static class IndustrialBreachChamber extends BaseDungeonComponent {
        @Override public String id() { return "excavation_industrial_breach_chamber"; }
        @Override public int weight() { return 6; }
        @Override public boolean isUnique() { return false; }

        @Override
        public DungeonSocket getSocket(DungeonDirection direction) {
            return (direction == DungeonDirection.NORTH || direction == DungeonDirection.SOUTH)
                    ? DungeonSocket.CORRIDOR : DungeonSocket.WALL;
        }

        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildBaseShell(level, origin, rotation, size, DungeonSocket.CORRIDOR, DungeonSocket.WALL, DungeonSocket.CORRIDOR, DungeonSocket.WALL);
            // For lz 1 to 5, lead blocks at ly 1 sit under fiberglass chemical pipe at ly 2.
            for (int lz = 1; lz <= 5; lz++) {
                setLocalBlock(level, origin, rotation, 1, 1, lz, size, SandStormBlocks.LEAD_BLOCK.defaultBlockState());
                setLocalBlock(level, origin, rotation, 1, 2, lz, size, SandStormBlocks.FIBERGLASS_CHEMICAL_PIPE.defaultBlockState());
            }
            // Gravel at ly 0 under sand at ly 1 over lx 3..5 and lz 2..4, nine cells of each.
            for (int lx = 3; lx <= 5; lx++) {
                for (int lz = 2; lz <= 4; lz++) {
                    setLocalBlock(level, origin, rotation, lx, 0, lz, size, Blocks.GRAVEL.defaultBlockState());
                    setLocalBlock(level, origin, rotation, lx, 1, lz, size, Blocks.SAND.defaultBlockState());
                }
            }
            // Forces air at (5,2,3) and (5,3,3), directly above the sand cell (5,1,3), replacing
            // whatever was there.
            setLocalBlock(level, origin, rotation, 5, 2, 3, size, Blocks.AIR.defaultBlockState());
            setLocalBlock(level, origin, rotation, 5, 3, 3, size, Blocks.AIR.defaultBlockState());
            // Iron bars with a west-face lichen on top at (2,·,3), next to the pipe run.
            setLocalBlock(level, origin, rotation, 2, 1, 3, size, Blocks.IRON_BARS.defaultBlockState());
            setLocalBlock(level, origin, rotation, 2, 2, 3, size, glowLichenWall(Direction.WEST));
            // The chest at (1,1,2) replaces the lead block the first loop laid in that cell, so it
            // has to come after that loop. It faces local east, into the room.
            BlockPos chestPos = origin.offset(rotation.rotateOffset(1, 1, 2, size));
            setSafeChest(level, chestPos, rotation.rotateDirection(Direction.EAST), false, random);
            // Called last, once the pipes and the chest are in place.
            postProcessPipes(level, origin, rotation, size);
        }
    }

    // ══════════════════════════════════════════════════════════════════════════
    // FAMÍLIA 2 — TOCAS ORGÂNICAS E CAVERNAS DE CLÁSTICOS
    // ══════════════════════════════════════════════════════════════════════════

    public static class SandwormIncubationNursery extends BaseDungeonComponent {
        /**
         * Room reachable only from the north, weight 4.
         */
        @Override public String id() { return "excavation_sandworm_incubation_nursery"; }
        @Override public int weight() { return 4; }
        @Override public boolean isUnique() { return false; }

        @Override
        public DungeonSocket getSocket(DungeonDirection direction) {
            return direction == DungeonDirection.NORTH ? DungeonSocket.CORRIDOR : DungeonSocket.WALL;
        }

        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildBaseShell(level, origin, rotation, size, DungeonSocket.CORRIDOR, DungeonSocket.WALL, DungeonSocket.WALL, DungeonSocket.WALL);
            // Soul sand covers all 25 floor cells, lx and lz 1 to 5, at ly 0.
            for (int lx = 1; lx <= 5; lx++) {
                for (int lz = 1; lz <= 5; lz++) {
                    setLocalBlock(level, origin, rotation, lx, 0, lz, size, Blocks.SOUL_SAND.defaultBlockState());
                }
            }
            // Dragon eggs flank the centre at (2,3) and (4,3), with suspicious sand at (3,4).
            // Cobwebs and a bone block fill the lz 2 row, the side toward the north entrance.
            setLocalBlock(level, origin, rotation, 2, 1, 3, size, Blocks.DRAGON_EGG.defaultBlockState());
            setLocalBlock(level, origin, rotation, 4, 1, 3, size, Blocks.DRAGON_EGG.defaultBlockState());
            setLocalBlock(level, origin, rotation, 3, 1, 4, size, Blocks.SUSPICIOUS_SAND.defaultBlockState());
            setLocalBlock(level, origin, rotation, 2, 1, 2, size, Blocks.COBWEB.defaultBlockState());
            setLocalBlock(level, origin, rotation, 4, 1, 2, size, Blocks.COBWEB.defaultBlockState());
            setLocalBlock(level, origin, rotation, 3, 1, 2, size, Blocks.BONE_BLOCK.defaultBlockState());
            // Polished deepslate at ly 5 over the centre carries the ceiling lichen one cell below
            // it.
            setLocalBlock(level, origin, rotation, 3, 5, 3, size, Blocks.POLISHED_DEEPSLATE.defaultBlockState());
            setLocalBlock(level, origin, rotation, 3, 4, 3, size, glowLichenCeiling());
        }
    }

    /**
     * Chamber open south and east, weight 4.
     */
    public static class PiezoGeodeChamber extends BaseDungeonComponent {
        @Override public String id() { return "excavation_piezo_geode_chamber"; }
        @Override public int weight() { return 4; }
        @Override public boolean isUnique() { return false; }

        @Override
        public DungeonSocket getSocket(DungeonDirection direction) {
            return (direction == DungeonDirection.SOUTH || direction == DungeonDirection.EAST)
                    ? DungeonSocket.CORRIDOR : DungeonSocket.WALL;
        }

        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildBaseShell(level, origin, rotation, size, DungeonSocket.WALL, DungeonSocket.CORRIDOR, DungeonSocket.CORRIDOR, DungeonSocket.WALL);
            // Each of the 25 cells gets basalt at ly 0 and an amethyst block at ly 5, covering the
            // whole floor and ceiling of the interior.
            for (int lx = 1; lx <= 5; lx++) {
                for (int lz = 1; lz <= 5; lz++) {
                    setLocalBlock(level, origin, rotation, lx, 0, lz, size, Blocks.SMOOTH_BASALT.defaultBlockState());
                    setLocalBlock(level, origin, rotation, lx, 5, lz, size, Blocks.AMETHYST_BLOCK.defaultBlockState());
                }
            }
            // FACING on an amethyst cluster is the side it grows toward. The UP clusters at ly 1
            // and lz 2 rise from the basalt, and the DOWN clusters at ly 4 and lz 4 hang from the
            // amethyst ceiling.
            setLocalBlock(level, origin, rotation, 2, 1, 2, size, Blocks.AMETHYST_CLUSTER.defaultBlockState().setValue(BlockStateProperties.FACING, Direction.UP));
            setLocalBlock(level, origin, rotation, 4, 1, 2, size, Blocks.AMETHYST_CLUSTER.defaultBlockState().setValue(BlockStateProperties.FACING, Direction.UP));
            setLocalBlock(level, origin, rotation, 2, 4, 4, size, Blocks.AMETHYST_CLUSTER.defaultBlockState().setValue(BlockStateProperties.FACING, Direction.DOWN));
            setLocalBlock(level, origin, rotation, 4, 4, 4, size, Blocks.AMETHYST_CLUSTER.defaultBlockState().setValue(BlockStateProperties.FACING, Direction.DOWN));
            // The centre column is lit from both ends, floor and ceiling.
            setLocalBlock(level, origin, rotation, 3, 1, 3, size, glowLichenFloor());
            setLocalBlock(level, origin, rotation, 3, 4, 3, size, glowLichenCeiling());
        }
    }

    /**
     * Room open on every side but west, weight 5.
     */
    public static class CollapsingGalleryRoom extends BaseDungeonComponent {
        @Override public String id() { return "excavation_collapsing_gallery"; }
        @Override public int weight() { return 5; }
        @Override public boolean isUnique() { return false; }

        @Override
        public DungeonSocket getSocket(DungeonDirection direction) {
            return direction == DungeonDirection.WEST ? DungeonSocket.WALL : DungeonSocket.CORRIDOR;
        }

        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildBaseShell(level, origin, rotation, size, DungeonSocket.CORRIDOR, DungeonSocket.CORRIDOR, DungeonSocket.CORRIDOR, DungeonSocket.WALL);
            // Over the central 3x3, suspicious sand at ly 5 and gravel at ly 6 stack above the
            // room, 18 blocks in all; both are gravity blocks in vanilla.
            for (int lx = 2; lx <= 4; lx++) {
                for (int lz = 2; lz <= 4; lz++) {
                    setLocalBlock(level, origin, rotation, lx, 5, lz, size, Blocks.SUSPICIOUS_SAND.defaultBlockState());
                    setLocalBlock(level, origin, rotation, lx, 6, lz, size, Blocks.GRAVEL.defaultBlockState());
                }
            }
            // Dark oak fence posts from ly 1 to 4 at (2,2) and (4,4) reach up to the ly 5 layer,
            // right under two of the sand cells.
            setLocalBlock(level, origin, rotation, 2, 1, 2, size, Blocks.DARK_OAK_FENCE.defaultBlockState());
            setLocalBlock(level, origin, rotation, 2, 2, 2, size, Blocks.DARK_OAK_FENCE.defaultBlockState());
            setLocalBlock(level, origin, rotation, 2, 3, 2, size, Blocks.DARK_OAK_FENCE.defaultBlockState());
            setLocalBlock(level, origin, rotation, 2, 4, 2, size, Blocks.DARK_OAK_FENCE.defaultBlockState());
            setLocalBlock(level, origin, rotation, 4, 1, 4, size, Blocks.DARK_OAK_FENCE.defaultBlockState());
            setLocalBlock(level, origin, rotation, 4, 2, 4, size, Blocks.DARK_OAK_FENCE.defaultBlockState());
            setLocalBlock(level, origin, rotation, 4, 3, 4, size, Blocks.DARK_OAK_FENCE.defaultBlockState());
            setLocalBlock(level, origin, rotation, 4, 4, 4, size, Blocks.DARK_OAK_FENCE.defaultBlockState());
            // TNT in the centre sits directly on a redstone block at ly 0. In vanilla, a redstone
            // block powers its neighbours, and TNT ignites when it receives power.
            setLocalBlock(level, origin, rotation, 3, 1, 3, size, Blocks.TNT.defaultBlockState());
            setLocalBlock(level, origin, rotation, 3, 0, 3, size, Blocks.REDSTONE_BLOCK.defaultBlockState());
        }
    }

    // ══════════════════════════════════════════════════════════════════════════
    // CÂMARA DA BROCA MACROESCALA
    // ══════════════════════════════════════════════════════════════════════════

    public static class MacroDrillQuadrantNW extends BaseDungeonComponent {
        /**
         * Unique drill-chamber quadrant, open east and south.
         */
        @Override public String id() { return "macro_drill_quadrant_nw"; }
        @Override public int weight() { return 1; }
        @Override public boolean isUnique() { return true; }

        @Override
        public DungeonSocket getSocket(DungeonDirection direction) {
            return (direction == DungeonDirection.EAST || direction == DungeonDirection.SOUTH)
                    ? DungeonSocket.CORRIDOR : DungeonSocket.WALL;
        }

        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildBaseShell(level, origin, rotation, size, DungeonSocket.WALL, DungeonSocket.CORRIDOR, DungeonSocket.CORRIDOR, DungeonSocket.WALL);
            // Armor plates cover lx 2..6 and ly 1..4 at lz 1, twenty blocks. Each takes its own
            // RustingBlock.selectRuinRust(random) roll, so the rust level can differ from block to
            // block.
            for (int lx = 2; lx <= 6; lx++) {
                for (int ly = 1; ly <= 4; ly++) {
                    setLocalBlock(level, origin, rotation, lx, ly, 1, size,
                            SandStormBlocks.MILITARY_ARMOR_PLATE.defaultBlockState()
                                    .setValue(RustingBlock.RUST, RustingBlock.selectRuinRust(random)));
                }
            }
            // A four-high column at lz 3 runs iron block, heavy core and grindstone as lx goes 4,
            // 5, 6; MacroDrillQuadrantNE repeats it in reverse over lx 0, 1, 2.
            for (int ly = 1; ly <= 4; ly++) {
                setLocalBlock(level, origin, rotation, 4, ly, 3, size, Blocks.IRON_BLOCK.defaultBlockState());
                setLocalBlock(level, origin, rotation, 5, ly, 3, size, Blocks.HEAVY_CORE.defaultBlockState());
                setLocalBlock(level, origin, rotation, 6, ly, 3, size,
                        Blocks.GRINDSTONE.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.SOUTH));
            }
            // Two-high scaffolding at (3,5) with a south-face lichen on top at ly 3.
            setLocalBlock(level, origin, rotation, 3, 1, 5, size, Blocks.SCAFFOLDING.defaultBlockState());
            setLocalBlock(level, origin, rotation, 3, 2, 5, size, Blocks.SCAFFOLDING.defaultBlockState());
            setLocalBlock(level, origin, rotation, 3, 3, 5, size, glowLichenWall(Direction.SOUTH));
        }
    }

    /**
     * Quadrant closed only to the north.
     */
    public static class MacroDrillQuadrantNE extends BaseDungeonComponent {
        @Override public String id() { return "macro_drill_quadrant_ne"; }
        @Override public int weight() { return 1; }
        @Override public boolean isUnique() { return true; }

        @Override
        public DungeonSocket getSocket(DungeonDirection direction) {
            return direction == DungeonDirection.NORTH ? DungeonSocket.WALL : DungeonSocket.CORRIDOR;
        }

        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildBaseShell(level, origin, rotation, size, DungeonSocket.WALL, DungeonSocket.CORRIDOR, DungeonSocket.CORRIDOR, DungeonSocket.CORRIDOR);
            // The same randomly rusted armor wall as in NW, but over lx 0..4.
            for (int lx = 0; lx <= 4; lx++) {
                for (int ly = 1; ly <= 4; ly++) {
                    setLocalBlock(level, origin, rotation, lx, ly, 1, size,
                            SandStormBlocks.MILITARY_ARMOR_PLATE.defaultBlockState()
                                    .setValue(RustingBlock.RUST, RustingBlock.selectRuinRust(random)));
                }
            }
            // Grindstone, heavy core, iron block at lx 0, 1, 2, the mirror of NW's column.
            for (int ly = 1; ly <= 4; ly++) {
                setLocalBlock(level, origin, rotation, 0, ly, 3, size, Blocks.GRINDSTONE.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.SOUTH));
                setLocalBlock(level, origin, rotation, 1, ly, 3, size, Blocks.HEAVY_CORE.defaultBlockState());
                setLocalBlock(level, origin, rotation, 2, ly, 3, size, Blocks.IRON_BLOCK.defaultBlockState());
            }
            // Scaffolding and lichen as in NW, moved to lx 4.
            setLocalBlock(level, origin, rotation, 4, 1, 5, size, Blocks.SCAFFOLDING.defaultBlockState());
            setLocalBlock(level, origin, rotation, 4, 2, 5, size, Blocks.SCAFFOLDING.defaultBlockState());
            setLocalBlock(level, origin, rotation, 4, 3, 5, size, glowLichenWall(Direction.SOUTH));
        }
    }

    /**
     * Quadrant closed only to the south.
     */
    public static class MacroDrillQuadrantSW extends BaseDungeonComponent {
        @Override public String id() { return "macro_drill_quadrant_sw"; }
        @Override public int weight() { return 1; }
        @Override public boolean isUnique() { return true; }

        @Override
        public DungeonSocket getSocket(DungeonDirection direction) {
            return direction == DungeonDirection.SOUTH ? DungeonSocket.WALL : DungeonSocket.CORRIDOR;
        }

        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildBaseShell(level, origin, rotation, size, DungeonSocket.CORRIDOR, DungeonSocket.CORRIDOR, DungeonSocket.WALL, DungeonSocket.CORRIDOR);
            // Air at ly 0 over lx 1..6 and lz 1..5 removes 30 floor cells.
            for (int lx = 1; lx <= 6; lx++) {
                for (int lz = 1; lz <= 5; lz++) {
                    setLocalBlock(level, origin, rotation, lx, 0, lz, size, Blocks.AIR.defaultBlockState());
                }
            }
            // Two rows of iron bars at ly 1, lx 3 and 4, run from lz 0 to 5, one cell past the
            // cleared range, across the gap.
            for (int lz = 0; lz <= 5; lz++) {
                setLocalBlock(level, origin, rotation, 3, 1, lz, size, Blocks.IRON_BARS.defaultBlockState());
                setLocalBlock(level, origin, rotation, 4, 1, lz, size, Blocks.IRON_BARS.defaultBlockState());
            }
            // Chains at ly 4 and 3 over a north-face lichen at ly 2, all at (2,2).
            setLocalBlock(level, origin, rotation, 2, 4, 2, size, Blocks.IRON_CHAIN.defaultBlockState());
            setLocalBlock(level, origin, rotation, 2, 3, 2, size, Blocks.IRON_CHAIN.defaultBlockState());
            setLocalBlock(level, origin, rotation, 2, 2, 2, size, glowLichenWall(Direction.NORTH));
        }
    }

    /**
     * Quadrant closed only to the east, laid out like SW shifted one cell toward low lx.
     */
    public static class MacroDrillQuadrantSE extends BaseDungeonComponent {
        @Override public String id() { return "macro_drill_quadrant_se"; }
        @Override public int weight() { return 1; }
        @Override public boolean isUnique() { return true; }

        @Override
        public DungeonSocket getSocket(DungeonDirection direction) {
            return direction == DungeonDirection.EAST ? DungeonSocket.WALL : DungeonSocket.CORRIDOR;
        }

        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildBaseShell(level, origin, rotation, size, DungeonSocket.CORRIDOR, DungeonSocket.WALL, DungeonSocket.CORRIDOR, DungeonSocket.CORRIDOR);
            // Floor removed at ly 0 over lx 0..5 and lz 1..5, 30 cells.
            for (int lx = 0; lx <= 5; lx++) {
                for (int lz = 1; lz <= 5; lz++) {
                    setLocalBlock(level, origin, rotation, lx, 0, lz, size, Blocks.AIR.defaultBlockState());
                }
            }
            // Bar rows at lx 2 and 3, lz 0 to 5, at ly 1.
            for (int lz = 0; lz <= 5; lz++) {
                setLocalBlock(level, origin, rotation, 2, 1, lz, size, Blocks.IRON_BARS.defaultBlockState());
                setLocalBlock(level, origin, rotation, 3, 1, lz, size, Blocks.IRON_BARS.defaultBlockState());
            }
            // The chain and lichen hanger sits at (4,4) here, against (2,2) in SW.
            setLocalBlock(level, origin, rotation, 4, 4, 4, size, Blocks.IRON_CHAIN.defaultBlockState());
            setLocalBlock(level, origin, rotation, 4, 3, 4, size, Blocks.IRON_CHAIN.defaultBlockState());
            setLocalBlock(level, origin, rotation, 4, 2, 4, size, glowLichenWall(Direction.NORTH));
        }
    }

    // ══════════════════════════════════════════════════════════════════════════
    // RELIQUÁRIO DA RAINHA
    // ══════════════════════════════════════════════════════════════════════════

    public static class QueensReliquaryVault extends BaseDungeonComponent {
        /**
         * Unique vault entered only from the south; it is the one piece whose chest gets the vault
         * loot roll.
         */
        @Override public String id() { return "excavation_queens_reliquary_vault"; }
        @Override public int weight() { return 1; }
        @Override public boolean isUnique() { return true; }

        @Override
        public DungeonSocket getSocket(DungeonDirection direction) {
            return direction == DungeonDirection.SOUTH ? DungeonSocket.CORRIDOR : DungeonSocket.WALL;
        }

        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildBaseShell(level, origin, rotation, size, DungeonSocket.WALL, DungeonSocket.WALL, DungeonSocket.CORRIDOR, DungeonSocket.WALL);
            // Lead shielding replaces the floor at ly 0 and the ceiling at ly 5 across all 25
            // interior cells.
            for (int lx = 1; lx <= 5; lx++) {
                for (int lz = 1; lz <= 5; lz++) {
                    setLocalBlock(level, origin, rotation, lx, 0, lz, size, SandStormBlocks.LEAD_SHIELDING_BLOCK.defaultBlockState());
                    setLocalBlock(level, origin, rotation, lx, 5, lz, size, SandStormBlocks.LEAD_SHIELDING_BLOCK.defaultBlockState());
                }
            }
            // Vault wall seams rise from ly 1 to 4 in the four corners: (1,1), (5,1), (1,5) and
            // (5,5).
            for (int ly = 1; ly <= 4; ly++) {
                setLocalBlock(level, origin, rotation, 1, ly, 1, size, SandStormBlocks.VAULT_WALL_SEAM.defaultBlockState());
                setLocalBlock(level, origin, rotation, 5, ly, 1, size, SandStormBlocks.VAULT_WALL_SEAM.defaultBlockState());
                setLocalBlock(level, origin, rotation, 1, ly, 5, size, SandStormBlocks.VAULT_WALL_SEAM.defaultBlockState());
                setLocalBlock(level, origin, rotation, 5, ly, 5, size, SandStormBlocks.VAULT_WALL_SEAM.defaultBlockState());
            }
            // Bone blocks ring the chest cell on three sides, (2,3), (4,3) and (3,2), leaving the
            // south side, toward the entrance, open.
            setLocalBlock(level, origin, rotation, 2, 1, 3, size, Blocks.BONE_BLOCK.defaultBlockState());
            setLocalBlock(level, origin, rotation, 4, 1, 3, size, Blocks.BONE_BLOCK.defaultBlockState());
            setLocalBlock(level, origin, rotation, 3, 1, 2, size, Blocks.BONE_BLOCK.defaultBlockState());
            // Glass, chain and lichen hang over the centre from ly 5 down to ly 3, so the lichen
            // ends two cells above the chest.
            setLocalBlock(level, origin, rotation, 3, 5, 3, size, SandStormBlocks.FULGURITE_GLASS.defaultBlockState());
            setLocalBlock(level, origin, rotation, 3, 4, 3, size, Blocks.IRON_CHAIN.defaultBlockState());
            setLocalBlock(level, origin, rotation, 3, 3, 3, size, glowLichenCeiling());
            // The chest in the centre faces local south toward the entrance, and isVault true
            // sends it to populateVaultLoot.
            BlockPos chestPos = origin.offset(rotation.rotateOffset(3, 1, 3, size));
            setSafeChest(level, chestPos, rotation.rotateDirection(Direction.SOUTH), true, random);
        }
    }

    // ══════════════════════════════════════════════════════════════════════════
    // SOLID_ROCK
    // ══════════════════════════════════════════════════════════════════════════

    public static class SolidRock extends BaseDungeonComponent {
        /**
         * Filler piece reporting SOLID on every side, weight 2.
         */
        @Override public String id() { return "excavation_solid_rock"; }
        @Override public int weight() { return 2; }
        @Override public boolean isUnique() { return false; }

        @Override
        public DungeonSocket getSocket(DungeonDirection direction) { return DungeonSocket.SOLID; }

        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            // Skips buildBaseShell and fills the full footprint, lx and lz from 0 to size - 1,
            // over six layers ly 0 to 5, for size × size × 6 blocks.
            for (int lx = 0; lx < size; lx++) {
                for (int lz = 0; lz < size; lz++) {
                    for (int ly = 0; ly <= 5; ly++) {
                        // Parity of lx + lz + ly picks the block, giving a 3D checkerboard:
                        // (0,0,0) sums to 0, even, deepslate; (1,0,0) sums to 1, odd, smooth
                        // sandstone.
                        BlockState state = ((lx + lz + ly) % 2 == 0)
                                ? Blocks.DEEPSLATE.defaultBlockState()
                                : Blocks.SMOOTH_SANDSTONE.defaultBlockState();
                        setLocalBlock(level, origin, rotation, lx, ly, lz, size, state);
                    }
                }
            }
        }
    }
}
