/*
 * Defines the Military Lab's dungeon pieces and hands them out as one list: four template-backed
 * pieces made as NbtDungeonComponent, each holding a code-built fallback, plus eleven rooms and a
 * solid filler built entirely in code. Every code-built room except SolidRock extends
 * BaseMilitaryComponent; its build first calls buildMilitaryShell with the same corridor sides its
 * getSocket reports, then places decor at local coordinates through setLocalBlock. The decor
 * positions 1 to 5 are the interior just inside the walls when size is 7. Rooms with chests set
 * the chest first, then find its block entity at the world position given by rotation.rotateOffset
 * and fill it. The four fallbacks are the only unique pieces, each with weight 1.
 */
package com.dallano.sandstorm.content.world.dungeon;

import com.dallano.sandstorm.content.block.QuantumSleeperPodBlock;
import com.dallano.sandstorm.content.block.RustingBlock;
import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.item.SandStormItems;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

/**
 * Catalog of structural dungeon components for the Military Lab.
 */
public class MilitaryLabCatalog {

    /**
     * Returns an unmodifiable List.of with sixteen components: the four template-based ones from
     * the factory methods below and one new instance of each code-built room. Nothing is cached,
     * so each call builds fresh objects, including a fresh fallback inside each template
     * component.
     */
    public static List<DungeonComponent> getComponents() {
        return List.of(
                getEntranceComponent(),
                getStairwellDownComponent(),
                getStairwellUpComponent(),
                new CorridorStraight(),
                new CorridorCorner(),
                new CorridorTJunction(),
                new CorridorCrossroad(),
                new DeadEnd(),
                new SpecimenContainment(),
                new BallisticsTesting(),
                new TacticalCommand(),
                new MilitaryArmory(),
                new CryoStasis(),
                new PowerSubstation(),
                getClassifiedVaultComponent(),
                new SolidRock()
        );
    }

    // --- Structure Template Based Components ---

    public static DungeonComponent getEntranceComponent() {
        Identifier id = Identifier.fromNamespaceAndPath("sandstorm", "military_lab/military_lab_entrance");
        // Only the south side is a corridor, the same side EntranceAirlockFallback.getSocket
        // reports, so the template and its fallback expose the same opening. Map.of gives an
        // unmodifiable map and throws on a duplicate key when built.
        Map<DungeonDirection, DungeonSocket> sockets = Map.of(
                DungeonDirection.NORTH, DungeonSocket.WALL,
                DungeonDirection.EAST, DungeonSocket.WALL,
                DungeonDirection.SOUTH, DungeonSocket.CORRIDOR,
                DungeonDirection.WEST, DungeonSocket.WALL
        );
        // The id string, weight 1 and true repeat the fallback's id(), weight() and isUnique(), so
        // the template component and the fallback it carries describe the same piece.
        return new NbtDungeonComponent("military_lab_entrance", id, 1, true, sockets, new EntranceAirlockFallback());
    }

    public static DungeonComponent getStairwellDownComponent() {
        Identifier id = Identifier.fromNamespaceAndPath("sandstorm", "military_lab/military_lab_stairwell_down");
        // All four sides are corridor, matching StairwellDownFallback.getSocket, which returns
        // CORRIDOR for every direction.
        Map<DungeonDirection, DungeonSocket> sockets = Map.of(
                DungeonDirection.NORTH, DungeonSocket.CORRIDOR,
                DungeonDirection.EAST, DungeonSocket.CORRIDOR,
                DungeonDirection.SOUTH, DungeonSocket.CORRIDOR,
                DungeonDirection.WEST, DungeonSocket.CORRIDOR
        );
        // Same pattern as the entrance: id, weight 1 and unique flag match StairwellDownFallback,
        // which is passed in as the fallback.
        return new NbtDungeonComponent("military_lab_stairwell_down", id, 1, true, sockets, new StairwellDownFallback());
    }

    public static DungeonComponent getStairwellUpComponent() {
        Identifier id = Identifier.fromNamespaceAndPath("sandstorm", "military_lab/military_lab_stairwell_up");
        // All four sides are corridor, matching StairwellUpFallback.getSocket.
        Map<DungeonDirection, DungeonSocket> sockets = Map.of(
                DungeonDirection.NORTH, DungeonSocket.CORRIDOR,
                DungeonDirection.EAST, DungeonSocket.CORRIDOR,
                DungeonDirection.SOUTH, DungeonSocket.CORRIDOR,
                DungeonDirection.WEST, DungeonSocket.CORRIDOR
        );
        return new NbtDungeonComponent("military_lab_stairwell_up", id, 1, true, sockets, new StairwellUpFallback());
    }

    public static DungeonComponent getClassifiedVaultComponent() {
        Identifier id = Identifier.fromNamespaceAndPath("sandstorm", "military_lab/military_lab_classified_vault");
        // Only the south side is a corridor, matching ClassifiedVaultFallback.getSocket and the
        // sides its build passes to the shell.
        Map<DungeonDirection, DungeonSocket> sockets = Map.of(
                DungeonDirection.NORTH, DungeonSocket.WALL,
                DungeonDirection.EAST, DungeonSocket.WALL,
                DungeonDirection.SOUTH, DungeonSocket.CORRIDOR,
                DungeonDirection.WEST, DungeonSocket.WALL
        );
        // The id, weight 1 and unique flag repeat ClassifiedVaultFallback's id(), weight() and
        // isUnique().
        return new NbtDungeonComponent("military_lab_classified_vault", id, 1, true, sockets, new ClassifiedVaultFallback());
    }

