/*
 * Defines the dungeon pieces of a frozen vault and returns them as a list. Each piece reports an
 * id, a weight, whether it is unique, which of its four sides opens as a corridor, and how to
 * place its blocks. Every room piece except SolidRock first calls buildCryoShell with the same
 * corridor/wall pattern its getSocket returns, then overwrites chosen cells with fittings, so the
 * later writes win over the shell. Positions are given as local x, y and z plus the room size and
 * a rotation, and are placed through the inherited setLocalBlock. Loot chests are filled right
 * after the chest block is placed, because the block entity exists only once the block does.
 */
package com.dallano.sandstorm.content.world.dungeon;

import com.dallano.sandstorm.content.block.CryoReactorCoreBlock;
import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.item.SandStormItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.LeverBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

/**
 * Holds only static factory methods and nested piece types; no state is kept between calls.
 */
public class CryoVaultCatalog {

    /**
     * Builds a new immutable list of fresh instances on every call, so callers cannot add or
     * remove pieces and never share instances between calls. The list holds thirteen pieces. The
     * four unique ones (entrance, both stairwells and the seed vault) come from the public getters
     * below, so they can also be requested on their own.
     */
    public static List<DungeonComponent> getComponents() {
        return List.of(
                getEntranceComponent(),
                getStairwellDownComponent(),
                getStairwellUpComponent(),
                new CryoCorridorStraight(),
                new CryoCorridorCorner(),
                new CryoCorridorTJunction(),
                new CryoCorridorCrossroad(),
                new CryoDeadEnd(),
                new CryoStasisBay(),
                new NitrogenCompressorChamber(),
                new PermafrostChasmCrossing(),
                getSubZeroSeedVaultComponent(),
                new SolidRock()
        );
    }

    /**
     * Each of these getters returns a new instance per call rather than a cached one.
     */
    public static DungeonComponent getEntranceComponent() {
        return new EntranceAirLockRoom();
    }

    public static DungeonComponent getStairwellDownComponent() {
        return new StairwellDown();
    }

    public static DungeonComponent getStairwellUpComponent() {
        return new StairwellUp();
    }

    public static DungeonComponent getSubZeroSeedVaultComponent() {
        return new SubZeroSeedVault();
    }

    /**
     * Shared base for every room in this catalog except SolidRock; it adds only the shell builder
     * used by each subclass's build.
     */
    public abstract static class BaseCryoVaultComponent extends BaseDungeonComponent {
        /**
         * Lays a size-by-size room with a floor at local y 0, walls on y 1..4, a ceiling at y 5
         * and air inside. A 3-wide, 3-tall doorway opens in the middle of each wall whose socket
         * argument is CORRIDOR. Each caller passes the same north, east, south and west pattern
         * that its getSocket reports.
         */
        protected void buildCryoShell(
                ServerLevel level,
                BlockPos origin,
                DungeonRotation rotation,
                int size,
                DungeonSocket north,
                DungeonSocket east,
                DungeonSocket south,
                DungeonSocket west
        ) {
            // Doorway span: with size 7, midMin is 2 and midMax is 4, so columns 2..4 of an open
            // wall become air.
            int midMin = size / 2 - 1;
            int midMax = size / 2 + 1;
            
            for (int lx = 0; lx < size; lx++) {
                for (int lz = 0; lz < size; lz++) {
                    // A cell lies on the centre line when it sits in the middle column and the
                    // north or south side is open, or in the middle row and the east or west side
                    // is open. With size 7 and a south corridor, column lx 3 qualifies for every
                    // lz.
                    boolean isCenterline = (lx == size / 2 && (north == DungeonSocket.CORRIDOR || south == DungeonSocket.CORRIDOR)) || 
                                           (lz == size / 2 && (east == DungeonSocket.CORRIDOR || west == DungeonSocket.CORRIDOR));
                    BlockState floorState;
                    if (isCenterline) {
                        // Centre-line cells alternate blue and packed ice by the parity of lx +
                        // lz: (3,0) sums to 3, which is odd, giving packed ice, and (3,1) gives
                        // blue ice. Other cells form an insulation/deepslate checkerboard on the
                        // same parity.
                        floorState = ((lx + lz) % 2 == 0) ? Blocks.BLUE_ICE.defaultBlockState() : Blocks.PACKED_ICE.defaultBlockState();
                    } else {
                        floorState = ((lx + lz) % 2 == 0)
                                ? SandStormBlocks.CRYO_INSULATION.defaultBlockState()
                                : Blocks.POLISHED_DEEPSLATE.defaultBlockState();
                    }
                    setLocalBlock(level, origin, rotation, lx, 0, lz, size, floorState);

                    // Fill air below the floor with packed ice so it does not hang over caves
                    BlockPos worldFloor = origin.offset(rotation.rotateOffset(lx, 0, lz, size));
                    // Fills at most three blocks beneath the floor, and only where there is air,
                    // so existing ground is kept and a cave deeper than three blocks still lies
                    // open below the ice. Flag 2 sends the change to clients without notifying
                    // neighbouring blocks.
                    for (int fy = 1; fy <= 3; fy++) {
                        BlockPos foundationPos = worldFloor.below(fy);
                        if (level.getBlockState(foundationPos).isAir()) {
                            level.setBlock(foundationPos, Blocks.PACKED_ICE.defaultBlockState(), 2);
                        }
                    }
                    
                    // The ceiling's outer ring uses the chiseled block and its inside the plain
                    // one, whatever the sockets are.
                    BlockState ceilingState = (lx == 0 || lx == size - 1 || lz == 0 || lz == size - 1)
                            ? SandStormBlocks.CHISELED_CRYO_INSULATION.defaultBlockState()
                            : SandStormBlocks.CRYO_INSULATION.defaultBlockState();
                    setLocalBlock(level, origin, rotation, lx, 5, lz, size, ceilingState);

                    // Every column gets four layers above the floor; for interior cells this also
                    // wipes out any terrain that was there.
                    for (int ly = 1; ly <= 4; ly++) {
                        boolean isNorthWall = lz == 0;
                        boolean isSouthWall = lz == size - 1;
                        boolean isWestWall = lx == 0;
                        boolean isEastWall = lx == size - 1;

                        // Interior cells are cleared on all four layers and never reach the
                        // doorway tests.
                        if (!isNorthWall && !isSouthWall && !isWestWall && !isEastWall) {
                            setLocalBlock(level, origin, rotation, lx, ly, lz, size, Blocks.AIR.defaultBlockState());
                            continue;
                        }

                        // The north wall is tested first. A corner such as (0,0) is both a north
                        // and a west wall, but with size 7 its column and row 0 lie outside the
                        // 2..4 span, so the corners stay solid. The ly <= 3 test keeps layer 4
                        // solid above each doorway as a lintel.
                        boolean isDoorway = false;
                        if (isNorthWall && north == DungeonSocket.CORRIDOR && lx >= midMin && lx <= midMax && ly <= 3) {
                            isDoorway = true;
                        } else if (isSouthWall && south == DungeonSocket.CORRIDOR && lx >= midMin && lx <= midMax && ly <= 3) {
                            isDoorway = true;
                        } else if (isEastWall && east == DungeonSocket.CORRIDOR && lz >= midMin && lz <= midMax && ly <= 3) {
                            isDoorway = true;
                        } else if (isWestWall && west == DungeonSocket.CORRIDOR && lz >= midMin && lz <= midMax && ly <= 3) {
                            isDoorway = true;
                        }

                        // Doorway cells are set to air, which also removes any terrain standing in
                        // the opening.
                        if (isDoorway) {
                            setLocalBlock(level, origin, rotation, lx, ly, lz, size, Blocks.AIR.defaultBlockState());
                        } else {
                            BlockState wallState;
                            // Walls use plain insulation on the bottom and top layers. On layers 2
                            // and 3 the choice depends only on lx + lz, so each wall column shows
                            // the same block on both layers: (0,3) sums to 3, a multiple of 3, and
                            // gets chiseled insulation, while (0,4) gets packed ice.
                            if (ly == 1 || ly == 4) {
                                wallState = SandStormBlocks.CRYO_INSULATION.defaultBlockState();
                            } else {
                                if ((lx + lz) % 3 == 0) {
                                    wallState = SandStormBlocks.CHISELED_CRYO_INSULATION.defaultBlockState();
                                } else {
                                    wallState = Blocks.PACKED_ICE.defaultBlockState();
                                }
                            }
                            setLocalBlock(level, origin, rotation, lx, ly, lz, size, wallState);
                        }
                    }
                }
            }
        }
    }

