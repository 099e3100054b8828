package com.dallano.sandstorm.content.world.dungeon;

import com.dallano.sandstorm.content.block.ClayUrnBlock;
import com.dallano.sandstorm.content.block.SandStormBlocks;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * Generates the Penhasco de Petra dungeon.
 *
 * <p>The dungeon is built with the reusable {@link ModularDungeonBuilder}
 * driven by the {@link PetraDungeonCatalog} module set and the
 * {@link PetraDungeonClutterPass} post-pass. The caller supplies the
 * grid size, so a smaller grid can be generated without forking the
 * generator.</p>
 */
public class PetraCliffDungeon {

    /**
     * This is also the source of the walkway length, ROOM_SIZE - 1 = 6 blocks.
     */
    public static final int ROOM_SIZE = 7;
    public static final int DEFAULT_GRID_WIDTH = 5;
    public static final int DEFAULT_GRID_DEPTH = 5;

    /**
     * Width of the monumental facade along its lateral axis.
     */
    public static final int FACADE_WIDTH = 23;
    /** Total height of the monumental facade. */
    public static final int FACADE_HEIGHT = 27;

    /**
     * Generates the dungeon using the standard 5x5 grid.
     *
     * @param level        server world
     * @param entranceOrigin world-space anchor where the portal opens
     * @return number of components actually instantiated
     */
    public static int generate(ServerLevel level, BlockPos entranceOrigin) {
        // The default entrance faces SOUTH.
        return generate(level, entranceOrigin, Direction.SOUTH, DEFAULT_GRID_WIDTH, DEFAULT_GRID_DEPTH);
    }

