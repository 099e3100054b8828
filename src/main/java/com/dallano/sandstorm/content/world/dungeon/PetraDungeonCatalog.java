/*
 * Supplies the Petra-themed set of dungeon cells as twelve static nested component classes.
 * getComponents hands out one fresh instance of each, and three factory methods return new
 * instances of the entrance, crypt and altar vault on their own. Each component reports an id, a
 * weight, optionally a unique flag, and a socket type for each of the four sides through
 * getSocket. Its build method first calls buildPetraShell with the same four sockets in north,
 * east, south, west order, then places decoration through setLocalBlock in local coordinates with
 * the given rotation and roomSize. SolidRock is the one exception: it skips the shell and fills
 * its whole cell.
 */
package com.dallano.sandstorm.content.world.dungeon;

import com.dallano.sandstorm.content.block.SandStormBlocks;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * Holds no fields, and every component is a static nested class, so no PetraDungeonCatalog
 * instance is needed to create one.
 */
public class PetraDungeonCatalog {

	/**
	 * Builds a new immutable list with List.of on every call, so callers cannot add or remove
	 * entries, and each call yields fresh component objects. The twelve weights sum to 151;
	 * CorridorStraight has the largest share at 25 and SolidRock the smallest at 5. A new
	 * component appears in this list only if it is added here.
	 */
	public static List<DungeonComponent> getComponents() {
		return List.of(
			new EntranceVestibule(),
			new ColonnadeHall(),
			new PotterySanctum(),
			new StatueGallery(),
			new CorridorStraight(),
			new CorridorCorner(),
			new CorridorTJunction(),
			new CorridorCrossroad(),
			new CatacombDeadEnd(),
			new RoyalCrypt(),
			new SunAltarVault(),
			new SolidRock()
		);
	}

	/**
	 * Returns a new EntranceVestibule that is not the object held in any getComponents list, so an
	 * identity check against list entries will not match it, while id() will.
	 */
	public static DungeonComponent getEntranceComponent() {
		return new EntranceVestibule();
	}

	/**
	 * Like getEntranceComponent, this builds a fresh RoyalCrypt on each call.
	 */
	public static DungeonComponent getRoyalCryptComponent() {
		return new RoyalCrypt();
	}

	/**
	 * Like the other two factories, this builds a fresh SunAltarVault on each call.
	 */
	public static DungeonComponent getSunAltarComponent() {
		return new SunAltarVault();
	}

	// =========================================================================
	// Entrance Vestibule — entry room, one DOOR on south, paths on others
	// =========================================================================
	public static class EntranceVestibule extends BasePetraDungeonComponent {
		/**
		 * Each of the twelve ids starts with petra_ and no two are equal.
		 */
		@Override public String id() { return "petra_entrance_vestibule"; }
		@Override public int weight() { return 10; }
		/**
		 * One of three components in this catalog that return true for isUnique, alongside
		 * RoyalCrypt and SunAltarVault.
		 */
		@Override public boolean isUnique() { return true; }

		@Override
		public DungeonSocket getSocket(DungeonDirection direction) {
			// The switch expression has no default, so it must cover every DungeonDirection
			// constant; adding a direction makes it stop compiling until a case is added. Only
			// SOUTH is a DOOR, and the other three sides are CORRIDOR.
			return switch (direction) {
				case SOUTH -> DungeonSocket.DOOR;
				case EAST, WEST, NORTH -> DungeonSocket.CORRIDOR;
			};
		}