    /**
     * Unique entrance room with a single corridor on the south side and a door frame standing
     * across row lz 2 inside it.
     */
    public static class EntranceAirLockRoom extends BaseCryoVaultComponent {
        @Override
        public String id() {
            return "cryo_vault_entrance";
        }

        @Override
        public int weight() {
            return 1;
        }

        @Override
        public boolean isUnique() {
            return true;
        }

        @Override
        public DungeonSocket getSocket(DungeonDirection direction) {
            return direction == DungeonDirection.SOUTH ? DungeonSocket.CORRIDOR : DungeonSocket.WALL;
        }

        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            // The shell goes in first; the frame, door and fittings below then overwrite cells the
            // shell has just cleared to air, and swapping the order would undo them.
            buildCryoShell(level, origin, rotation, size, DungeonSocket.WALL, DungeonSocket.WALL, DungeonSocket.CORRIDOR, DungeonSocket.WALL);

            // Insulation frame around the door
            setLocalBlock(level, origin, rotation, 2, 1, 2, size, SandStormBlocks.CHISELED_CRYO_INSULATION.defaultBlockState());
            // The frame takes columns 2 and 4 on layers 1 and 2, with a lintel at (3,3,2), leaving
            // column 3 for the two door halves; the cells at lx 1 and 5 of row 2 stay open.
            setLocalBlock(level, origin, rotation, 4, 1, 2, size, SandStormBlocks.CHISELED_CRYO_INSULATION.defaultBlockState());
            setLocalBlock(level, origin, rotation, 2, 2, 2, size, SandStormBlocks.CHISELED_CRYO_INSULATION.defaultBlockState());
            setLocalBlock(level, origin, rotation, 4, 2, 2, size, SandStormBlocks.CHISELED_CRYO_INSULATION.defaultBlockState());
            setLocalBlock(level, origin, rotation, 3, 3, 2, size, SandStormBlocks.CRYO_INSULATION.defaultBlockState());

            // North-facing iron door
            setLocalBlock(level, origin, rotation, 3, 1, 2, size, Blocks.IRON_DOOR.defaultBlockState()
                    .setValue(DoorBlock.FACING, Direction.NORTH)
                    .setValue(DoorBlock.HALF, DoubleBlockHalf.LOWER));
            // Both halves are written separately with matching facing and LOWER/UPPER values,
            // since setting one half's state places only that block.
            setLocalBlock(level, origin, rotation, 3, 2, 2, size, Blocks.IRON_DOOR.defaultBlockState()
                    .setValue(DoorBlock.FACING, Direction.NORTH)
                    .setValue(DoorBlock.HALF, DoubleBlockHalf.UPPER));