    /**
     * Generates the dungeon using an explicit grid size.
     */
    public static int generate(
            ServerLevel level,
            BlockPos entranceOrigin,
            Direction outwardFacing,
            int gridWidth,
            int gridDepth) {
        // Rolls come from the level's shared random, so each call can give a different layout.
        RandomSource random = level.getRandom();

        // 1. Build the monumental facade first, clearing space in front of it so the player can walk to the portal.
        buildMonumentalFacade(level, entranceOrigin, outwardFacing);

        // 2. Build the contiguous dungeon grid inside the cliff. The entrance room sits at the
        //    grid edge nearest the facade and connects to the portal.
        Direction inwardFacing = outwardFacing.getOpposite();
        Direction leftInwardFacing = outwardFacing.getClockWise();

        // The entrance room sits at grid (center, 0) and is linked to the portal by a carved corridor.
        int entryX = gridWidth / 2;
        int entryZ = 0;
        // The grid's cells are counted from the facade: x along leftInwardFacing, with the entrance
        // column from the portal on, and z inward, with row 0 two blocks behind the facade face
        // (behind the statue niches). turn maps that frame's north, towards the facade, onto
        // outwardFacing; the world grid is the box its cells cover.
        DungeonRotation turn = switch (outwardFacing) {
            case EAST -> DungeonRotation.CLOCKWISE_90;
            case SOUTH -> DungeonRotation.CLOCKWISE_180;
            case WEST -> DungeonRotation.CLOCKWISE_270;
            default -> DungeonRotation.NONE;
        };
        BlockPos nearCorner = entranceOrigin.relative(leftInwardFacing, -entryX * ROOM_SIZE).relative(inwardFacing, 2);
        BlockPos farCorner = nearCorner.relative(leftInwardFacing, gridWidth * ROOM_SIZE - 1).relative(inwardFacing, gridDepth * ROOM_SIZE - 1);
        BlockPos dungeonOrigin = new BlockPos(Math.min(nearCorner.getX(), farCorner.getX()), entranceOrigin.getY(), Math.min(nearCorner.getZ(), farCorner.getZ()));
        boolean sideways = outwardFacing.getAxis() == Direction.Axis.X;

        List<DungeonComponent> components = PetraDungeonCatalog.getComponents();
        Map<Long, RotatedComponent> anchors = new HashMap<>();

        // Entrance room at the first row, centered, its corridor side towards the portal.
        long entryKey = cellKey(nearCorner, dungeonOrigin, leftInwardFacing, inwardFacing, entryX, entryZ);
        // Keys pack x into the high 32 bits and z into the low 32. The 0xFFFFFFFFL mask stops a
        // negative z from sign-extending over x. Every anchor uses this packing.
        anchors.put(entryKey, new RotatedComponent(PetraDungeonCatalog.getEntranceComponent(), turn));

        // Royal Crypt at the far row, column chosen randomly, turned so that its door faces back
        // into the grid.
        int cryptX = 1 + random.nextInt(Math.max(1, gridWidth - 2));
        // cryptX is 1 + nextInt(max(1, width - 2)), which gives 1..3 for width 5 and keeps the
        // crypt off the outer columns. The max keeps the nextInt bound positive, since nextInt
        // throws on a zero or negative bound.
        int cryptZ = gridDepth - 1;
        long cryptKey = cellKey(nearCorner, dungeonOrigin, leftInwardFacing, inwardFacing, cryptX, cryptZ);
        anchors.put(cryptKey, new RotatedComponent(PetraDungeonCatalog.getRoyalCryptComponent(), DungeonRotation.values()[(turn.getSteps() + 2) % 4]));

        // Sun Altar one row in front of the crypt, on the opposite side of the grid.
        int altarX = (cryptX > gridWidth / 2) ? 1 : Math.max(1, gridWidth - 2);
        // The altar goes on the side away from the crypt. With width 5, cryptX 3 gives altarX 1,
        // and cryptX 1 or 2 gives altarX 3.
        int altarZ = gridDepth - 2;
        long altarKey = cellKey(nearCorner, dungeonOrigin, leftInwardFacing, inwardFacing, altarX, altarZ);
        anchors.put(altarKey, new RotatedComponent(PetraDungeonCatalog.getSunAltarComponent(), turn));

        DungeonClutterPass clutterPass = new PetraDungeonClutterPass();

        // The grid is built after the facade and before the walkway, so the walkway carving runs
        // last and is not overwritten by room placement.
        int roomsBuilt = ModularDungeonBuilder.build(
                level,
                dungeonOrigin,
                sideways ? gridDepth : gridWidth,
                sideways ? gridWidth : gridDepth,
                ROOM_SIZE,
                components,
                anchors,
                clutterPass,
                random);

        // 3. Connect the portal to the entrance room with a short walkway carved through the facade.
        connectPortalToVestibule(level, entranceOrigin, inwardFacing, ROOM_SIZE - 1);

        // Only rooms placed by the builder are counted. The facade and walkway are not.
        return roomsBuilt;
    }

    /**
     * Packs the world grid cell that holds cell (x, z) counted from the facade, whose first cell
     * starts at nearCorner.
     */
    private static long cellKey(BlockPos nearCorner, BlockPos dungeonOrigin, Direction lateral, Direction inward, int x, int z) {
        BlockPos centre = nearCorner.relative(lateral, x * ROOM_SIZE + 3).relative(inward, z * ROOM_SIZE + 3);
        return ((long) ((centre.getX() - dungeonOrigin.getX()) / ROOM_SIZE) << 32) | ((centre.getZ() - dungeonOrigin.getZ()) / ROOM_SIZE & 0xFFFFFFFFL);
    }