    // --- Base Component for Military Models ---
    public abstract static class BaseMilitaryComponent extends BaseDungeonComponent {
        /**
         * Builds the shared room box in one pass over every (lx, lz) column of a size-by-size
         * cell: floor at ly 0, up to three foundation blocks under it, ceiling at ly 5, a top
         * layer at ly 6, and walls or cleared air at ly 1 to 4, then the center lamp. The four
         * socket arguments, in north, east, south, west order, only choose the floor vent lines
         * and the doorway openings, so a caller must pass the same sides its getSocket reports.
         * Callers must place decor after this returns, because it overwrites every interior cell
         * from ly 1 to 4 with air.
         */
        protected void buildMilitaryShell(ServerLevel level, BlockPos origin, DungeonRotation rotation, int size, 
                DungeonSocket north, DungeonSocket east, DungeonSocket south, DungeonSocket west) {
            
            // midMin to midMax is the three-cell band centered on each wall that a doorway opens.
            // For size 7 they are 2 and 4 around the middle cell 3; for size 8 they are 3 and 5
            // around index 4, still three wide.
            int midMin = (size / 2) - 1;
            int midMax = (size / 2) + 1;
            
            for (int lx = 0; lx < size; lx++) {
                for (int lz = 0; lz < size; lz++) {
                    // 1. Floor (Level 0) with center corridor strips and procedural rust
                    boolean isCenterline = (lx == size / 2 && (north == DungeonSocket.CORRIDOR || south == DungeonSocket.CORRIDOR)) 
                                        || (lz == size / 2 && (east == DungeonSocket.CORRIDOR || west == DungeonSocket.CORRIDOR));
                    
                    BlockState floorState;
                    // A column counts as centerline when it lies on lx = size / 2 and the north or
                    // south side is a corridor, or on lz = size / 2 and the east or west side is
                    // one. Only centerline cells where lx + lz is even become grates: with size 7
                    // and a south corridor, (3, 1) has sum 4 and gets a grate, while (3, 2) has
                    // sum 5 and falls through to armor plate.
                    if (isCenterline && (lx + lz) % 2 == 0) {
                        // Vent grate with light rust
                        int rustVal = ((lx + lz) % 4 == 0) ? 1 : 0;
                        // Grates whose lx + lz is a multiple of 4 get rust 1: (3, 1) with sum 4
                        // rusts, (3, 3) with sum 6 stays plain.
                        floorState = (rustVal > 0)
                                ? SandStormBlocks.STEEL_VENT_GRATE.defaultBlockState().setValue(RustingBlock.RUST, 1)
                                : SandStormBlocks.STEEL_VENT_GRATE.defaultBlockState();
                    } else {
                        // Procedural rust for armor plate floors
                        int hash = (lx * 3 + lz * 5);
                        // The plate hash lx*3 + lz*5 is tested modulo 6 before modulo 4, so a hash
                        // divisible by both, such as 0 or 12, takes rust 2. Examples: (2, 0) gives
                        // 6 and rust 2; (0, 4) gives 20, which is 2 mod 6 and 0 mod 4, so rust 1;
                        // (3, 2) gives 19 and stays plain.
                        if (hash % 6 == 0) {
                            floorState = SandStormBlocks.MILITARY_ARMOR_PLATE.defaultBlockState().setValue(RustingBlock.RUST, 2);
                        } else if (hash % 4 == 0) {
                            floorState = SandStormBlocks.MILITARY_ARMOR_PLATE.defaultBlockState().setValue(RustingBlock.RUST, 1);
                        } else {
                            floorState = SandStormBlocks.MILITARY_ARMOR_PLATE.defaultBlockState();
                        }
                    }
                    setLocalBlock(level, origin, rotation, lx, 0, lz, size, floorState);

                    // Fill air gaps below the floor with varied rust
                    BlockPos worldFloor = origin.offset(rotation.rotateOffset(lx, 0, lz, size));
                    // Up to three blocks straight under the rotated floor position are filled. The
                    // world position is built from origin plus rotation.rotateOffset, the same
                    // mapping the chest fillers use, because level.setBlock takes world
                    // coordinates rather than local ones.
                    for (int fy = 1; fy <= 3; fy++) {
                        BlockPos foundationPos = worldFloor.below(fy);
                        // Only air is replaced, so terrain under the room stays as it is. A floor
                        // hanging over a cave gets at most three blocks of support, and any deeper
                        // gap is left open.
                        if (level.getBlockState(foundationPos).isAir()) {
                            // Each fill block draws its rust from RustingBlock.selectRuinRust with
                            // the level's random source, so this layer varies between builds while
                            // the patterned floor, ceiling and walls repeat exactly. Flag 2 sends
                            // the change to clients without triggering neighbor updates.
                            level.setBlock(foundationPos, 
                                    SandStormBlocks.MILITARY_ARMOR_PLATE.defaultBlockState()
                                            .setValue(RustingBlock.RUST, RustingBlock.selectRuinRust(level.getRandom())), 
                                    2);
                        }
                    }

                    // 2. Ceiling (Level 5) with vents in center and procedural rust
                    BlockState ceilingState;
                    // The ceiling vent cross covers both center lines whatever the sockets are,
                    // unlike the floor grates; for size 7 that is the 13 cells with lx = 3 or lz =
                    // 3.
                    if (lx == size / 2 || lz == size / 2) {
                        // Reinforced vent duct with light rust
                        int rustVal = ((lx + lz) % 3 == 0) ? 1 : 0;
                        // Ceiling vents get rust 1 when lx + lz is a multiple of 3: (3, 0) rusts,
                        // (3, 1) with sum 4 stays plain.
                        ceilingState = (rustVal > 0) 
                                ? SandStormBlocks.REINFORCED_VENT_DUCT.defaultBlockState().setValue(RustingBlock.RUST, 1)
                                : SandStormBlocks.REINFORCED_VENT_DUCT.defaultBlockState();
                    } else {
                        // Procedural rust for solid ceiling
                        int hash = (lx * 2 + lz);
                        // The solid ceiling hash lx*2 + lz checks modulo 5 first, then modulo 3.
                        // (0, 0) gives 0 and rust 2, (1, 1) gives 3 and rust 1, (1, 0) gives 2 and
                        // stays plain, and (5, 5) gives 15, which takes rust 2 because the modulo
                        // 5 test comes first.
                        if (hash % 5 == 0) {
                            ceilingState = SandStormBlocks.MILITARY_ARMOR_PLATE.defaultBlockState().setValue(RustingBlock.RUST, 2);
                        } else if (hash % 3 == 0) {
                            ceilingState = SandStormBlocks.MILITARY_ARMOR_PLATE.defaultBlockState().setValue(RustingBlock.RUST, 1);
                        } else {
                            ceilingState = SandStormBlocks.MILITARY_ARMOR_PLATE.defaultBlockState();
                        }
                    }
                    setLocalBlock(level, origin, rotation, lx, 5, lz, size, ceilingState);
                    // The layer at ly 6 covers every column with randomly rusted plate, giving a
                    // two-thick roof. Together with the floor at ly 0 the shell spans seven
                    // levels, the same height SolidRock fills for a size-7 cell.
                    setLocalBlock(level, origin, rotation, lx, 6, lz, size, 
                            SandStormBlocks.MILITARY_ARMOR_PLATE.defaultBlockState().setValue(RustingBlock.RUST, RustingBlock.selectRuinRust(level.getRandom())));

                    // 3. Walls (Levels 1 to 4)
                    for (int ly = 1; ly <= 4; ly++) {
                        // The edge flags depend only on lx and lz but are recomputed for each ly;
                        // a corner cell sets two of them at once.
                        boolean isNorthWall = (lz == 0);
                        boolean isSouthWall = (lz == size - 1);
                        boolean isWestWall = (lx == 0);
                        boolean isEastWall = (lx == size - 1);
                        
                        // Every non-edge column is cleared from ly 1 to 4, removing terrain and
                        // anything placed earlier inside the room, which is why each subclass
                        // calls the shell before its own decor.
                        if (!(isNorthWall || isSouthWall || isWestWall || isEastWall)) {
                            // Not a wall position: the interior is cleared to air, carving the
                            // room out of the terrain.
                            setLocalBlock(level, origin, rotation, lx, ly, lz, size, Blocks.AIR.defaultBlockState());
                            continue;
                        }

                        // Check if this coordinate should be open (doorway)
                        boolean isDoorway = false;
                        // A doorway opens only on a corridor side, only inside the midMin to
                        // midMax band and only for ly 1 to 3, so ly 4 stays as a lintel over a
                        // 3-by-3 opening. Corners never open for size 7, since their lx or lz of 0
                        // or 6 lies outside 2 to 4. The else-if chain stops at the first match,
                        // which is enough because any single match opens the cell.
                        if (isNorthWall && north == DungeonSocket.CORRIDOR && lx >= midMin && lx <= midMax && ly <= 3) {
                            isDoorway = true;
                        } else if (isSouthWall && south == DungeonSocket.CORRIDOR && lx >= midMin && lx <= midMax && ly <= 3) {
                            isDoorway = true;
                        } else if (isEastWall && east == DungeonSocket.CORRIDOR && lz >= midMin && lz <= midMax && ly <= 3) {
                            isDoorway = true;
                        } else if (isWestWall && west == DungeonSocket.CORRIDOR && lz >= midMin && lz <= midMax && ly <= 3) {
                            isDoorway = true;
                        }

                        // Doorway cells are written as air rather than skipped, so terrain
                        // standing in the opening is cleared as well.
                        if (isDoorway) {
                            setLocalBlock(level, origin, rotation, lx, ly, lz, size, Blocks.AIR.defaultBlockState());
                        } else {
                            // Solid wall with rich, varied industrial aesthetics & procedural rust
                            BlockState wallState;
                            if (ly == 1) {
                                // The ly 1 band uses (lx + lz) mod 4: 0 gives rust 2, 1 gives rust
                                // 1, 2 and 3 stay plain. For example (0, 4) gives 0 and rust 2,
                                // and (0, 5) gives 1 and rust 1.
                                int hash = (lx + lz) % 4;
                                wallState = hash == 0 ? SandStormBlocks.MILITARY_ARMOR_PLATE.defaultBlockState().setValue(RustingBlock.RUST, 2) :
                                            hash == 1 ? SandStormBlocks.MILITARY_ARMOR_PLATE.defaultBlockState().setValue(RustingBlock.RUST, 1) :
                                            SandStormBlocks.MILITARY_ARMOR_PLATE.defaultBlockState();
                            } else if (ly == 2) {
                                // The ly 2 band is hazard stripe; (lx*2 + lz) mod 4 gives rust 2
                                // for 0, rust 1 for 1 or 2, and plain only for 3. For example (6,
                                // 1) gives 13, which is 1 mod 4, so rust 1.
                                int hash = (lx * 2 + lz) % 4;
                                wallState = hash == 0 ? SandStormBlocks.HAZARD_STRIPE_BLOCK.defaultBlockState().setValue(RustingBlock.RUST, 2) :
                                            (hash == 1 || hash == 2) ? SandStormBlocks.HAZARD_STRIPE_BLOCK.defaultBlockState().setValue(RustingBlock.RUST, 1) :
                                            SandStormBlocks.HAZARD_STRIPE_BLOCK.defaultBlockState();
                            } else if (ly == 3) {
                                // The ly 3 band uses (lx*3 + lz) mod 5: residues 0 and 1 give rust
                                // 2, 2 gives rust 1, 3 and 4 stay plain. For example (0, 2) gives
                                // rust 1, and (6, 0) gives 18, which is 3 mod 5, so plain.
                                int hash = (lx * 3 + lz) % 5;
                                wallState = hash == 0 ? SandStormBlocks.MILITARY_ARMOR_PLATE.defaultBlockState().setValue(RustingBlock.RUST, 2) :
                                            hash == 1 ? SandStormBlocks.MILITARY_ARMOR_PLATE.defaultBlockState().setValue(RustingBlock.RUST, 2) :
                                            hash == 2 ? SandStormBlocks.MILITARY_ARMOR_PLATE.defaultBlockState().setValue(RustingBlock.RUST, 1) :
                                            SandStormBlocks.MILITARY_ARMOR_PLATE.defaultBlockState();
                            } else { // ly == 4
                                // The top wall row alternates vent duct and plate by the parity of
                                // lx + lz, with no rust on either: (0, 0) is a duct and (0, 1) a
                                // plate.
                                wallState = ((lx + lz) % 2 == 0) ? SandStormBlocks.REINFORCED_VENT_DUCT.defaultBlockState() : SandStormBlocks.MILITARY_ARMOR_PLATE.defaultBlockState();
                            }
                            setLocalBlock(level, origin, rotation, lx, ly, lz, size, wallState);
                        }
                    }
                }
            }
            
            // Overhead light at the center of the ceiling
            setLocalBlock(level, origin, rotation, size / 2, 5, size / 2, size, Blocks.REDSTONE_LAMP.defaultBlockState().setValue(BlockStateProperties.LIT, true));
            // The lamp and this redstone block replace the ceiling vent and top plate that the
            // loop put on the center column, so both must be placed after the loop. A redstone
            // block powers blocks next to it, which keeps the lamp below lit; the lamp is also
            // placed with LIT already true.
            setLocalBlock(level, origin, rotation, size / 2, 6, size / 2, size, Blocks.REDSTONE_BLOCK.defaultBlockState());
        }
    }