            // Wall lever beside the door
            setLocalBlock(level, origin, rotation, 2, 2, 3, size, Blocks.LEVER.defaultBlockState()
                    .setValue(LeverBlock.FACING, Direction.SOUTH)
                    .setValue(LeverBlock.FACE, AttachFace.WALL));
                    
            // Cryo Sprayers on walls
            setLocalBlock(level, origin, rotation, 1, 2, 3, size, SandStormBlocks.CRYO_SPRAYER.defaultBlockState().setValue(BlockStateProperties.FACING, Direction.EAST));
            // The lever at (2,2,3) sits against frame block (2,2,2), right beside the door's upper
            // half; iron doors do not open by hand. The two sprayers face east and west toward
            // each other from the side walls' inner cells in row 3.
            setLocalBlock(level, origin, rotation, 5, 2, 3, size, SandStormBlocks.CRYO_SPRAYER.defaultBlockState().setValue(BlockStateProperties.FACING, Direction.WEST));

            // Chiseled insulation corner blocks
            setLocalBlock(level, origin, rotation, 1, 1, 1, size, SandStormBlocks.CHISELED_CRYO_INSULATION.defaultBlockState());
            // These corner accents at (1,1,1) and (5,1,1) sit in the north interior corners,
            // across the room from the south doorway.
            setLocalBlock(level, origin, rotation, 5, 1, 1, size, SandStormBlocks.CHISELED_CRYO_INSULATION.defaultBlockState());
        }
    }

    /**
     * Unique room open on all four sides, whose middle 3x3 floor leads down an eight-layer ladder
     * shaft.
     */
    public static class StairwellDown extends BaseCryoVaultComponent {
        @Override
        public String id() {
            return "cryo_vault_stairwell_down";
        }

        @Override
        public int weight() {
            return 1;
        }

        @Override
        public boolean isUnique() {
            return true;
        }

        @Override
        public DungeonSocket getSocket(DungeonDirection direction) {
            return DungeonSocket.CORRIDOR;
        }

        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildCryoShell(level, origin, rotation, size, DungeonSocket.CORRIDOR, DungeonSocket.CORRIDOR, DungeonSocket.CORRIDOR, DungeonSocket.CORRIDOR);

            // Dig stairwell
            for (int lx = 2; lx <= 4; lx++) {
                for (int lz = 2; lz <= 4; lz++) {
                    for (int ly = -7; ly <= 0; ly++) {
                        if (lx == 2 && lz == 2) continue; // Ladder backing column
                        setLocalBlock(level, origin, rotation, lx, ly, lz, size, Blocks.AIR.defaultBlockState());
                    }
                }
            }

            // Backing column for the ladder
            for (int ly = -7; ly <= 4; ly++) {
                // The backing column runs from the shaft bottom at y -7 to y 4, twelve blocks,
                // stopping just under the ceiling at y 5.
                setLocalBlock(level, origin, rotation, 2, ly, 2, size, SandStormBlocks.CRYO_INSULATION.defaultBlockState()); // ladder wall
            }

            // Ladder against the backing column
            for (int ly = -7; ly <= 2; ly++) {
                // Ladders sit at lz 3, directly in front of the column at lz 2, from the bottom of
                // the shaft up to y 2, two layers below the column's top.
                setLocalBlock(level, origin, rotation, 2, ly, 3, size, Blocks.LADDER.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.SOUTH));
            }

            // Iron bar railing around the shaft
            setLocalBlock(level, origin, rotation, 3, 1, 1, size, Blocks.IRON_BARS.defaultBlockState());
            // The bars stand on layer 1 at (3,1), (4,1) and down the lx 4 edge to (3,4). Four of
            // them, (4,2), (4,3), (4,4) and (3,4), stand over the open shaft, since iron bars need
            // no support.
            setLocalBlock(level, origin, rotation, 4, 1, 1, size, Blocks.IRON_BARS.defaultBlockState());
            setLocalBlock(level, origin, rotation, 4, 1, 2, size, Blocks.IRON_BARS.defaultBlockState());
            setLocalBlock(level, origin, rotation, 4, 1, 3, size, Blocks.IRON_BARS.defaultBlockState());
            setLocalBlock(level, origin, rotation, 4, 1, 4, size, Blocks.IRON_BARS.defaultBlockState());
            setLocalBlock(level, origin, rotation, 3, 1, 4, size, Blocks.IRON_BARS.defaultBlockState());
            
            // Chiseled insulation corner blocks
            setLocalBlock(level, origin, rotation, 1, 1, 1, size, SandStormBlocks.CHISELED_CRYO_INSULATION.defaultBlockState());
            setLocalBlock(level, origin, rotation, 5, 1, 1, size, SandStormBlocks.CHISELED_CRYO_INSULATION.defaultBlockState());
        }
    }

    /**
     * Unique room open on all four sides, with a ladder column climbing through a hole in its
     * ceiling.
     */
    public static class StairwellUp extends BaseCryoVaultComponent {
        @Override
        public String id() {
            return "cryo_vault_stairwell_up";
        }

        @Override
        public int weight() {
            return 1;
        }

        @Override
        public boolean isUnique() {
            return true;
        }

        @Override
        public DungeonSocket getSocket(DungeonDirection direction) {
            return DungeonSocket.CORRIDOR;
        }

        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildCryoShell(level, origin, rotation, size, DungeonSocket.CORRIDOR, DungeonSocket.CORRIDOR, DungeonSocket.CORRIDOR, DungeonSocket.CORRIDOR);

            // Clear ceiling slot
            for (int lx = 2; lx <= 4; lx++) {
                for (int lz = 2; lz <= 4; lz++) {
                    setLocalBlock(level, origin, rotation, lx, 5, lz, size, Blocks.AIR.defaultBlockState());
                    setLocalBlock(level, origin, rotation, lx, 6, lz, size, Blocks.AIR.defaultBlockState()); // clear the layer above the ceiling
                }
            }

            // Shaft column and ladder
            for (int ly = 1; ly <= 8; ly++) {
                // This loop runs after the clearing, so column (2,2) and ladder (2,3) refill their
                // own cells at y 5 and 6. From y 1 to 8 the ladder stays in front of the column,
                // and the cells at y 7 and 8 are set over whatever terrain is there.
                setLocalBlock(level, origin, rotation, 2, ly, 2, size, SandStormBlocks.CRYO_INSULATION.defaultBlockState());
                setLocalBlock(level, origin, rotation, 2, ly, 3, size, Blocks.LADDER.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.SOUTH));
            }

            // Chiseled insulation corner blocks
            setLocalBlock(level, origin, rotation, 1, 1, 5, size, SandStormBlocks.CHISELED_CRYO_INSULATION.defaultBlockState());
            // These accents use lz 5, the south interior corners, unlike the north corners used in
            // the down stairwell.
            setLocalBlock(level, origin, rotation, 5, 1, 5, size, SandStormBlocks.CHISELED_CRYO_INSULATION.defaultBlockState());
        }
    }

    /**
     * Unique loot room with one south corridor: a stocked chest in the middle of row 2, backed by
     * lead shielding and flanked by sprayers and cryostasis pods.
     */
    public static class SubZeroSeedVault extends BaseCryoVaultComponent {
        @Override
        public String id() {
            return "cryo_vault_subzero_seed_vault";
        }

        @Override
        public int weight() {
            return 1;
        }

        @Override
        public boolean isUnique() {
            return true;
        }

        @Override
        public DungeonSocket getSocket(DungeonDirection direction) {
            return direction == DungeonDirection.SOUTH ? DungeonSocket.CORRIDOR : DungeonSocket.WALL;
        }

        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildCryoShell(level, origin, rotation, size, DungeonSocket.WALL, DungeonSocket.WALL, DungeonSocket.CORRIDOR, DungeonSocket.WALL);

            // Central loot chest
            setLocalBlock(level, origin, rotation, 3, 1, 2, size, Blocks.CHEST.defaultBlockState().setValue(ChestBlock.FACING, Direction.SOUTH));
            // Filled straight after placement, because populateVaultChest looks up the block
            // entity, which exists only once the chest block does.
            populateVaultChest(level, origin, rotation, 3, 1, 2, size, random);

            // Lead shielding and insulation around the chest
            setLocalBlock(level, origin, rotation, 3, 1, 1, size, SandStormBlocks.LEAD_SHIELDING_BLOCK.defaultBlockState());
            setLocalBlock(level, origin, rotation, 3, 2, 1, size, SandStormBlocks.LEAD_SHIELDING_BLOCK.defaultBlockState());
            // Shielding sits behind the chest at lz 1 on two layers, and insulation flanks it at
            // lx 2 and 4, leaving only its south face and the air above it open.
            setLocalBlock(level, origin, rotation, 2, 1, 2, size, SandStormBlocks.CHISELED_CRYO_INSULATION.defaultBlockState());
            setLocalBlock(level, origin, rotation, 4, 1, 2, size, SandStormBlocks.CHISELED_CRYO_INSULATION.defaultBlockState());
            
            // Blue ice below the chest
            setLocalBlock(level, origin, rotation, 3, 0, 2, size, Blocks.BLUE_ICE.defaultBlockState());

            // Sprayer arrangement
            setLocalBlock(level, origin, rotation, 1, 2, 2, size, SandStormBlocks.CRYO_SPRAYER.defaultBlockState().setValue(BlockStateProperties.FACING, Direction.EAST));
            // By now (3,0,2), a packed-ice centre-line cell in the shell because 3 + 2 is odd, has
            // been switched to blue ice. The sprayers go on layer 2 in row 2, level with the
            // chest, facing inward from lx 1 and lx 5.
            setLocalBlock(level, origin, rotation, 5, 2, 2, size, SandStormBlocks.CRYO_SPRAYER.defaultBlockState().setValue(BlockStateProperties.FACING, Direction.WEST));
            
            // Insulation blocks under the sprayers
            setLocalBlock(level, origin, rotation, 1, 1, 2, size, SandStormBlocks.CHISELED_CRYO_INSULATION.defaultBlockState());
            // Written after the sprayers, these fill the layer-1 cells directly beneath them.
            setLocalBlock(level, origin, rotation, 5, 1, 2, size, SandStormBlocks.CHISELED_CRYO_INSULATION.defaultBlockState());
            
            // Cryostasis pods
            setLocalBlock(level, origin, rotation, 1, 1, 4, size, SandStormBlocks.CRYOSTASIS_POD.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.EAST));
            // Pods in row 4 face inward, east from lx 1 and west from lx 5. The bars at lx 2 and 4
            // beside them leave column 3 as the only gap in that row, on the straight path from
            // the south doorway to the chest.
            setLocalBlock(level, origin, rotation, 5, 1, 4, size, SandStormBlocks.CRYOSTASIS_POD.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.WEST));
            
            setLocalBlock(level, origin, rotation, 2, 1, 4, size, Blocks.IRON_BARS.defaultBlockState());
            setLocalBlock(level, origin, rotation, 4, 1, 4, size, Blocks.IRON_BARS.defaultBlockState());
        }

        /**
         * Resolves the same world position the chest was placed at and fills slots 0..6,
         * overwriting whatever they held; if no ChestBlockEntity is found there, it does nothing
         * and the chest stays empty. Counts are a base plus nextInt(n), which yields 0..n-1: 2 +
         * nextInt(3) gives 2 to 4, 3 + nextInt(4) gives 3 to 6, and 1 + nextInt(2) gives 1 or 2.
         */
        private void populateVaultChest(ServerLevel level, BlockPos origin, DungeonRotation rotation, int lx, int ly, int lz, int size, RandomSource random) {
            BlockPos pos = origin.offset(rotation.rotateOffset(lx, ly, lz, size));
            if (level.getBlockEntity(pos) instanceof ChestBlockEntity chest) {
                chest.setItem(0, new ItemStack(Items.PITCHER_POD, 2 + random.nextInt(3)));
                chest.setItem(1, new ItemStack(Items.TORCHFLOWER_SEEDS, 2 + random.nextInt(3)));
                chest.setItem(2, new ItemStack(SandStormItems.TITANIUM_CHITIN_COMPOSITE, 3 + random.nextInt(4)));
                chest.setItem(3, new ItemStack(Items.DIAMOND, 2 + random.nextInt(3)));
                chest.setItem(4, new ItemStack(SandStormBlocks.CRYO_SPRAYER.asItem(), 1));
                chest.setItem(5, new ItemStack(SandStormBlocks.CRYOSTASIS_POD.asItem(), 1));
                chest.setItem(6, new ItemStack(Items.ECHO_SHARD, 1 + random.nextInt(2)));
            }
        }
    }

    /**
     * Repeatable room open north and south, lined with four cryostasis pods facing the middle
     * aisle.
     */
    public static class CryoStasisBay extends BaseCryoVaultComponent {
        @Override
        public String id() {
            return "cryo_vault_stasis_bay";
        }

        @Override
        public int weight() {
            return 2;
        }

        @Override
        public boolean isUnique() {
            return false;
        }

        @Override
        public DungeonSocket getSocket(DungeonDirection direction) {
            return (direction == DungeonDirection.NORTH || direction == DungeonDirection.SOUTH) ? DungeonSocket.CORRIDOR : DungeonSocket.WALL;
        }

        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildCryoShell(level, origin, rotation, size, DungeonSocket.CORRIDOR, DungeonSocket.WALL, DungeonSocket.CORRIDOR, DungeonSocket.WALL);

            // Placed pods along sides
            setLocalBlock(level, origin, rotation, 1, 1, 2, size, SandStormBlocks.CRYOSTASIS_POD.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.EAST));
            // Pods occupy rows 2 and 4 on both sides, eastward at lx 1 and westward at lx 5, so
            // all four face the central aisle.
            setLocalBlock(level, origin, rotation, 1, 1, 4, size, SandStormBlocks.CRYOSTASIS_POD.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.EAST));
            setLocalBlock(level, origin, rotation, 5, 1, 2, size, SandStormBlocks.CRYOSTASIS_POD.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.WEST));
            setLocalBlock(level, origin, rotation, 5, 1, 4, size, SandStormBlocks.CRYOSTASIS_POD.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.WEST));

            // Chiseled insulation blocks along the side walls
            setLocalBlock(level, origin, rotation, 1, 2, 1, size, SandStormBlocks.CHISELED_CRYO_INSULATION.defaultBlockState());
            // Chiseled blocks on layer 2 go in rows 1, 3 and 5, alternating with the pod rows 2
            // and 4; the east side repeats this at lx 5.
            setLocalBlock(level, origin, rotation, 1, 2, 3, size, SandStormBlocks.CHISELED_CRYO_INSULATION.defaultBlockState());
            setLocalBlock(level, origin, rotation, 1, 2, 5, size, SandStormBlocks.CHISELED_CRYO_INSULATION.defaultBlockState());
            
            setLocalBlock(level, origin, rotation, 5, 2, 1, size, SandStormBlocks.CHISELED_CRYO_INSULATION.defaultBlockState());
            setLocalBlock(level, origin, rotation, 5, 2, 3, size, SandStormBlocks.CHISELED_CRYO_INSULATION.defaultBlockState());
            setLocalBlock(level, origin, rotation, 5, 2, 5, size, SandStormBlocks.CHISELED_CRYO_INSULATION.defaultBlockState());

            // Iron bars
            setLocalBlock(level, origin, rotation, 2, 1, 1, size, Blocks.IRON_BARS.defaultBlockState());
            // With size 7 each doorway spans lx 2..4, so bars at lx 2 and 4 just inside both
            // doorways narrow each entrance to column 3.
            setLocalBlock(level, origin, rotation, 4, 1, 1, size, Blocks.IRON_BARS.defaultBlockState());
            setLocalBlock(level, origin, rotation, 2, 1, 5, size, Blocks.IRON_BARS.defaultBlockState());
            setLocalBlock(level, origin, rotation, 4, 1, 5, size, Blocks.IRON_BARS.defaultBlockState());
        }
    }

    /**
     * Repeatable room closed only on the north side, with an operational reactor core boxed into
     * the middle of the north wall.
     */
    public static class NitrogenCompressorChamber extends BaseCryoVaultComponent {
        @Override
        public String id() {
            return "cryo_vault_nitrogen_compressor";
        }

        @Override
        public int weight() {
            return 2;
        }

        @Override
        public boolean isUnique() {
            return false;
        }

        @Override
        public DungeonSocket getSocket(DungeonDirection direction) {
            return (direction == DungeonDirection.NORTH) ? DungeonSocket.WALL : DungeonSocket.CORRIDOR;
        }

        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildCryoShell(level, origin, rotation, size, DungeonSocket.WALL, DungeonSocket.CORRIDOR, DungeonSocket.CORRIDOR, DungeonSocket.CORRIDOR);

            // Core reactor column
            setLocalBlock(level, origin, rotation, 3, 1, 2, size, SandStormBlocks.LEAD_SHIELDING_BLOCK.defaultBlockState());
            // The shielding at (3,1,2) goes in before the sprayer above it at (3,2,2); the sprayer
            // faces south along the centre line toward the south doorway.
            setLocalBlock(level, origin, rotation, 3, 2, 2, size, SandStormBlocks.CRYO_SPRAYER.defaultBlockState().setValue(BlockStateProperties.FACING, Direction.SOUTH));
            // The core at (3,1,1) is enclosed by the north wall at lz 0, shielding on both sides
            // and above, and the shielding at (3,1,2) in front of it.
            setLocalBlock(level, origin, rotation, 3, 1, 1, size, SandStormBlocks.CRYO_REACTOR_CORE.defaultBlockState().setValue(CryoReactorCoreBlock.OPERATIONAL, true));
            setLocalBlock(level, origin, rotation, 3, 2, 1, size, SandStormBlocks.LEAD_SHIELDING_BLOCK.defaultBlockState());

            // Lead shielding beside the core
            setLocalBlock(level, origin, rotation, 2, 1, 1, size, SandStormBlocks.LEAD_SHIELDING_BLOCK.defaultBlockState());
            setLocalBlock(level, origin, rotation, 4, 1, 1, size, SandStormBlocks.LEAD_SHIELDING_BLOCK.defaultBlockState());

            // Iron bar container
            setLocalBlock(level, origin, rotation, 2, 1, 2, size, Blocks.IRON_BARS.defaultBlockState());
            // Bars at lx 2 and 4 on layers 1 and 2 of row 2 flank the front shielding and the
            // sprayer, forming the sides of the box in front of the core.
            setLocalBlock(level, origin, rotation, 4, 1, 2, size, Blocks.IRON_BARS.defaultBlockState());
            setLocalBlock(level, origin, rotation, 2, 2, 2, size, Blocks.IRON_BARS.defaultBlockState());
            setLocalBlock(level, origin, rotation, 4, 2, 2, size, Blocks.IRON_BARS.defaultBlockState());

            // Pressure plates in front of the core
            setLocalBlock(level, origin, rotation, 3, 1, 3, size, Blocks.HEAVY_WEIGHTED_PRESSURE_PLATE.defaultBlockState());
            // Two heavy pressure plates line the centre line at rows 3 and 4, between the sprayer
            // and the south doorway.
            setLocalBlock(level, origin, rotation, 3, 1, 4, size, Blocks.HEAVY_WEIGHTED_PRESSURE_PLATE.defaultBlockState());
            
            // Lead shielding corner blocks
            setLocalBlock(level, origin, rotation, 1, 1, 1, size, SandStormBlocks.LEAD_SHIELDING_BLOCK.defaultBlockState());
            // Corner blocks here use lead shielding, where the other rooms use chiseled
            // insulation.
            setLocalBlock(level, origin, rotation, 5, 1, 1, size, SandStormBlocks.LEAD_SHIELDING_BLOCK.defaultBlockState());
        }
    }

    /**
     * Repeatable room open north and south, whose floor drops away into a spiked pit crossed by a
     * bridge down the centre column.
     */
    public static class PermafrostChasmCrossing extends BaseCryoVaultComponent {
        @Override
        public String id() {
            return "cryo_vault_permafrost_chasm";
        }

        @Override
        public int weight() {
            return 2;
        }

        @Override
        public boolean isUnique() {
            return false;
        }

        @Override
        public DungeonSocket getSocket(DungeonDirection direction) {
            return (direction == DungeonDirection.NORTH || direction == DungeonDirection.SOUTH) ? DungeonSocket.CORRIDOR : DungeonSocket.WALL;
        }

        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildCryoShell(level, origin, rotation, size, DungeonSocket.CORRIDOR, DungeonSocket.WALL, DungeonSocket.CORRIDOR, DungeonSocket.WALL);

            // Excavate the chasm interior with ice spikes over blue ice at the bottom
            for (int lx = 1; lx <= 5; lx++) {
                for (int lz = 1; lz <= 5; lz++) {
                    setLocalBlock(level, origin, rotation, lx, 0, lz, size, Blocks.AIR.defaultBlockState());
                    setLocalBlock(level, origin, rotation, lx, -1, lz, size, Blocks.AIR.defaultBlockState());
                    setLocalBlock(level, origin, rotation, lx, -2, lz, size, SandStormBlocks.SUBGLACIAL_ICE_SPIKE.defaultBlockState());
                    setLocalBlock(level, origin, rotation, lx, -3, lz, size, Blocks.BLUE_ICE.defaultBlockState());
                }
            }

            // Brittle permafrost bridge across the center
            for (int lz = 1; lz <= 5; lz++) {
                // The bridge lies at y 1 in column 3, the centre of the north and south doorways,
                // spanning rows 1..5 over the pit with air beneath it at y 0.
                setLocalBlock(level, origin, rotation, 3, 1, lz, size, SandStormBlocks.BRITTLE_PERMAFROST.defaultBlockState());
            }

            // Packed ice corner blocks
            setLocalBlock(level, origin, rotation, 1, 1, 1, size, Blocks.PACKED_ICE.defaultBlockState());
            // The four interior corners at y 1 get packed ice with open air beneath them.
            setLocalBlock(level, origin, rotation, 5, 1, 1, size, Blocks.PACKED_ICE.defaultBlockState());
            setLocalBlock(level, origin, rotation, 1, 1, 5, size, Blocks.PACKED_ICE.defaultBlockState());
            setLocalBlock(level, origin, rotation, 5, 1, 5, size, Blocks.PACKED_ICE.defaultBlockState());
        }
    }

    /**
     * Repeatable straight corridor open north and south; its weight of 4 is the highest in this
     * catalog.
     */
    public static class CryoCorridorStraight extends BaseCryoVaultComponent {
        @Override
        public String id() {
            return "cryo_vault_corridor_straight";
        }

        @Override
        public int weight() {
            return 4;
        }

        @Override
        public boolean isUnique() {
            return false;
        }

        @Override
        public DungeonSocket getSocket(DungeonDirection direction) {
            return (direction == DungeonDirection.NORTH || direction == DungeonDirection.SOUTH) ? DungeonSocket.CORRIDOR : DungeonSocket.WALL;
        }

        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildCryoShell(level, origin, rotation, size, DungeonSocket.CORRIDOR, DungeonSocket.WALL, DungeonSocket.CORRIDOR, DungeonSocket.WALL);

            // Iron bars along both side walls
            for (int lz = 1; lz <= 5; lz++) {
                // Bars at lx 1 and 5 on layer 3 run beside both side walls for rows 1..5, leaving
                // layers 1 and 2 of the room open.
                setLocalBlock(level, origin, rotation, 1, 3, lz, size, Blocks.IRON_BARS.defaultBlockState());
                setLocalBlock(level, origin, rotation, 5, 3, lz, size, Blocks.IRON_BARS.defaultBlockState());
            }
        }
    }

    /**
     * Repeatable corner corridor open on the north and east sides.
     */
    public static class CryoCorridorCorner extends BaseCryoVaultComponent {
        @Override
        public String id() {
            return "cryo_vault_corridor_corner";
        }

        @Override
        public int weight() {
            return 3;
        }

        @Override
        public boolean isUnique() {
            return false;
        }

        @Override
        public DungeonSocket getSocket(DungeonDirection direction) {
            return (direction == DungeonDirection.NORTH || direction == DungeonDirection.EAST) ? DungeonSocket.CORRIDOR : DungeonSocket.WALL;
        }

        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildCryoShell(level, origin, rotation, size, DungeonSocket.CORRIDOR, DungeonSocket.CORRIDOR, DungeonSocket.WALL, DungeonSocket.WALL);

            // Chiseled insulation column in the closed corner
            setLocalBlock(level, origin, rotation, 1, 1, 5, size, SandStormBlocks.CHISELED_CRYO_INSULATION.defaultBlockState());
            // (1,5) is the interior corner between the closed west and south walls; the column
            // covers layers 1 and 2 there.
            setLocalBlock(level, origin, rotation, 1, 2, 5, size, SandStormBlocks.CHISELED_CRYO_INSULATION.defaultBlockState());
        }
    }

    /**
     * Repeatable junction open north, east and west, with the south side closed.
     */
    public static class CryoCorridorTJunction extends BaseCryoVaultComponent {
        @Override
        public String id() {
            return "cryo_vault_corridor_t_junction";
        }

        @Override
        public int weight() {
            return 2;
        }

        @Override
        public boolean isUnique() {
            return false;
        }

        @Override
        public DungeonSocket getSocket(DungeonDirection direction) {
            return (direction == DungeonDirection.SOUTH) ? DungeonSocket.WALL : DungeonSocket.CORRIDOR;
        }

        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildCryoShell(level, origin, rotation, size, DungeonSocket.CORRIDOR, DungeonSocket.CORRIDOR, DungeonSocket.WALL, DungeonSocket.CORRIDOR);

            // Chiseled insulation column against the closed side
            setLocalBlock(level, origin, rotation, 3, 1, 5, size, SandStormBlocks.CHISELED_CRYO_INSULATION.defaultBlockState());
            // This column at (3,5) stands against the middle of the closed south wall, where a
            // doorway would be on an open side.
            setLocalBlock(level, origin, rotation, 3, 2, 5, size, SandStormBlocks.CHISELED_CRYO_INSULATION.defaultBlockState());
        }
    }

    /**
     * Repeatable crossing open on all four sides.
     */
    public static class CryoCorridorCrossroad extends BaseCryoVaultComponent {
        @Override
        public String id() {
            return "cryo_vault_corridor_crossroad";
        }

        @Override
        public int weight() {
            return 2;
        }

        @Override
        public boolean isUnique() {
            return false;
        }

        @Override
        public DungeonSocket getSocket(DungeonDirection direction) {
            return DungeonSocket.CORRIDOR;
        }

        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildCryoShell(level, origin, rotation, size, DungeonSocket.CORRIDOR, DungeonSocket.CORRIDOR, DungeonSocket.CORRIDOR, DungeonSocket.CORRIDOR);

            // Corner pillars of the crossroad
            for (int ly = 1; ly <= 4; ly++) {
                // Pillars fill wall layers 1..4 at each interior corner, where lx and lz are each
                // 1 or 5; with size 7 these lie just outside the doorway spans 2..4.
                setLocalBlock(level, origin, rotation, 1, ly, 1, size, SandStormBlocks.CHISELED_CRYO_INSULATION.defaultBlockState());
                setLocalBlock(level, origin, rotation, 5, ly, 1, size, SandStormBlocks.CHISELED_CRYO_INSULATION.defaultBlockState());
                setLocalBlock(level, origin, rotation, 1, ly, 5, size, SandStormBlocks.CHISELED_CRYO_INSULATION.defaultBlockState());
                setLocalBlock(level, origin, rotation, 5, ly, 5, size, SandStormBlocks.CHISELED_CRYO_INSULATION.defaultBlockState());
            }
        }
    }

    /**
     * Repeatable end piece with one south corridor and a small stocked chest.
     */
    public static class CryoDeadEnd extends BaseCryoVaultComponent {
        @Override
        public String id() {
            return "cryo_vault_dead_end";
        }

        @Override
        public int weight() {
            return 1;
        }

        @Override
        public boolean isUnique() {
            return false;
        }

        @Override
        public DungeonSocket getSocket(DungeonDirection direction) {
            return (direction == DungeonDirection.SOUTH) ? DungeonSocket.CORRIDOR : DungeonSocket.WALL;
        }

        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildCryoShell(level, origin, rotation, size, DungeonSocket.WALL, DungeonSocket.WALL, DungeonSocket.CORRIDOR, DungeonSocket.WALL);

            // Loot chest at the dead end
            setLocalBlock(level, origin, rotation, 3, 1, 2, size, Blocks.CHEST.defaultBlockState().setValue(ChestBlock.FACING, Direction.SOUTH));
            // Filled right after placement, as in the seed vault, because the block entity exists
            // only once the chest is placed. Next, a sprayer at (3,2,1) faces south over the
            // chest, and a light plate fills (3,1,3) between the chest and the doorway side.
            populateDeadEndChest(level, origin, rotation, 3, 1, 2, size, random);

            // Sprayer behind the chest
            setLocalBlock(level, origin, rotation, 3, 2, 1, size, SandStormBlocks.CRYO_SPRAYER.defaultBlockState().setValue(BlockStateProperties.FACING, Direction.SOUTH));

            // Pressure plate in front of the chest
            setLocalBlock(level, origin, rotation, 3, 1, 3, size, Blocks.LIGHT_WEIGHTED_PRESSURE_PLATE.defaultBlockState());
            
            // Chiseled insulation corner blocks
            setLocalBlock(level, origin, rotation, 1, 1, 1, size, SandStormBlocks.CHISELED_CRYO_INSULATION.defaultBlockState());
            setLocalBlock(level, origin, rotation, 5, 1, 1, size, SandStormBlocks.CHISELED_CRYO_INSULATION.defaultBlockState());
        }

        /**
         * Uses the same lookup as the seed vault's chest: slots 0..2 are overwritten, and nothing
         * happens if no ChestBlockEntity is found. 4 + nextInt(4) gives 4 to 7, 8 + nextInt(8)
         * gives 8 to 15, which fits within a snowball stack of 16, and 2 + nextInt(3) gives 2 to
         * 4.
         */
        private void populateDeadEndChest(ServerLevel level, BlockPos origin, DungeonRotation rotation, int lx, int ly, int lz, int size, RandomSource random) {
            BlockPos pos = origin.offset(rotation.rotateOffset(lx, ly, lz, size));
            if (level.getBlockEntity(pos) instanceof ChestBlockEntity chest) {
                chest.setItem(0, new ItemStack(SandStormBlocks.BRITTLE_PERMAFROST.asItem(), 4 + random.nextInt(4)));
                chest.setItem(1, new ItemStack(Items.SNOWBALL, 8 + random.nextInt(8)));
                chest.setItem(2, new ItemStack(Items.IRON_INGOT, 2 + random.nextInt(3)));
            }
        }
    }

    /**
     * Repeatable filler with WALL on every side. It extends BaseDungeonComponent directly, so it
     * gets no shell, no doorway and no foundation fill below y 0.
     */
    public static class SolidRock extends BaseDungeonComponent {
        @Override
        public String id() {
            return "cryo_vault_solid_rock";
        }

        @Override
        public int weight() {
            return 1;
        }

        @Override
        public boolean isUnique() {
            return false;
        }

        @Override
        public DungeonSocket getSocket(DungeonDirection direction) {
            return DungeonSocket.WALL;
        }

        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            // Fills every cell of the size x 6 x size volume, y 0..5, with a 3D checkerboard on
            // the parity of lx + lz + ly. For example, (0,0,0) is even and gets packed ice, while
            // (0,1,0) is odd and gets insulation, so any two blocks that touch along an axis
            // always differ.
            for (int lx = 0; lx < size; lx++) {
                for (int lz = 0; lz < size; lz++) {
                    for (int ly = 0; ly <= 5; ly++) {
                        BlockState state = ((lx + lz + ly) % 2 == 0)
                                ? Blocks.PACKED_ICE.defaultBlockState()
                                : SandStormBlocks.CRYO_INSULATION.defaultBlockState();
                        setLocalBlock(level, origin, rotation, lx, ly, lz, size, state);
                    }
                }
            }
        }
    }
}