    /**
     * Carves a walkway inward from the portal opening towards the entrance room.
     * The walkway runs along the centre axis of the facade so the player can walk
     * from outside through the facade into the dungeon grid.
     */
    private static void connectPortalToVestibule(
            ServerLevel level,
            BlockPos entranceOrigin,
            Direction inwardFacing,
            int length) {
        // Steps 1..length run inward, so the walkway starts one block behind the facade face.
        for (int step = 1; step <= length; step++) {
            BlockPos stepOrigin = entranceOrigin.relative(inwardFacing, step);
            // 3-block wide, 3-block tall walkway aligned with portal centre.
            for (int dx = -1; dx <= 1; dx++) {
                for (int dy = 1; dy <= 3; dy++) {
                    Direction lateral = inwardFacing.getClockWise();
                    BlockPos corridorPos = stepOrigin.relative(lateral, dx).above(dy);
                    // Flag 2 sends the change to clients without notifying neighbours.
                    level.setBlock(corridorPos, Blocks.AIR.defaultBlockState(), 2);
                }
                // Floor and ceiling.
                Direction lateral = inwardFacing.getClockWise();
                BlockPos floorPos = stepOrigin.relative(lateral, dx);
                // The floor sits at height 0 and the ceiling at height 4, enclosing the air at
                // heights 1..3. At depths 1 and 2 this ceiling refills the top row of the portal
                // cut.
                level.setBlock(floorPos, Blocks.CUT_RED_SANDSTONE.defaultBlockState(), 2);
                BlockPos ceilingPos = stepOrigin.relative(lateral, dx).above(4);
                level.setBlock(ceilingPos, Blocks.CUT_RED_SANDSTONE.defaultBlockState(), 2);
            }
        }
    }