    // --- Specific Fallbacks with Rich Decorations ---

    public static class EntranceAirlockFallback extends BaseMilitaryComponent {
        @Override
        public String id() { return "military_lab_entrance"; }
        @Override
        public int weight() { return 1; }
        @Override
        public boolean isUnique() { return true; }
        @Override
        public DungeonSocket getSocket(DungeonDirection direction) {
            // Only south is a corridor. This must agree with the socket map in
            // getEntranceComponent and with the sides passed to the shell below.
            return direction == DungeonDirection.SOUTH ? DungeonSocket.CORRIDOR : DungeonSocket.WALL;
        }

        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            // Sides go in north, east, south, west order, so only the south wall gets a doorway.
            buildMilitaryShell(level, origin, rotation, size, DungeonSocket.WALL, DungeonSocket.WALL, DungeonSocket.CORRIDOR, DungeonSocket.WALL);
            
            // Airlock controls
            setLocalBlock(level, origin, rotation, 1, 1, 1, size, SandStormBlocks.TACTICAL_RADAR_CONSOLE.defaultBlockState());
            // A two-high console stack stands in the north-west inner corner at (1, 1); with size
            // 7, coordinates 1 to 5 are the cells just inside the walls at 0 and 6.
            setLocalBlock(level, origin, rotation, 1, 2, 1, size, SandStormBlocks.TACTICAL_RADAR_CONSOLE.defaultBlockState());
            
            // Supply crates
            setLocalBlock(level, origin, rotation, 5, 1, 1, size, SandStormBlocks.MILITARY_MUNITIONS_CRATE.defaultBlockState());
            // Three crates form an L in the north-east corner: two stacked at (5, 1) and one
            // beside them at (5, 2).
            setLocalBlock(level, origin, rotation, 5, 2, 1, size, SandStormBlocks.MILITARY_MUNITIONS_CRATE.defaultBlockState());
            setLocalBlock(level, origin, rotation, 5, 1, 2, size, SandStormBlocks.MILITARY_MUNITIONS_CRATE.defaultBlockState());
            