		@Override
		public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int roomSize) {
			// The four sockets follow the order north, east, south, west, matching getSocket, with
			// the third argument as the south DOOR. Changing one without the other would make the
			// built shell and the reported sockets disagree.
			buildPetraShell(level, origin, rotation, roomSize,
				DungeonSocket.CORRIDOR, DungeonSocket.CORRIDOR,
				DungeonSocket.DOOR, DungeonSocket.CORRIDOR);
			// Decorative columns around the center
			setLocalBlock(level, origin, rotation, 2, 1, 2, roomSize, Blocks.CHISELED_RED_SANDSTONE.defaultBlockState());
			// Together with the line above, these lines raise four columns, each chiseled, cut,
			// chiseled from y=1 to y=3. They stand at local (2,2), (4,2), (2,4) and (4,4), one
			// step diagonal from the center at (3,3).
			setLocalBlock(level, origin, rotation, 2, 2, 2, roomSize, Blocks.CUT_RED_SANDSTONE.defaultBlockState());
			setLocalBlock(level, origin, rotation, 2, 3, 2, roomSize, Blocks.CHISELED_RED_SANDSTONE.defaultBlockState());
			setLocalBlock(level, origin, rotation, 4, 1, 2, roomSize, Blocks.CHISELED_RED_SANDSTONE.defaultBlockState());
			setLocalBlock(level, origin, rotation, 4, 2, 2, roomSize, Blocks.CUT_RED_SANDSTONE.defaultBlockState());
			setLocalBlock(level, origin, rotation, 4, 3, 2, roomSize, Blocks.CHISELED_RED_SANDSTONE.defaultBlockState());
			setLocalBlock(level, origin, rotation, 2, 1, 4, roomSize, Blocks.CHISELED_RED_SANDSTONE.defaultBlockState());
			setLocalBlock(level, origin, rotation, 2, 2, 4, roomSize, Blocks.CUT_RED_SANDSTONE.defaultBlockState());
			setLocalBlock(level, origin, rotation, 2, 3, 4, roomSize, Blocks.CHISELED_RED_SANDSTONE.defaultBlockState());
			setLocalBlock(level, origin, rotation, 4, 1, 4, roomSize, Blocks.CHISELED_RED_SANDSTONE.defaultBlockState());
			setLocalBlock(level, origin, rotation, 4, 2, 4, roomSize, Blocks.CUT_RED_SANDSTONE.defaultBlockState());
			setLocalBlock(level, origin, rotation, 4, 3, 4, roomSize, Blocks.CHISELED_RED_SANDSTONE.defaultBlockState());
		}
	}

	// =========================================================================
	// Colonnade Hall — straight hall with columns along the east/west walls
	// =========================================================================
	public static class ColonnadeHall extends BasePetraDungeonComponent {
		@Override public String id() { return "petra_colonnade_hall"; }
		@Override public int weight() { return 15; }

		@Override
		public DungeonSocket getSocket(DungeonDirection direction) {
			return switch (direction) {
				// Open NORTH and SOUTH and walled EAST and WEST, the same socket layout as
				// StatueGallery and CorridorStraight.
				case NORTH, SOUTH -> DungeonSocket.CORRIDOR;
				case EAST, WEST -> DungeonSocket.WALL;
			};
		}

		@Override
		public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int roomSize) {
			buildPetraShell(level, origin, rotation, roomSize,
				DungeonSocket.CORRIDOR, DungeonSocket.WALL,
				DungeonSocket.CORRIDOR, DungeonSocket.WALL);
			// Columns along walls at x=1 and x=5
			for (int z = 1; z <= 5; z += 2) {
				// z steps through 1, 3 and 5, giving three columns on each side, eight calls per
				// pass and 24 blocks in all. Each column is four tall, chiseled at y=1 and y=4
				// with cut sandstone between.
				setLocalBlock(level, origin, rotation, 1, 1, z, roomSize, Blocks.CHISELED_RED_SANDSTONE.defaultBlockState());
				setLocalBlock(level, origin, rotation, 1, 2, z, roomSize, Blocks.CUT_RED_SANDSTONE.defaultBlockState());
				setLocalBlock(level, origin, rotation, 1, 3, z, roomSize, Blocks.CUT_RED_SANDSTONE.defaultBlockState());
				setLocalBlock(level, origin, rotation, 1, 4, z, roomSize, Blocks.CHISELED_RED_SANDSTONE.defaultBlockState());
				setLocalBlock(level, origin, rotation, 5, 1, z, roomSize, Blocks.CHISELED_RED_SANDSTONE.defaultBlockState());
				setLocalBlock(level, origin, rotation, 5, 2, z, roomSize, Blocks.CUT_RED_SANDSTONE.defaultBlockState());
				setLocalBlock(level, origin, rotation, 5, 3, z, roomSize, Blocks.CUT_RED_SANDSTONE.defaultBlockState());
				setLocalBlock(level, origin, rotation, 5, 4, z, roomSize, Blocks.CHISELED_RED_SANDSTONE.defaultBlockState());
			}
		}
	}

	// =========================================================================
	// Pottery Sanctum — room with urns & amphorae as decoration
	// =========================================================================
	public static class PotterySanctum extends BasePetraDungeonComponent {
		@Override public String id() { return "petra_pottery_sanctum"; }
		@Override public int weight() { return 12; }

		@Override
		public DungeonSocket getSocket(DungeonDirection direction) {
			return switch (direction) {
				// With three WALL sides, the south DOOR is this room's only non-wall socket.
				case SOUTH -> DungeonSocket.DOOR;
				case NORTH, EAST, WEST -> DungeonSocket.WALL;
			};
		}

		@Override
		public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int roomSize) {
			buildPetraShell(level, origin, rotation, roomSize,
				DungeonSocket.WALL, DungeonSocket.WALL,
				DungeonSocket.DOOR, DungeonSocket.WALL);
			// Shelf of pottery along north wall
			for (int x = 1; x <= 5; x++) {
				// A slab at y=1 on each x from 1 to 5 forms the shelf under the pottery placed at
				// y=2 along z=1.
				setLocalBlock(level, origin, rotation, x, 1, 1, roomSize, Blocks.SMOOTH_RED_SANDSTONE_SLAB.defaultBlockState());
				// Odd x (1, 3, 5) gets an amphora and even x (2, 4) gets an urn, giving three
				// amphorae and two urns on the shelf.
				if (x % 2 == 1) {
					setLocalBlock(level, origin, rotation, x, 2, 1, roomSize, SandStormBlocks.TERRACOTTA_AMPHORA.defaultBlockState());
				} else {
					setLocalBlock(level, origin, rotation, x, 2, 1, roomSize, SandStormBlocks.CLAY_URN.defaultBlockState());
				}
			}
			// Additional decorations
			setLocalBlock(level, origin, rotation, 1, 1, 3, roomSize, SandStormBlocks.TERRACOTTA_AMPHORA.defaultBlockState());
			// The floor pieces at z=3 and z=4 mirror each other. The x=1 side runs amphora then
			// urn, and the x=5 side runs urn then amphora.
			setLocalBlock(level, origin, rotation, 1, 1, 4, roomSize, SandStormBlocks.CLAY_URN.defaultBlockState());
			setLocalBlock(level, origin, rotation, 5, 1, 3, roomSize, SandStormBlocks.CLAY_URN.defaultBlockState());
			setLocalBlock(level, origin, rotation, 5, 1, 4, roomSize, SandStormBlocks.TERRACOTTA_AMPHORA.defaultBlockState());
		}
	}

	// =========================================================================
	// Statue Gallery — room with statues along east/west walls
	// =========================================================================
	public static class StatueGallery extends BasePetraDungeonComponent {
		@Override public String id() { return "petra_statue_gallery"; }
		@Override public int weight() { return 10; }

		@Override
		public DungeonSocket getSocket(DungeonDirection direction) {
			return switch (direction) {
				case NORTH, SOUTH -> DungeonSocket.CORRIDOR;
				case EAST, WEST -> DungeonSocket.WALL;
			};
		}

		@Override
		public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int roomSize) {
			buildPetraShell(level, origin, rotation, roomSize,
				DungeonSocket.CORRIDOR, DungeonSocket.WALL,
				DungeonSocket.CORRIDOR, DungeonSocket.WALL);
			// Statues at x=1, facing east
			setLocalBlock(level, origin, rotation, 1, 1, 2, roomSize, Blocks.CHISELED_RED_SANDSTONE.defaultBlockState());
			// Each statue sits on a chiseled block at y=1, so its own state goes at y=2. The
			// facing is set on the state before setLocalBlock is called and is EAST here, toward
			// the room's middle at x=3.
			setLocalBlock(level, origin, rotation, 1, 2, 2, roomSize,
				SandStormBlocks.SANDSTONE_STATUE.defaultBlockState().setValue(
					BlockStateProperties.HORIZONTAL_FACING, Direction.EAST));
			setLocalBlock(level, origin, rotation, 1, 1, 4, roomSize, Blocks.CHISELED_RED_SANDSTONE.defaultBlockState());
			setLocalBlock(level, origin, rotation, 1, 2, 4, roomSize,
				SandStormBlocks.SANDSTONE_STATUE.defaultBlockState().setValue(
					BlockStateProperties.HORIZONTAL_FACING, Direction.EAST));
			// Statues at x=5, facing west
			setLocalBlock(level, origin, rotation, 5, 1, 2, roomSize, Blocks.CHISELED_RED_SANDSTONE.defaultBlockState());
			// Mirrors the x=1 pair with WEST facing, again toward x=3.
			setLocalBlock(level, origin, rotation, 5, 2, 2, roomSize,
				SandStormBlocks.SANDSTONE_STATUE.defaultBlockState().setValue(
					BlockStateProperties.HORIZONTAL_FACING, Direction.WEST));
			setLocalBlock(level, origin, rotation, 5, 1, 4, roomSize, Blocks.CHISELED_RED_SANDSTONE.defaultBlockState());
			setLocalBlock(level, origin, rotation, 5, 2, 4, roomSize,
				SandStormBlocks.SANDSTONE_STATUE.defaultBlockState().setValue(
					BlockStateProperties.HORIZONTAL_FACING, Direction.WEST));
		}
	}

	// =========================================================================
	// Corridor Straight — connects NORTH to SOUTH
	// =========================================================================
	public static class CorridorStraight extends BasePetraDungeonComponent {
		@Override public String id() { return "petra_corridor_straight"; }
		/**
		 * The largest weight in the catalog, 25 of the 151 total.
		 */
		@Override public int weight() { return 25; }

		@Override
		public DungeonSocket getSocket(DungeonDirection direction) {
			return switch (direction) {
				case NORTH, SOUTH -> DungeonSocket.CORRIDOR;
				case EAST, WEST -> DungeonSocket.WALL;
			};
		}

		@Override
		public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int roomSize) {
			// Only the shell is built, and no decoration follows.
			buildPetraShell(level, origin, rotation, roomSize,
				DungeonSocket.CORRIDOR, DungeonSocket.WALL,
				DungeonSocket.CORRIDOR, DungeonSocket.WALL);
		}
	}

	// =========================================================================
	// Corridor Corner — connects NORTH and EAST
	// =========================================================================
	public static class CorridorCorner extends BasePetraDungeonComponent {
		@Override public String id() { return "petra_corridor_corner"; }
		@Override public int weight() { return 20; }

		@Override
		public DungeonSocket getSocket(DungeonDirection direction) {
			return switch (direction) {
				// The two CORRIDOR sides, NORTH and EAST, are adjacent, unlike the opposite pair
				// in CorridorStraight.
				case NORTH, EAST -> DungeonSocket.CORRIDOR;
				case SOUTH, WEST -> DungeonSocket.WALL;
			};
		}

		@Override
		public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int roomSize) {
			// In north, east, south, west order this gives CORRIDOR, CORRIDOR, WALL, WALL, the
			// same as getSocket.
			buildPetraShell(level, origin, rotation, roomSize,
				DungeonSocket.CORRIDOR, DungeonSocket.CORRIDOR,
				DungeonSocket.WALL, DungeonSocket.WALL);
		}
	}

	// =========================================================================
	// Corridor T-Junction — connects NORTH, EAST, SOUTH
	// =========================================================================
	public static class CorridorTJunction extends BasePetraDungeonComponent {
		@Override public String id() { return "petra_corridor_t_junction"; }
		@Override public int weight() { return 15; }

		@Override
		public DungeonSocket getSocket(DungeonDirection direction) {
			return switch (direction) {
				case NORTH, EAST, SOUTH -> DungeonSocket.CORRIDOR;
				// WEST is the only WALL side, so three of the four sides are CORRIDOR.
				case WEST -> DungeonSocket.WALL;
			};
		}

		@Override
		public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int roomSize) {
			buildPetraShell(level, origin, rotation, roomSize,
				DungeonSocket.CORRIDOR, DungeonSocket.CORRIDOR,
				DungeonSocket.CORRIDOR, DungeonSocket.WALL);
		}
	}

	// =========================================================================
	// Corridor Crossroad — connects all four directions
	// =========================================================================
	public static class CorridorCrossroad extends BasePetraDungeonComponent {
		@Override public String id() { return "petra_corridor_crossroad"; }
		@Override public int weight() { return 10; }

		@Override
		public DungeonSocket getSocket(DungeonDirection direction) {
			// Returns CORRIDOR for every direction without a switch, so this also holds for any
			// direction constant added later.
			return DungeonSocket.CORRIDOR;
		}

		@Override
		public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int roomSize) {
			buildPetraShell(level, origin, rotation, roomSize,
				DungeonSocket.CORRIDOR, DungeonSocket.CORRIDOR,
				DungeonSocket.CORRIDOR, DungeonSocket.CORRIDOR);
		}
	}

	// =========================================================================
	// Catacomb Dead-End — room open only to the SOUTH
	// =========================================================================
	public static class CatacombDeadEnd extends BasePetraDungeonComponent {
		@Override public String id() { return "petra_catacomb_dead_end"; }
		@Override public int weight() { return 15; }

		@Override
		public DungeonSocket getSocket(DungeonDirection direction) {
			return switch (direction) {
				// SOUTH is the only opening and is a CORRIDOR, not a DOOR as in the other
				// single-opening rooms.
				case SOUTH -> DungeonSocket.CORRIDOR;
				case NORTH, EAST, WEST -> DungeonSocket.WALL;
			};
		}

		@Override
		public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int roomSize) {
			buildPetraShell(level, origin, rotation, roomSize,
				DungeonSocket.WALL, DungeonSocket.WALL,
				DungeonSocket.CORRIDOR, DungeonSocket.WALL);
			// Alcove with pottery
			setLocalBlock(level, origin, rotation, 2, 1, 1, roomSize, Blocks.CUT_RED_SANDSTONE.defaultBlockState());
			setLocalBlock(level, origin, rotation, 3, 1, 1, roomSize, Blocks.CHISELED_RED_SANDSTONE.defaultBlockState());
			setLocalBlock(level, origin, rotation, 4, 1, 1, roomSize, Blocks.CUT_RED_SANDSTONE.defaultBlockState());
			setLocalBlock(level, origin, rotation, 2, 2, 1, roomSize, SandStormBlocks.CLAY_URN.defaultBlockState());
			setLocalBlock(level, origin, rotation, 4, 2, 1, roomSize, SandStormBlocks.TERRACOTTA_AMPHORA.defaultBlockState());
		}
	}

	// =========================================================================
	// Royal Crypt — tomb with statues and sarcophagus
	// =========================================================================
	public static class RoyalCrypt extends BasePetraDungeonComponent {
		@Override public String id() { return "petra_royal_crypt"; }
		/**
		 * The second-lowest weight, above only SunAltarVault and SolidRock.
		 */
		@Override public int weight() { return 8; }
		/**
		 * Marked unique, like EntranceVestibule and SunAltarVault.
		 */
		@Override public boolean isUnique() { return true; }

		@Override
		public DungeonSocket getSocket(DungeonDirection direction) {
			return switch (direction) {
				case SOUTH -> DungeonSocket.DOOR;
				case NORTH, EAST, WEST -> DungeonSocket.WALL;
			};
		}

		@Override
		public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int roomSize) {
			buildPetraShell(level, origin, rotation, roomSize,
				DungeonSocket.WALL, DungeonSocket.WALL,
				DungeonSocket.DOOR, DungeonSocket.WALL);
			// Sarcophagus (raised platform with slabs)
			setLocalBlock(level, origin, rotation, 3, 1, 2, roomSize, Blocks.CHISELED_RED_SANDSTONE.defaultBlockState());
			setLocalBlock(level, origin, rotation, 3, 1, 3, roomSize, Blocks.SMOOTH_RED_SANDSTONE.defaultBlockState());
			setLocalBlock(level, origin, rotation, 3, 1, 4, roomSize, Blocks.CHISELED_RED_SANDSTONE.defaultBlockState());
			setLocalBlock(level, origin, rotation, 3, 2, 2, roomSize, Blocks.SMOOTH_RED_SANDSTONE_SLAB.defaultBlockState());
			setLocalBlock(level, origin, rotation, 3, 2, 3, roomSize, Blocks.SMOOTH_RED_SANDSTONE_SLAB.defaultBlockState());
			setLocalBlock(level, origin, rotation, 3, 2, 4, roomSize, Blocks.SMOOTH_RED_SANDSTONE_SLAB.defaultBlockState());
			// Guardian statues
			setLocalBlock(level, origin, rotation, 1, 1, 1, roomSize,
				SandStormBlocks.SANDSTONE_STATUE.defaultBlockState().setValue(
					BlockStateProperties.HORIZONTAL_FACING, Direction.SOUTH));
			// Both guardian statues stand on the floor at y=1 in the z=1 corners and face SOUTH,
			// the side whose socket is DOOR.
			setLocalBlock(level, origin, rotation, 5, 1, 1, roomSize,
				SandStormBlocks.SANDSTONE_STATUE.defaultBlockState().setValue(
					BlockStateProperties.HORIZONTAL_FACING, Direction.SOUTH));
			// Urns near corners
			setLocalBlock(level, origin, rotation, 1, 1, 5, roomSize, SandStormBlocks.TERRACOTTA_AMPHORA.defaultBlockState());
			// The urn and the amphora fill the two z=5 corners, opposite the statues.
			setLocalBlock(level, origin, rotation, 5, 1, 5, roomSize, SandStormBlocks.CLAY_URN.defaultBlockState());
		}
	}

	// =========================================================================
	// Sun Altar Vault — vault with a central altar and steps
	// =========================================================================
	public static class SunAltarVault extends BasePetraDungeonComponent {
		@Override public String id() { return "petra_sun_altar_vault"; }
		/**
		 * Of the three unique components this has the lowest weight, 6.
		 */
		@Override public int weight() { return 6; }
		@Override public boolean isUnique() { return true; }

		@Override
		public DungeonSocket getSocket(DungeonDirection direction) {
			return switch (direction) {
				case SOUTH -> DungeonSocket.DOOR;
				case NORTH, EAST, WEST -> DungeonSocket.WALL;
			};
		}

		@Override
		public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int roomSize) {
			buildPetraShell(level, origin, rotation, roomSize,
				DungeonSocket.WALL, DungeonSocket.WALL,
				DungeonSocket.DOOR, DungeonSocket.WALL);
			// Steps leading to altar
			setLocalBlock(level, origin, rotation, 2, 1, 3, roomSize,
				Blocks.RED_SANDSTONE_STAIRS.defaultBlockState().setValue(
					BlockStateProperties.HORIZONTAL_FACING, Direction.EAST));
			// The stairs at x=2 and x=4 face EAST and WEST, toward each other and toward the altar
			// at x=3 on the same row, z=3.
			setLocalBlock(level, origin, rotation, 4, 1, 3, roomSize,
				Blocks.RED_SANDSTONE_STAIRS.defaultBlockState().setValue(
					BlockStateProperties.HORIZONTAL_FACING, Direction.WEST));
			// Central altar
			setLocalBlock(level, origin, rotation, 3, 1, 3, roomSize, Blocks.CHISELED_RED_SANDSTONE.defaultBlockState());
			// The altar is two tall: chiseled at y=1 with cut sandstone on top at y=2.
			setLocalBlock(level, origin, rotation, 3, 2, 3, roomSize, Blocks.CUT_RED_SANDSTONE.defaultBlockState());
			// Corner decorations
			setLocalBlock(level, origin, rotation, 1, 1, 1, roomSize, SandStormBlocks.TERRACOTTA_AMPHORA.defaultBlockState());
			// The z=1 corners hold an amphora at x=1 and an urn at x=5, the same pairing
			// RoyalCrypt uses at z=5.
			setLocalBlock(level, origin, rotation, 5, 1, 1, roomSize, SandStormBlocks.CLAY_URN.defaultBlockState());
		}
	}

	// =========================================================================
	// SolidRock — cell filled entirely with red sandstone
	// =========================================================================
	public static class SolidRock extends BasePetraDungeonComponent {
		@Override public String id() { return "petra_solid_rock"; }
		@Override public int weight() { return 5; }

		@Override
		public DungeonSocket getSocket(DungeonDirection direction) {
			// Reports SOLID on every side for any direction, the only component here that uses
			// that socket.
			return DungeonSocket.SOLID;
		}

		@Override
		public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int roomSize) {
			// Fills lx and lz from 0 to roomSize - 1 and ly from 0 to 5, six layers, without
			// calling buildPetraShell. For a roomSize of 7 that is 7 * 7 * 6 = 294 setLocalBlock
			// calls. A roomSize of zero or less places nothing.
			for (int lx = 0; lx < roomSize; lx++) {
				for (int lz = 0; lz < roomSize; lz++) {
					// The height limit is fixed at 5 and does not depend on roomSize, so a larger
					// roomSize widens the fill but never makes it taller.
					for (int ly = 0; ly <= 5; ly++) {
						setLocalBlock(level, origin, rotation, lx, ly, lz, roomSize,
							Blocks.RED_SANDSTONE.defaultBlockState());
					}
				}
			}
		}
	}
}