    /**
     * Builds a monumental facade in the Petra red-sandstone style:
     * <ul>
     *   <li>Wide 23-block body with a smooth sandstone base row.</li>
     *   <li>6 columns with bases and capitals.</li>
     *   <li>Standing statues facing outward (four total).</li>
     *   <li>Centered 3x4 portal opening along the inward axis.</li>
     *   <li>Two-band cornice (chiseled architrave + smooth band).</li>
     *   <li>Triangular pediment with recessed sides.</li>
     *   <li>Central tholos with a clay urn at the apex.</li>
     *   <li>Pre-clear zone in front so the player can walk up to the portal.</li>
     * </ul>
     *
     * @param entranceOrigin block at ground level, centered, on the cliff face.
     * @param outwardFacing direction the player approaches from.
     */
    public static void buildMonumentalFacade(ServerLevel level, BlockPos entranceOrigin, Direction outwardFacing) {
        Direction inwardFacing = outwardFacing.getOpposite();
        Direction lateral = outwardFacing.getClockWise();

        // 2 * 11 + 1 = 23 blocks, matching FACADE_WIDTH.
        final int halfWidth = 11;
        // Depths 0..3 give a body four blocks deep.
        final int exteriorShellDepth = 3; // blocks from outward face (depth=0) inward

        // 1. Clear-zone: carve away cliff in front of the portal so the player can walk up to it.
        for (int lat = -halfWidth - 1; lat <= halfWidth + 1; lat++) {
            // The clear zone is one block wider than the body on each side (lat -12..12) and three
            // blocks deep.
            for (int front = 1; front <= 3; front++) {
                for (int y = 0; y <= FACADE_HEIGHT; y++) {
                    BlockPos airPos = entranceOrigin.relative(lateral, lat).relative(outwardFacing, front).above(y);
                    // Cells that are already air are left alone.
                    if (!level.getBlockState(airPos).isAir()) level.setBlock(airPos, Blocks.AIR.defaultBlockState(), 2);
                }
            }
        }

        // 2. Solid 4-block-deep body; the outer shell is plain red sandstone, the inside is banded.
        for (int lat = -halfWidth; lat <= halfWidth; lat++) {
            for (int y = 0; y <= FACADE_HEIGHT; y++) {
                for (int depth = 0; depth <= exteriorShellDepth; depth++) {
                    BlockPos fillPos = entranceOrigin.relative(lateral, lat).relative(inwardFacing, depth).above(y);
                    BlockState fillState;
                    if (y == 0) {
                        fillState = Blocks.SMOOTH_RED_SANDSTONE.defaultBlockState();
                    } else if (depth == exteriorShellDepth || lat == -halfWidth || lat == halfWidth || y == FACADE_HEIGHT) {
                        fillState = Blocks.RED_SANDSTONE.defaultBlockState();
                    } else if ((y % 4) == 0) {
                        fillState = Blocks.CHISELED_RED_SANDSTONE.defaultBlockState();
                    } else if ((y % 3) == 0) {
                        fillState = Blocks.TERRACOTTA.defaultBlockState();
                    } else {
                        fillState = Blocks.CUT_RED_SANDSTONE.defaultBlockState();
                    }
                    level.setBlock(fillPos, fillState, 2);
                }
            }
        }

        // 3. Recess the lower facade two blocks deep (depths 0 and 1).
        for (int lat = -halfWidth + 1; lat <= halfWidth - 1; lat++) {
            // The recess stops at lat ±10, leaving the outer edges at ±11 solid. It covers heights
            // 1..12, directly under the cornice at 13.
            for (int y = 1; y <= 12; y++) {
                for (int depth = 0; depth <= 1; depth++) {
                    BlockPos recessPos = entranceOrigin.relative(lateral, lat).relative(inwardFacing, depth).above(y);
                    level.setBlock(recessPos, Blocks.AIR.defaultBlockState(), 2);
                }
            }
        }

        // 4. Columns framing the portal at 6 positions, with chiseled base and capital.
        int[] columnLats = new int[] { -10, -6, -2, 2, 6, 10 };
        // The columns run after the recess, so they stand in it at depth 0 from base (1) to
        // capital (12).
        for (int cLat : columnLats) {
            BlockPos colBase = entranceOrigin.relative(lateral, cLat).above(1);
            level.setBlock(colBase, Blocks.CHISELED_RED_SANDSTONE.defaultBlockState(), 2);
            for (int cy = 2; cy <= 11; cy++) {
                level.setBlock(entranceOrigin.relative(lateral, cLat).above(cy),
                        Blocks.CUT_RED_SANDSTONE.defaultBlockState(), 2);
            }
            // Capital
            level.setBlock(entranceOrigin.relative(lateral, cLat).above(12),
                    Blocks.CHISELED_RED_SANDSTONE.defaultBlockState(), 2);
        }

        // 5. Portal gate — 3 wide × 4 tall, cut inward through the body.
        for (int px = -1; px <= 1; px++) {
            // The cut covers depths 0..2 only. The back layer at depth 3 is opened later by the
            // walkway.
            for (int py = 1; py <= 4; py++) {
                BlockPos portalPos = entranceOrigin.relative(lateral, px).above(py);
                // Clear three depth slices: 0, 1 and 2.
                level.setBlock(portalPos, Blocks.AIR.defaultBlockState(), 2);
                level.setBlock(portalPos.relative(inwardFacing, 1), Blocks.AIR.defaultBlockState(), 2);
                level.setBlock(portalPos.relative(inwardFacing, 2), Blocks.AIR.defaultBlockState(), 2);
            }
        }

        // 6. Standing statues on shelves in the niches beside the portal.
        //    Each statue is placed with HORIZONTAL_FACING=outwardFacing so it faces visitors.
        int[] statueLats = new int[] { -8, 8 };
        for (int sLat : statueLats) {
            // The shelf is at depth 1, height 2, inside the recess and between the columns at ±6
            // and ±10.
            BlockPos shelfPos = entranceOrigin.relative(lateral, sLat).relative(inwardFacing, 1).above(2);
            level.setBlock(shelfPos, Blocks.CUT_RED_SANDSTONE.defaultBlockState(), 2);
            BlockPos statuePos = shelfPos.above();
            BlockState facing = SandStormBlocks.SANDSTONE_STATUE.defaultBlockState()
                    .setValue(BlockStateProperties.HORIZONTAL_FACING, outwardFacing);
            // Flag 3 also notifies neighbours, unlike the flag 2 writes used elsewhere.
            level.setBlock(statuePos, facing, 3);
            // The statue gets one block of clear air above it.
            level.setBlock(statuePos.above(), Blocks.AIR.defaultBlockState(), 2);
        }

        // 7. Cornice: chiseled architrave + smooth band.
        for (int lat = -halfWidth; lat <= halfWidth; lat++) {
            for (int depth = 0; depth <= 1; depth++) {
                // This row overwrites the banded fill at heights 13 and 14 on the two front
                // layers.
                BlockPos architrave = entranceOrigin.relative(lateral, lat).relative(inwardFacing, depth).above(13);
                level.setBlock(architrave, Blocks.CHISELED_RED_SANDSTONE.defaultBlockState(), 2);
                BlockPos dentil = entranceOrigin.relative(lateral, lat).relative(inwardFacing, depth).above(14);
                level.setBlock(dentil, Blocks.SMOOTH_RED_SANDSTONE.defaultBlockState(), 2);
            }
        }

        // 8. Triangular pediment: shrinking rows of cut sandstone for sloping edges.
        for (int lat = -5; lat <= 5; lat++) {
            // The pediment is a stepped triangle at depth 0. lat 0 reaches height 20, and lat ±5
            // is a single block at 15.
            int pedimentHeight = 15 + (5 - Math.abs(lat));
            for (int y = 15; y <= pedimentHeight; y++) {
                BlockPos pedimentPos = entranceOrigin.relative(lateral, lat).above(y);
                level.setBlock(pedimentPos, Blocks.CUT_RED_SANDSTONE.defaultBlockState(), 2);
            }
        }
        // Carve an upper recess at depth 0 on both sides of the center so the pediment
        // stands out against a shadowed background.
        for (int lat = -halfWidth + 2; lat <= halfWidth - 2; lat++) {
            for (int y = 15; y <= 24; y++) {
                if (Math.abs(lat) > 3 && (Math.abs(lat) > 5 || y > 20 - Math.abs(lat))) {
                    BlockPos upperRecess = entranceOrigin.relative(lateral, lat).relative(inwardFacing, 0).above(y);
                    level.setBlock(upperRecess, Blocks.AIR.defaultBlockState(), 2);
                }
            }
        }

        // 9. Upper statues flanking the pediment, facing outward.
        int[] cornerStatueLats = new int[] { -7, 7 };
        // The statues sit at depth 1, behind the recessed depth-0 layer, on the body block at
        // height 16.
        for (int cLat : cornerStatueLats) {
            BlockPos statuePos = entranceOrigin.relative(lateral, cLat)
                    .relative(inwardFacing, 1)
                    .above(17);
            BlockState facing = SandStormBlocks.SANDSTONE_STATUE.defaultBlockState()
                    .setValue(BlockStateProperties.HORIZONTAL_FACING, outwardFacing);
            level.setBlock(statuePos, facing, 3);
        }

        // 10. Central tholos at the peak of the pediment.
        for (int lat = -2; lat <= 2; lat++) {
            // The tholos overwrites the centre of the pediment, with chiseled rings at heights 16
            // and 23.
            for (int y = 16; y <= 23; y++) {
                BlockPos tholosPos = entranceOrigin.relative(lateral, lat).above(y);
                BlockState tholosState;
                if (y == 16 || y == 23) {
                    tholosState = Blocks.CHISELED_RED_SANDSTONE.defaultBlockState();
                } else {
                    tholosState = Blocks.CUT_RED_SANDSTONE.defaultBlockState();
                }
                level.setBlock(tholosPos, tholosState, 2);
            }
        }
        // This opens a two-block niche at heights 18–19 in the tholos centre.
        BlockPos tholosNiche = entranceOrigin.above(18);
        level.setBlock(tholosNiche, Blocks.AIR.defaultBlockState(), 2);
        level.setBlock(tholosNiche.above(), Blocks.AIR.defaultBlockState(), 2);

        // 11. Clay urn on a chiseled pedestal at the apex.
        BlockPos urnPedestal = entranceOrigin.above(24);
        level.setBlock(urnPedestal, Blocks.CHISELED_RED_SANDSTONE.defaultBlockState(), 2);
        // The urn is at height 25, still below FACADE_HEIGHT, so the body block at 26 stays above
        // it.
        BlockPos urnPos = entranceOrigin.above(25);
        BlockState urnState = SandStormBlocks.CLAY_URN.defaultBlockState().setValue(ClayUrnBlock.FACING, outwardFacing);
        level.setBlock(urnPos, urnState, 3);
    }
}