            // Heavy blast doors / markers
            setLocalBlock(level, origin, rotation, 1, 1, 5, size, SandStormBlocks.MILITARY_ARMOR_PLATE.defaultBlockState().setValue(RustingBlock.RUST, 2));
            // Both plates sit on the row just inside the south wall, one on each side of the
            // 2-to-4 doorway band; the west one has rust 2 and the east one none.
            setLocalBlock(level, origin, rotation, 5, 1, 5, size, SandStormBlocks.MILITARY_ARMOR_PLATE.defaultBlockState());
        }
    }

    /**
     * Straight corridor open north and south; its weight of 25 is the highest in the catalog.
     */
    public static class CorridorStraight extends BaseMilitaryComponent {
        @Override
        public String id() { return "military_lab_corridor_straight"; }
        @Override
        public int weight() { return 25; }
        @Override
        public boolean isUnique() { return false; }
        @Override
        public DungeonSocket getSocket(DungeonDirection direction) {
            // North and south are corridors and east and west are walls, the same sides given to
            // the shell in build.
            return (direction == DungeonDirection.NORTH || direction == DungeonDirection.SOUTH) 
                    ? DungeonSocket.CORRIDOR : DungeonSocket.WALL;
        }

        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildMilitaryShell(level, origin, rotation, size, DungeonSocket.CORRIDOR, DungeonSocket.WALL, DungeonSocket.CORRIDOR, DungeonSocket.WALL);
            
            // Cable trays / pipes along the walls
            for (int z = 1; z <= 5; z++) {
                // Pipes run two high along both side walls, x 1 and x 5, for z 1 to 5: twenty
                // blocks in all, clear of the 2-to-4 center band.
                setLocalBlock(level, origin, rotation, 1, 1, z, size, SandStormBlocks.FIBERGLASS_CHEMICAL_PIPE.defaultBlockState());
                setLocalBlock(level, origin, rotation, 1, 2, z, size, SandStormBlocks.FIBERGLASS_CHEMICAL_PIPE.defaultBlockState());
                setLocalBlock(level, origin, rotation, 5, 1, z, size, SandStormBlocks.FIBERGLASS_CHEMICAL_PIPE.defaultBlockState());
                setLocalBlock(level, origin, rotation, 5, 2, z, size, SandStormBlocks.FIBERGLASS_CHEMICAL_PIPE.defaultBlockState());
            }
            
            // Sleek corridor decor
            setLocalBlock(level, origin, rotation, 1, 1, 3, size, SandStormBlocks.MILITARY_MUNITIONS_CRATE.defaultBlockState());
            // The two crates overwrite pipe blocks at ly 1, at (1, 3) and (5, 4), leaving a gap in
            // each lower run; they come after the loop so that they replace the pipes.
            setLocalBlock(level, origin, rotation, 5, 1, 4, size, SandStormBlocks.MILITARY_MUNITIONS_CRATE.defaultBlockState());
            
            // postProcessPipes runs last, after the crates, so it sees this room's final set of
            // pipe blocks.
            postProcessPipes(level, origin, rotation, size);
        }
    }

    /**
     * Corner piece open north and east, weight 15.
     */
    public static class CorridorCorner extends BaseMilitaryComponent {
        @Override
        public String id() { return "military_lab_corridor_corner"; }
        @Override
        public int weight() { return 15; }
        @Override
        public boolean isUnique() { return false; }
        @Override
        public DungeonSocket getSocket(DungeonDirection direction) {
            return (direction == DungeonDirection.NORTH || direction == DungeonDirection.EAST) 
                    ? DungeonSocket.CORRIDOR : DungeonSocket.WALL;
        }

        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            // With north and east as corridors, the floor grate lines run along both lx = 3 and lz
            // = 3, and doorways open in the north and east walls.
            buildMilitaryShell(level, origin, rotation, size, DungeonSocket.CORRIDOR, DungeonSocket.CORRIDOR, DungeonSocket.WALL, DungeonSocket.WALL);
            
            // Freight crates
            setLocalBlock(level, origin, rotation, 1, 1, 5, size, SandStormBlocks.MILITARY_MUNITIONS_CRATE.defaultBlockState());
            // The crates form an L in the south-west inner corner, two high at (1, 5) and one at
            // (2, 5), away from both doorways; the console takes the north-west corner.
            setLocalBlock(level, origin, rotation, 1, 2, 5, size, SandStormBlocks.MILITARY_MUNITIONS_CRATE.defaultBlockState());
            setLocalBlock(level, origin, rotation, 2, 1, 5, size, SandStormBlocks.MILITARY_MUNITIONS_CRATE.defaultBlockState());
            
            // Corner console
            setLocalBlock(level, origin, rotation, 1, 1, 1, size, SandStormBlocks.TACTICAL_RADAR_CONSOLE.defaultBlockState());
        }
    }

    /**
     * T-junction open on every side but west, weight 12.
     */
    public static class CorridorTJunction extends BaseMilitaryComponent {
        @Override
        public String id() { return "military_lab_corridor_t_junction"; }
        @Override
        public int weight() { return 12; }
        @Override
        public boolean isUnique() { return false; }
        @Override
        public DungeonSocket getSocket(DungeonDirection direction) {
            return (direction == DungeonDirection.WEST) ? DungeonSocket.WALL : DungeonSocket.CORRIDOR;
        }

        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildMilitaryShell(level, origin, rotation, size, DungeonSocket.CORRIDOR, DungeonSocket.CORRIDOR, DungeonSocket.CORRIDOR, DungeonSocket.WALL);
            
            // The west wall stays solid, so this two-high console stack at (1, 3) stands against
            // the middle of that wall, where the other walls have their doorways.
            setLocalBlock(level, origin, rotation, 1, 1, 3, size, SandStormBlocks.TACTICAL_RADAR_CONSOLE.defaultBlockState());
            setLocalBlock(level, origin, rotation, 1, 2, 3, size, SandStormBlocks.TACTICAL_RADAR_CONSOLE.defaultBlockState());
            
            // The two crates take the west inner corners, one on each side of the console stack.
            setLocalBlock(level, origin, rotation, 1, 1, 1, size, SandStormBlocks.MILITARY_MUNITIONS_CRATE.defaultBlockState());
            setLocalBlock(level, origin, rotation, 1, 1, 5, size, SandStormBlocks.MILITARY_MUNITIONS_CRATE.defaultBlockState());
        }
    }

    /**
     * Crossroad open on all four sides, weight 8.
     */
    public static class CorridorCrossroad extends BaseMilitaryComponent {
        @Override
        public String id() { return "military_lab_corridor_crossroad"; }
        @Override
        public int weight() { return 8; }
        @Override
        public boolean isUnique() { return false; }
        @Override
        public DungeonSocket getSocket(DungeonDirection direction) { return DungeonSocket.CORRIDOR; }

        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildMilitaryShell(level, origin, rotation, size, DungeonSocket.CORRIDOR, DungeonSocket.CORRIDOR, DungeonSocket.CORRIDOR, DungeonSocket.CORRIDOR);
            
            // Heavy cover boxes at crossroads
            setLocalBlock(level, origin, rotation, 1, 1, 1, size, SandStormBlocks.MILITARY_ARMOR_PLATE.defaultBlockState().setValue(RustingBlock.RUST, 2));
            // Cover blocks stand in the four inner corners, all outside the 2-to-4 doorway bands;
            // the north-west (1, 1) and south-east (5, 5) ones have rust 2, the other two none.
            setLocalBlock(level, origin, rotation, 5, 1, 1, size, SandStormBlocks.MILITARY_ARMOR_PLATE.defaultBlockState());
            setLocalBlock(level, origin, rotation, 1, 1, 5, size, SandStormBlocks.MILITARY_ARMOR_PLATE.defaultBlockState());
            setLocalBlock(level, origin, rotation, 5, 1, 5, size, SandStormBlocks.MILITARY_ARMOR_PLATE.defaultBlockState().setValue(RustingBlock.RUST, 2));
        }
    }

    /**
     * Dead end open only to the south; the one code-built room besides the armory and vault that
     * holds a filled chest.
     */
    public static class DeadEnd extends BaseMilitaryComponent {
        @Override
        public String id() { return "military_lab_dead_end"; }
        @Override
        public int weight() { return 10; }
        @Override
        public boolean isUnique() { return false; }
        @Override
        public DungeonSocket getSocket(DungeonDirection direction) {
            return (direction == DungeonDirection.SOUTH) ? DungeonSocket.CORRIDOR : DungeonSocket.WALL;
        }

        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildMilitaryShell(level, origin, rotation, size, DungeonSocket.WALL, DungeonSocket.WALL, DungeonSocket.CORRIDOR, DungeonSocket.WALL);
            
            // Safety crate stacks
            for (int x = 1; x <= 5; x++) {
                // The row runs across lz 2 from x 1 to 5. At ly 1, even x gets a crate and odd x a
                // rust-2 plate; at ly 2, even x gets rust-1 hazard stripe and odd x plain stripe.
                // The row spans the full interior width, between the chest at z 1 and the south
                // doorway.
                setLocalBlock(level, origin, rotation, x, 1, 2, size, 
                        x % 2 == 0 ? SandStormBlocks.MILITARY_MUNITIONS_CRATE.defaultBlockState() : SandStormBlocks.MILITARY_ARMOR_PLATE.defaultBlockState().setValue(RustingBlock.RUST, 2));
                setLocalBlock(level, origin, rotation, x, 2, 2, size, 
                        x % 2 == 0 ? SandStormBlocks.HAZARD_STRIPE_BLOCK.defaultBlockState().setValue(RustingBlock.RUST, 1) : SandStormBlocks.HAZARD_STRIPE_BLOCK.defaultBlockState());
            }
            
            // Loot chest
            setLocalBlock(level, origin, rotation, 3, 1, 1, size, 
                    Blocks.CHEST.defaultBlockState().setValue(ChestBlock.FACING, Direction.SOUTH));
            // setLocalBlock turns the chest's facing with the room, as it does the stairwell
            // ladders'. Filling must come after the placement, because the chest's block entity is
            // only there once the chest is set.
            populateChest(level, origin, rotation, 3, 1, 1, size, random);
        }

        /**
         * Finds the chest by the same origin plus rotateOffset mapping the shell uses for its
         * foundation, since block entities are looked up by world position. If no ChestBlockEntity
         * is found there, nothing is filled.
         */
        private void populateChest(ServerLevel level, BlockPos origin, DungeonRotation rotation, int lx, int ly, int lz, int size, RandomSource random) {
            BlockPos pos = origin.offset(rotation.rotateOffset(lx, ly, lz, size));
            if (level.getBlockEntity(pos) instanceof ChestBlockEntity chest) {
                // Each slot index is drawn with nextInt over the container size, so two stacks can
                // draw the same slot, and the later setItem then replaces the earlier stack. 8 +
                // nextInt(12) gives 8 to 19 kinetic slugs; 2 + nextInt(3) gives 2 to 4 circuit
                // boards.
                chest.setItem(random.nextInt(chest.getContainerSize()), new ItemStack(SandStormItems.KINETIC_SLUG, 8 + random.nextInt(12)));
                chest.setItem(random.nextInt(chest.getContainerSize()), new ItemStack(SandStormItems.CIRCUIT_BOARD, 2 + random.nextInt(3)));
                // On about half of builds a third stack of 1 or 2 titanium composite is added,
                // also into a randomly drawn slot.
                if (random.nextBoolean()) {
                    chest.setItem(random.nextInt(chest.getContainerSize()), new ItemStack(SandStormItems.TITANIUM_CHITIN_COMPOSITE, 1 + random.nextInt(2)));
                }
            }
        }
    }

    /**
     * Specimen room open only to the south, weight 10.
     */
    public static class SpecimenContainment extends BaseMilitaryComponent {
        @Override
        public String id() { return "military_lab_specimen_containment"; }
        @Override
        public int weight() { return 10; }
        @Override
        public boolean isUnique() { return false; }
        @Override
        public DungeonSocket getSocket(DungeonDirection direction) {
            return (direction == DungeonDirection.SOUTH) ? DungeonSocket.CORRIDOR : DungeonSocket.WALL;
        }

        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildMilitaryShell(level, origin, rotation, size, DungeonSocket.WALL, DungeonSocket.WALL, DungeonSocket.CORRIDOR, DungeonSocket.WALL);
            
            // Center glass containment portal
            setLocalBlock(level, origin, rotation, 3, 1, 3, size, SandStormBlocks.AMNIOTIC_INCUBATOR.defaultBlockState());
            // Together with the incubator below, these form a four-high column at the center (3,
            // 3): incubator at ly 1, two alloy windows, then a vent duct at ly 4 just under the
            // ceiling.
            setLocalBlock(level, origin, rotation, 3, 2, 3, size, SandStormBlocks.MORPHING_ALLOY_WINDOW.defaultBlockState());
            setLocalBlock(level, origin, rotation, 3, 3, 3, size, SandStormBlocks.MORPHING_ALLOY_WINDOW.defaultBlockState());
            setLocalBlock(level, origin, rotation, 3, 4, 3, size, SandStormBlocks.REINFORCED_VENT_DUCT.defaultBlockState());
            
            // Biohazard floor markings
            setLocalBlock(level, origin, rotation, 2, 1, 3, size, SandStormBlocks.HAZARD_STRIPE_BLOCK.defaultBlockState().setValue(RustingBlock.RUST, 1));
            // The four blocks around the column's base at ly 1 form a cross; the west and east
            // arms have rust 1, the north and south arms none.
            setLocalBlock(level, origin, rotation, 4, 1, 3, size, SandStormBlocks.HAZARD_STRIPE_BLOCK.defaultBlockState().setValue(RustingBlock.RUST, 1));
            setLocalBlock(level, origin, rotation, 3, 1, 2, size, SandStormBlocks.HAZARD_STRIPE_BLOCK.defaultBlockState());
            setLocalBlock(level, origin, rotation, 3, 1, 4, size, SandStormBlocks.HAZARD_STRIPE_BLOCK.defaultBlockState());
            
            // Monitor panels and pipes
            setLocalBlock(level, origin, rotation, 1, 1, 1, size, SandStormBlocks.TACTICAL_RADAR_CONSOLE.defaultBlockState());
            setLocalBlock(level, origin, rotation, 1, 2, 1, size, SandStormBlocks.TACTICAL_RADAR_CONSOLE.defaultBlockState());
            // Pipes fill a 2-by-2 footprint at x 5, z 1 to 2, two high, in the north-east corner,
            // opposite the console stack in the north-west corner.
            setLocalBlock(level, origin, rotation, 5, 1, 1, size, SandStormBlocks.FIBERGLASS_CHEMICAL_PIPE.defaultBlockState());
            setLocalBlock(level, origin, rotation, 5, 2, 1, size, SandStormBlocks.FIBERGLASS_CHEMICAL_PIPE.defaultBlockState());
            setLocalBlock(level, origin, rotation, 5, 1, 2, size, SandStormBlocks.FIBERGLASS_CHEMICAL_PIPE.defaultBlockState());
            setLocalBlock(level, origin, rotation, 5, 2, 2, size, SandStormBlocks.FIBERGLASS_CHEMICAL_PIPE.defaultBlockState());
            
            // postProcessPipes comes after all four pipe blocks are placed.
            postProcessPipes(level, origin, rotation, size);
        }
    }

    /**
     * Ballistics room open only to the south, weight 10.
     */
    public static class BallisticsTesting extends BaseMilitaryComponent {
        @Override
        public String id() { return "military_lab_ballistics_testing"; }
        @Override
        public int weight() { return 10; }
        @Override
        public boolean isUnique() { return false; }
        @Override
        public DungeonSocket getSocket(DungeonDirection direction) {
            return (direction == DungeonDirection.SOUTH) ? DungeonSocket.CORRIDOR : DungeonSocket.WALL;
        }

        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildMilitaryShell(level, origin, rotation, size, DungeonSocket.WALL, DungeonSocket.WALL, DungeonSocket.CORRIDOR, DungeonSocket.WALL);
            
            // Target range behind barriers (alternating rusty blocks)
            for (int x = 1; x <= 5; x++) {
                // For x 1 to 5 along lz 1, a three-high barrier is built against the north wall:
                // lead shielding at ly 1, hazard stripe at ly 2 with rust 2 on even x and rust 1
                // on odd x, then rust-2 armor plate at ly 3.
                setLocalBlock(level, origin, rotation, x, 1, 1, size, SandStormBlocks.LEAD_SHIELDING_BLOCK.defaultBlockState());
                setLocalBlock(level, origin, rotation, x, 2, 1, size, x % 2 == 0 ? 
                        SandStormBlocks.HAZARD_STRIPE_BLOCK.defaultBlockState().setValue(RustingBlock.RUST, 2) : 
                        SandStormBlocks.HAZARD_STRIPE_BLOCK.defaultBlockState().setValue(RustingBlock.RUST, 1));
                setLocalBlock(level, origin, rotation, x, 3, 1, size, x % 2 == 0 ? 
                        SandStormBlocks.MILITARY_ARMOR_PLATE.defaultBlockState().setValue(RustingBlock.RUST, 2) : 
                        SandStormBlocks.MILITARY_ARMOR_PLATE.defaultBlockState().setValue(RustingBlock.RUST, 2));
            }
            
            // Turret facing the range
            setLocalBlock(level, origin, rotation, 3, 1, 4, size, SandStormBlocks.AUTONOMOUS_SONIC_TURRET.defaultBlockState());
            
            // Munitions crates at corners
            setLocalBlock(level, origin, rotation, 1, 1, 5, size, SandStormBlocks.DAMAGED_MUNITIONS_CRATE.defaultBlockState());
            // The crate pair at (1, 5) has a damaged crate below and an intact one above; the
            // turret set before it at (3, 4) stands on the center line three rows south of the
            // barrier.
            setLocalBlock(level, origin, rotation, 1, 2, 5, size, SandStormBlocks.MILITARY_MUNITIONS_CRATE.defaultBlockState());
            
            // A broken console takes the south-east corner, mirroring the crate pair on the west.
            setLocalBlock(level, origin, rotation, 5, 1, 5, size, SandStormBlocks.BROKEN_RADAR_CONSOLE.defaultBlockState());
        }
    }

    /**
     * Command room open only to the south, weight 8.
     */
    public static class TacticalCommand extends BaseMilitaryComponent {
        @Override
        public String id() { return "military_lab_tactical_command"; }
        @Override
        public int weight() { return 8; }
        @Override
        public boolean isUnique() { return false; }
        @Override
        public DungeonSocket getSocket(DungeonDirection direction) {
            return (direction == DungeonDirection.SOUTH) ? DungeonSocket.CORRIDOR : DungeonSocket.WALL;
        }

        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildMilitaryShell(level, origin, rotation, size, DungeonSocket.WALL, DungeonSocket.WALL, DungeonSocket.CORRIDOR, DungeonSocket.WALL);
            
            // Holographic strategic command table in center
            setLocalBlock(level, origin, rotation, 3, 1, 3, size, SandStormBlocks.HOLO_TACTICAL_SPIRE.defaultBlockState());
            
            // Command dais on one side
            for (int x = 1; x <= 5; x++) {
                // Along the north wall, odd x 1, 3 and 5 get working consoles and even x 2 and 4
                // broken ones, with the same type at both ly 1 and ly 2 in each column.
                setLocalBlock(level, origin, rotation, x, 1, 1, size, x % 2 == 0 ? 
                        SandStormBlocks.BROKEN_RADAR_CONSOLE.defaultBlockState() : SandStormBlocks.TACTICAL_RADAR_CONSOLE.defaultBlockState());
                setLocalBlock(level, origin, rotation, x, 2, 1, size, x % 2 == 0 ? 
                        SandStormBlocks.BROKEN_RADAR_CONSOLE.defaultBlockState() : SandStormBlocks.TACTICAL_RADAR_CONSOLE.defaultBlockState());
            }
            
            // Ammunition storage and access terminal
            setLocalBlock(level, origin, rotation, 1, 1, 4, size, SandStormBlocks.DAMAGED_MUNITIONS_CRATE.defaultBlockState());
            // The crate at (1, 4) and the terminal at (5, 4) stand on either side of the 2-to-4
            // path that leads in from the south doorway.
            setLocalBlock(level, origin, rotation, 5, 1, 4, size, SandStormBlocks.QUANTUM_ACCESS_TERMINAL.defaultBlockState());
        }
    }

    /**
     * Armory open only to the south, weight 8, with a chest filled into fixed slots.
     */
    public static class MilitaryArmory extends BaseMilitaryComponent {
        @Override
        public String id() { return "military_lab_armory"; }
        @Override
        public int weight() { return 8; }
        @Override
        public boolean isUnique() { return false; }
        @Override
        public DungeonSocket getSocket(DungeonDirection direction) {
            return (direction == DungeonDirection.SOUTH) ? DungeonSocket.CORRIDOR : DungeonSocket.WALL;
        }

        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildMilitaryShell(level, origin, rotation, size, DungeonSocket.WALL, DungeonSocket.WALL, DungeonSocket.CORRIDOR, DungeonSocket.WALL);
            
            // Stacks of boxes against walls
            setLocalBlock(level, origin, rotation, 1, 1, 1, size, SandStormBlocks.MILITARY_MUNITIONS_CRATE.defaultBlockState());
            // Crates line the north wall except x 3: two high at x 1 and x 5, single at x 2 and x
            // 4, which leaves (3, 1) for the chest.
            setLocalBlock(level, origin, rotation, 1, 2, 1, size, SandStormBlocks.MILITARY_MUNITIONS_CRATE.defaultBlockState());
            setLocalBlock(level, origin, rotation, 2, 1, 1, size, SandStormBlocks.MILITARY_MUNITIONS_CRATE.defaultBlockState());
            setLocalBlock(level, origin, rotation, 5, 1, 1, size, SandStormBlocks.MILITARY_MUNITIONS_CRATE.defaultBlockState());
            setLocalBlock(level, origin, rotation, 5, 2, 1, size, SandStormBlocks.MILITARY_MUNITIONS_CRATE.defaultBlockState());
            setLocalBlock(level, origin, rotation, 4, 1, 1, size, SandStormBlocks.MILITARY_MUNITIONS_CRATE.defaultBlockState());
            
            // Side crates
            setLocalBlock(level, origin, rotation, 1, 1, 3, size, SandStormBlocks.MILITARY_MUNITIONS_CRATE.defaultBlockState());
            // Single crates stand at the middle of each side wall, (1, 3) and (5, 3).
            setLocalBlock(level, origin, rotation, 5, 1, 3, size, SandStormBlocks.MILITARY_MUNITIONS_CRATE.defaultBlockState());
            
            // Iron bars
            setLocalBlock(level, origin, rotation, 2, 1, 4, size, Blocks.IRON_BARS.defaultBlockState());
            // Iron bars at (2, 4) and (4, 4) flank the center path two rows in from the south
            // wall.
            setLocalBlock(level, origin, rotation, 4, 1, 4, size, Blocks.IRON_BARS.defaultBlockState());
            
            // Console
            setLocalBlock(level, origin, rotation, 3, 1, 2, size, SandStormBlocks.TACTICAL_RADAR_CONSOLE.defaultBlockState());
            
            // The chest sits between the crates at x 2 and x 4, behind the console at (3, 2), and
            // is filled right after it is set, so its block entity exists when the filler looks it
            // up.
            setLocalBlock(level, origin, rotation, 3, 1, 1, size, 
                    Blocks.CHEST.defaultBlockState().setValue(ChestBlock.FACING, Direction.SOUTH));
            populateArmoryChest(level, origin, rotation, 3, 1, 1, size, random);
        }

        /**
         * Writes fixed slots 0 to 3, so unlike the dead-end filler no stack can replace another.
         * Slot 0 gets one tech disc, slot 1 gets 16 + nextInt(16), that is 16 to 31, kinetic
         * slugs, slot 2 gets one crysknife, and slot 3 gets two titanium composite on about half
         * of builds.
         */
        private void populateArmoryChest(ServerLevel level, BlockPos origin, DungeonRotation rotation, int lx, int ly, int lz, int size, RandomSource random) {
            BlockPos pos = origin.offset(rotation.rotateOffset(lx, ly, lz, size));
            if (level.getBlockEntity(pos) instanceof ChestBlockEntity chest) {
                chest.setItem(0, new ItemStack(SandStormItems.TECH_DISC, 1));
                chest.setItem(1, new ItemStack(SandStormItems.KINETIC_SLUG, 16 + random.nextInt(16)));
                chest.setItem(2, new ItemStack(SandStormItems.VIBRO_CRYSKNIFE, 1));
                if (random.nextBoolean()) {
                    chest.setItem(3, new ItemStack(SandStormItems.TITANIUM_CHITIN_COMPOSITE, 2));
                }
            }
        }
    }

    /**
     * Cryo room open only to the south, weight 10.
     */
    public static class CryoStasis extends BaseMilitaryComponent {
        @Override
        public String id() { return "military_lab_cryo_stasis"; }
        @Override
        public int weight() { return 10; }
        @Override
        public boolean isUnique() { return false; }
        @Override
        public DungeonSocket getSocket(DungeonDirection direction) {
            return (direction == DungeonDirection.SOUTH) ? DungeonSocket.CORRIDOR : DungeonSocket.WALL;
        }

        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildMilitaryShell(level, origin, rotation, size, DungeonSocket.WALL, DungeonSocket.WALL, DungeonSocket.CORRIDOR, DungeonSocket.WALL);
            
            // Cryo sleepers along side walls
            setLocalBlock(level, origin, rotation, 1, 1, 2, size, SandStormBlocks.QUANTUM_SLEEPER_POD.defaultBlockState().setValue(QuantumSleeperPodBlock.HALF, DoubleBlockHalf.LOWER));
            // Each pod is set as two states, LOWER at ly 1 and UPPER at ly 2, one placement each;
            // the pods stand at x 1 and x 5 on lz 2.
            setLocalBlock(level, origin, rotation, 1, 2, 2, size, SandStormBlocks.QUANTUM_SLEEPER_POD.defaultBlockState().setValue(QuantumSleeperPodBlock.HALF, DoubleBlockHalf.UPPER));
            
            setLocalBlock(level, origin, rotation, 5, 1, 2, size, SandStormBlocks.QUANTUM_SLEEPER_POD.defaultBlockState().setValue(QuantumSleeperPodBlock.HALF, DoubleBlockHalf.LOWER));
            setLocalBlock(level, origin, rotation, 5, 2, 2, size, SandStormBlocks.QUANTUM_SLEEPER_POD.defaultBlockState().setValue(QuantumSleeperPodBlock.HALF, DoubleBlockHalf.UPPER));
            
            for (int x = 2; x <= 4; x++) {
                // Pipes two high at x 2 to 4 on lz 2 join the two pods into one unbroken row
                // across the interior.
                setLocalBlock(level, origin, rotation, x, 1, 2, size, SandStormBlocks.FIBERGLASS_CHEMICAL_PIPE.defaultBlockState());
                setLocalBlock(level, origin, rotation, x, 2, 2, size, SandStormBlocks.FIBERGLASS_CHEMICAL_PIPE.defaultBlockState());
            }
            
            // Status screens
            setLocalBlock(level, origin, rotation, 1, 1, 4, size, SandStormBlocks.TACTICAL_RADAR_CONSOLE.defaultBlockState());
            // A console at (1, 4) and a rust-1 hazard stripe at (5, 4) stand on either side of the
            // south path.
            setLocalBlock(level, origin, rotation, 5, 1, 4, size, SandStormBlocks.HAZARD_STRIPE_BLOCK.defaultBlockState().setValue(RustingBlock.RUST, 1));
            
            // postProcessPipes runs after the pipe row between the pods is complete.
            postProcessPipes(level, origin, rotation, size);
        }
    }

    /**
     * Power room open only to the south, weight 8.
     */
    public static class PowerSubstation extends BaseMilitaryComponent {
        @Override
        public String id() { return "military_lab_power_substation"; }
        @Override
        public int weight() { return 8; }
        @Override
        public boolean isUnique() { return false; }
        @Override
        public DungeonSocket getSocket(DungeonDirection direction) {
            return (direction == DungeonDirection.SOUTH) ? DungeonSocket.CORRIDOR : DungeonSocket.WALL;
        }

        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildMilitaryShell(level, origin, rotation, size, DungeonSocket.WALL, DungeonSocket.WALL, DungeonSocket.CORRIDOR, DungeonSocket.WALL);
            
            // The accumulator stands at (3, 2) on the center line; vent ducts are set at ly 1 on
            // both sides of it, rust 2 on the west and rust 1 on the east, with an unrusted duct
            // on top at ly 2.
            setLocalBlock(level, origin, rotation, 3, 1, 2, size, SandStormBlocks.SOLID_STATE_ACCUMULATOR.defaultBlockState());
            
            setLocalBlock(level, origin, rotation, 2, 1, 2, size, SandStormBlocks.REINFORCED_VENT_DUCT.defaultBlockState().setValue(RustingBlock.RUST, 2));
            setLocalBlock(level, origin, rotation, 4, 1, 2, size, SandStormBlocks.REINFORCED_VENT_DUCT.defaultBlockState().setValue(RustingBlock.RUST, 1));
            setLocalBlock(level, origin, rotation, 3, 2, 2, size, SandStormBlocks.REINFORCED_VENT_DUCT.defaultBlockState());
            
            // A rust-2 hazard stripe at (1, 4) and a broken console at (5, 4) flank the south
            // path.
            setLocalBlock(level, origin, rotation, 1, 1, 4, size, SandStormBlocks.HAZARD_STRIPE_BLOCK.defaultBlockState().setValue(RustingBlock.RUST, 2));
            setLocalBlock(level, origin, rotation, 5, 1, 4, size, SandStormBlocks.BROKEN_RADAR_CONSOLE.defaultBlockState());
        }
    }

    // --- Structural Component Fallbacks ---

    public static class StairwellDownFallback extends BaseMilitaryComponent {
        @Override
        public String id() { return "military_lab_stairwell_down"; }
        @Override
        public int weight() { return 1; }
        /**
         * Unique with weight 1, matching the values getStairwellDownComponent passes to its
         * NbtDungeonComponent.
         */
        @Override
        public boolean isUnique() { return true; }
        @Override
        public DungeonSocket getSocket(DungeonDirection direction) { return DungeonSocket.CORRIDOR; }

        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            // The shell runs first and may fill up to three air blocks under the floor; the shaft
            // carving below then clears those again inside its 3-by-3 footprint, so this order
            // matters.
            buildMilitaryShell(level, origin, rotation, size, DungeonSocket.CORRIDOR, DungeonSocket.CORRIDOR, DungeonSocket.CORRIDOR, DungeonSocket.CORRIDOR);
            
            // Carve down shaft
            for (int lx = 2; lx <= 4; lx++) {
                for (int lz = 2; lz <= 4; lz++) {
                    // The shaft spans lx and lz 2 to 4 and ly -7 up to the floor at 0: eight
                    // levels of 8 cells each, since (2, 2) is skipped, for 64 air placements.
                    // Including ly 0 removes the floor the shell laid over the shaft.
                    for (int ly = -7; ly <= 0; ly++) {
                        if (lx != 2 || lz != 2) { // Leave a central column
                            setLocalBlock(level, origin, rotation, lx, ly, lz, size, Blocks.AIR.defaultBlockState());
                        }
                    }
                }
            }
            
            // central column
            for (int ly = -7; ly <= 4; ly++) {
                // The column at (2, 2) runs from ly -7 to 4, twelve blocks, filling the one cell
                // the carving skipped and stopping below the ceiling at ly 5.
                setLocalBlock(level, origin, rotation, 2, ly, 2, size, SandStormBlocks.MILITARY_ARMOR_PLATE.defaultBlockState());
            }
            
            // Ladders down
            for (int ly = -7; ly <= 2; ly++) {
                // A ladder at lz 3 facing SOUTH hangs on the block to its north, which is the
                // column at lz 2. setLocalBlock turns the facing with the room, so that holds in
                // every rotation. The ladder stops at ly 2, below the column top.
                setLocalBlock(level, origin, rotation, 2, ly, 3, size,
                        Blocks.LADDER.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.SOUTH));
            }
            
            // Railing around the shaft
            setLocalBlock(level, origin, rotation, 3, 1, 1, size, Blocks.IRON_BARS.defaultBlockState());
            // The bars at ly 1 wrap the shaft: (3, 1) and (4, 1) lie north of it, while (4, 2),
            // (4, 3), (4, 4) and (3, 4) stand on shaft cells with open air below. The west edge at
            // lx 2, where the column and ladder stand, gets none.
            setLocalBlock(level, origin, rotation, 4, 1, 1, size, Blocks.IRON_BARS.defaultBlockState());
            setLocalBlock(level, origin, rotation, 4, 1, 2, size, Blocks.IRON_BARS.defaultBlockState());
            setLocalBlock(level, origin, rotation, 4, 1, 3, size, Blocks.IRON_BARS.defaultBlockState());
            setLocalBlock(level, origin, rotation, 4, 1, 4, size, Blocks.IRON_BARS.defaultBlockState());
            setLocalBlock(level, origin, rotation, 3, 1, 4, size, Blocks.IRON_BARS.defaultBlockState());
            
            // Environment crates
            setLocalBlock(level, origin, rotation, 1, 1, 1, size, SandStormBlocks.DAMAGED_MUNITIONS_CRATE.defaultBlockState());
            // A damaged crate and a console take the two north inner corners.
            setLocalBlock(level, origin, rotation, 5, 1, 1, size, SandStormBlocks.TACTICAL_RADAR_CONSOLE.defaultBlockState());
        }
    }

    public static class StairwellUpFallback extends BaseMilitaryComponent {
        @Override
        public String id() { return "military_lab_stairwell_up"; }
        @Override
        public int weight() { return 1; }
        @Override
        public boolean isUnique() { return true; }
        /**
         * Every side is a corridor, matching getStairwellUpComponent's socket map.
         */
        @Override
        public DungeonSocket getSocket(DungeonDirection direction) { return DungeonSocket.CORRIDOR; }

        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildMilitaryShell(level, origin, rotation, size, DungeonSocket.CORRIDOR, DungeonSocket.CORRIDOR, DungeonSocket.CORRIDOR, DungeonSocket.CORRIDOR);
            
            // Carve up shaft
            for (int lx = 2; lx <= 4; lx++) {
                for (int lz = 2; lz <= 4; lz++) {
                    // Clears ly 5 and 6 over lx and lz 2 to 4, opening the two-thick roof. For
                    // size 7 this also removes the lamp at (3, 5, 3) and the redstone block above
                    // it that the shell placed.
                    setLocalBlock(level, origin, rotation, lx, 5, lz, size, Blocks.AIR.defaultBlockState());
                    setLocalBlock(level, origin, rotation, lx, 6, lz, size, Blocks.AIR.defaultBlockState());
                }
            }
            
            // central column to ascend
            for (int ly = 1; ly <= 8; ly++) {
                // The column and ladder both run ly 1 to 8. The column's blocks at ly 5 and 6
                // refill the carved cells at (2, 2), so the carving must come before this loop.
                // Both reach ly 8, two levels above the roof layer at 6, with the ladder on the
                // column's south side at lz 3.
                setLocalBlock(level, origin, rotation, 2, ly, 2, size, SandStormBlocks.MILITARY_ARMOR_PLATE.defaultBlockState());
                setLocalBlock(level, origin, rotation, 2, ly, 3, size,
                        Blocks.LADDER.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.SOUTH));
            }
            
            // A crate and a broken console take the two south inner corners, on either side of the
            // doorway band.
            setLocalBlock(level, origin, rotation, 1, 1, 5, size, SandStormBlocks.MILITARY_MUNITIONS_CRATE.defaultBlockState());
            setLocalBlock(level, origin, rotation, 5, 1, 5, size, SandStormBlocks.BROKEN_RADAR_CONSOLE.defaultBlockState());
            
            // Shaft exit marker
            setLocalBlock(level, origin, rotation, 1, 1, 1, size, SandStormBlocks.MILITARY_ARMOR_PLATE.defaultBlockState().setValue(RustingBlock.RUST, 2));
        }
    }

    /**
     * Classified vault open only to the south, unique with weight 1, holding the richest chest in
     * this catalog.
     */
    public static class ClassifiedVaultFallback extends BaseMilitaryComponent {
        @Override
        public String id() { return "military_lab_classified_vault"; }
        @Override
        public int weight() { return 1; }
        @Override
        public boolean isUnique() { return true; }
        @Override
        public DungeonSocket getSocket(DungeonDirection direction) {
            return (direction == DungeonDirection.SOUTH) ? DungeonSocket.CORRIDOR : DungeonSocket.WALL;
        }

        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            buildMilitaryShell(level, origin, rotation, size, DungeonSocket.WALL, DungeonSocket.WALL, DungeonSocket.CORRIDOR, DungeonSocket.WALL);
            
            // Grand Vault core loot chest
            setLocalBlock(level, origin, rotation, 3, 1, 2, size, 
                    Blocks.CHEST.defaultBlockState().setValue(ChestBlock.FACING, Direction.SOUTH));
            // The chest at (3, 2) is filled right after it is set. The plates at x 2 and x 4 and
            // the bars above it at ly 2 are placed afterwards around it and never at its position.
            populateVaultChest(level, origin, rotation, 3, 1, 2, size, random);
            
            // Blast shield
            setLocalBlock(level, origin, rotation, 2, 1, 2, size, SandStormBlocks.MILITARY_ARMOR_PLATE.defaultBlockState().setValue(RustingBlock.RUST, 2));
            // Rust-2 plates stand on both sides of the chest at ly 1.
            setLocalBlock(level, origin, rotation, 4, 1, 2, size, SandStormBlocks.MILITARY_ARMOR_PLATE.defaultBlockState().setValue(RustingBlock.RUST, 2));
            
            // Safety node panels
            setLocalBlock(level, origin, rotation, 2, 2, 2, size, SandStormBlocks.HAZARD_STRIPE_BLOCK.defaultBlockState().setValue(RustingBlock.RUST, 2));
            // Hazard panels sit above the plates at ly 2, rust 2 on the west and rust 1 on the
            // east; with the bars between them over the chest, the chest is closed in on the west,
            // east and top.
            setLocalBlock(level, origin, rotation, 4, 2, 2, size, SandStormBlocks.HAZARD_STRIPE_BLOCK.defaultBlockState().setValue(RustingBlock.RUST, 1));
            
            // Bars above the chest and vault consoles
            setLocalBlock(level, origin, rotation, 3, 2, 2, size, Blocks.IRON_BARS.defaultBlockState());
            setLocalBlock(level, origin, rotation, 1, 1, 1, size, SandStormBlocks.BROKEN_RADAR_CONSOLE.defaultBlockState());
            // A broken console and an access terminal take the two north inner corners, behind the
            // chest row.
            setLocalBlock(level, origin, rotation, 5, 1, 1, size, SandStormBlocks.QUANTUM_ACCESS_TERMINAL.defaultBlockState());
            
            // Security node
            setLocalBlock(level, origin, rotation, 3, 1, 4, size, SandStormBlocks.HOLO_TACTICAL_SPIRE.defaultBlockState());
            
            // Ammo stashes
            setLocalBlock(level, origin, rotation, 1, 1, 3, size, SandStormBlocks.DAMAGED_MUNITIONS_CRATE.defaultBlockState());
            // Crate stashes stand at (1, 3) and (5, 3); the spire placed just before at (3, 4)
            // sits on the center line between the chest and the doorway.
            setLocalBlock(level, origin, rotation, 5, 1, 3, size, SandStormBlocks.MILITARY_MUNITIONS_CRATE.defaultBlockState());
        }

        /**
         * Writes fixed slots 0 to 3 with no random branch, so every found chest gets all four
         * stacks: 1 to 2 warp cores, 1 to 2 tech discs, 4 + nextInt(4), that is 4 to 7, titanium
         * composite, and always 2 toroids.
         */
        private void populateVaultChest(ServerLevel level, BlockPos origin, DungeonRotation rotation, int lx, int ly, int lz, int size, RandomSource random) {
            BlockPos pos = origin.offset(rotation.rotateOffset(lx, ly, lz, size));
            if (level.getBlockEntity(pos) instanceof ChestBlockEntity chest) {
                chest.setItem(0, new ItemStack(SandStormItems.SUBSPACE_WARP_CORE, 1 + random.nextInt(2)));
                chest.setItem(1, new ItemStack(SandStormItems.TECH_DISC, 1 + random.nextInt(2)));
                chest.setItem(2, new ItemStack(SandStormItems.TITANIUM_CHITIN_COMPOSITE, 4 + random.nextInt(4)));
                chest.setItem(3, new ItemStack(SandStormItems.SUPERCONDUCTOR_TOROID, 2));
            }
        }
    }

    /**
     * Extends BaseDungeonComponent directly, so it builds no shell, no foundation fill and no
     * lamp; every side reports WALL.
     */
    public static class SolidRock extends BaseDungeonComponent {
        @Override
        public String id() { return "military_lab_solid_rock"; }
        @Override
        public int weight() { return 5; }
        @Override
        public boolean isUnique() { return false; }
        @Override
        public DungeonSocket getSocket(DungeonDirection direction) { return DungeonSocket.WALL; }

        @Override
        public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
            // Fill the whole cell with solid armor plates
            for (int lx = 0; lx < size; lx++) {
                // Fills a size-by-size-by-size cube from ly 0 to size - 1, which is 343 blocks for
                // size 7, matching the shell's span from floor to top layer. Existing blocks are
                // overwritten whatever they are, and nothing below ly 0 is touched.
                for (int ly = 0; ly < size; ly++) {
                    for (int lz = 0; lz < size; lz++) {
                        setLocalBlock(level, origin, rotation, lx, ly, lz, size, SandStormBlocks.MILITARY_ARMOR_PLATE.defaultBlockState());
                    }
                }
            }
        }
    }
}
