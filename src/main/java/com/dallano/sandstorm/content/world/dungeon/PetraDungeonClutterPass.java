package com.dallano.sandstorm.content.world.dungeon;

import com.dallano.sandstorm.content.block.ClayUrnBlock;
import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.block.TerracottaAmphoraBlock;
import com.dallano.sandstorm.content.entity.CrawlerDroneEntity;
import com.dallano.sandstorm.content.entity.CuratorSentinelEntity;
import com.dallano.sandstorm.content.entity.DerelictAutomatonEntity;
import com.dallano.sandstorm.content.entity.SandStormEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * Post-generation clutter and atmosphere pass for The Petra-Labyrint.
 * <p>
 * Adds:
 *  - Erosion cracks and patina variations on structural stone.
 *  - Micro-atmospheric props (cauldrons, amphorae, urns, statues, cobwebs).
 *  - Natural, indirect lighting (carved gaps in ceilings allowing sunlight through the stone).
 *  - Themed entity encounters (sentinels, automatons, drones).
 */
public class PetraDungeonClutterPass implements DungeonClutterPass {

    /**
     * Three passes run in a fixed order: decoration scan, skylight carving, then entity spawns.
     * The spawn check reads blocks the decoration pass may have filled.
     */
    @Override
    public void apply(ServerLevel level, BlockPos origin, int gridWidth, int gridDepth, int roomSize, RandomSource random) {
        // Footprint in blocks. For example, a grid 5 rooms wide with rooms of 7 gives 35 columns.
        int totalX = gridWidth * roomSize;
        int totalZ = gridDepth * roomSize;

        // 1. Scatter micro-details (cracks, wear, and small decor)
        for (int x = 0; x < totalX; x++) {
            for (int z = 0; z < totalZ; z++) {
                // Check floor level and walls
                for (int y = 0; y <= 5; y++) {
                    BlockPos pos = origin.offset(x, y, z);
                    BlockState state = level.getBlockState(pos);

                    // 1.1 Passive stone erosion
                    if (state.is(Blocks.RED_SANDSTONE) && random.nextInt(8) == 0) {
                        level.setBlock(pos, Blocks.CUT_RED_SANDSTONE.defaultBlockState(), 2);
                    } else if (state.is(Blocks.CUT_RED_SANDSTONE) && random.nextInt(10) == 0) {
                        level.setBlock(pos, Blocks.CHISELED_RED_SANDSTONE.defaultBlockState(), 2);
                    }

                    // 1.2 Scatter small decorative props on the floor (y == 1)
                    if (state.isAir() && y == 1) {
                        BlockPos floorPos = pos.below();
                        // Only place props if the floor is solid
                        if (level.getBlockState(floorPos).isSolid()) {
                            // Rolls 11 to 89 place nothing.
                            int roll = random.nextInt(90);
                            if (roll < 3) {
                                // 3 in 90: loose sand pile
                                level.setBlock(pos, Blocks.RED_SAND.defaultBlockState(), 2);
                            } else if (roll < 6) {
                                // 3 in 90: clay amphora
                                Direction facing = Direction.Plane.HORIZONTAL.getRandomDirection(random);
                                // Flag 3 adds a neighbour block update on top of the client sync.
                                // The plain stone and sand edits use 2, which only syncs clients.
                                level.setBlock(pos, SandStormBlocks.TERRACOTTA_AMPHORA.defaultBlockState()
                                        .setValue(TerracottaAmphoraBlock.FACING, facing), 3);
                            } else if (roll < 8) {
                                // 2 in 90: clay urn
                                Direction facing = Direction.Plane.HORIZONTAL.getRandomDirection(random);
                                level.setBlock(pos, SandStormBlocks.CLAY_URN.defaultBlockState()
                                        .setValue(ClayUrnBlock.FACING, facing), 3);
                            } else if (roll == 9) {
                                // 1 in 90: ancient statue with safe horizontal-only facing
                                BlockPos wallCheck = pos.relative(Direction.NORTH);
                                if (level.getBlockState(wallCheck).isSolid()) {
                                    level.setBlock(pos, SandStormBlocks.SANDSTONE_STATUE.defaultBlockState()
                                            .setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.SOUTH), 3);
                                }
                            } else if (roll == 10) {
                                // 1 in 90: soot-covered cauldron
                                level.setBlock(pos, Blocks.CAULDRON.defaultBlockState(), 2);
                                // Place burnt coal block on top of the cauldron to represent ashes
                                level.setBlock(pos.above(), Blocks.COAL_BLOCK.defaultBlockState(), 2);
                            }
                        }
                    }

                    // 1.3 Add cobwebs just below solid ceilings (y == 4)
                    if (state.isAir() && y == 4 && random.nextInt(40) == 0) {
                        BlockPos ceilingPos = pos.above();
                        if (level.getBlockState(ceilingPos).isSolid()) {
                            level.setBlock(pos, Blocks.COBWEB.defaultBlockState(), 2);
                        }
                    }
                }
            }
        }

        // 2. Indirect lighting: carve random skylights / fissures into the ceilings
        carveNaturalSkylightFissures(level, origin, gridWidth, gridDepth, roomSize, random);

        // 3. Entity Encounters
        spawnEncounterEntities(level, origin, gridWidth, gridDepth, roomSize, random);
    }

    /**
     * Carves gaps in the ceiling, allowing soft natural daylight to illuminate the sandstorm-swept labyrinth.
     */
    private void carveNaturalSkylightFissures(ServerLevel level, BlockPos origin, int gridWidth, int gridDepth, int roomSize, RandomSource random) {
        // Randomly punch 1-2 drafty fissures per dungeon
        int fissures = 1 + random.nextInt(2);
        // One or two fissures are carved. If both pick the same room, the second finds air at
        // offset 5 and removes nothing.
        for (int i = 0; i < fissures; i++) {
            // Indices start at 1 and stop at size minus 2, keeping fissures off the outer ring of
            // rooms. For example, width 5 gives nextInt(3), so gx is 1 to 3. At width 2 or less
            // the bound clamps to 1 and gx is always 1.
            int gx = 1 + random.nextInt(Math.max(1, gridWidth - 2));
            int gz = 1 + random.nextInt(Math.max(1, gridDepth - 2));

            // With roomSize 7 the centre is local 3, and the 2x2 offsets of -1 and 0 below cover
            // local columns 2 and 3.
            BlockPos centerRoom = origin.offset(gx * roomSize + (roomSize / 2), 5, gz * roomSize + (roomSize / 2));
            
            // Carve a 2x2 hole upward until it meets air or the top of the world
            for (int dx = -1; dx <= 0; dx++) {
                for (int dz = -1; dz <= 0; dz++) {
                    BlockPos columnPos = centerRoom.offset(dx, 0, dz);
                    // Each column is cleared upward from offset 5 until the first air or getMaxY.
                    // If offset 5 is already air, that column is left untouched.
                    for (int y = columnPos.getY(); y < level.getMaxY(); y++) {
                        BlockPos carvePos = new BlockPos(columnPos.getX(), y, columnPos.getZ());
                        if (level.getBlockState(carvePos).isAir()) {
                            break; // Reached the surface, a cave or another room
                        }
                        level.setBlock(carvePos, Blocks.AIR.defaultBlockState(), 2);
                    }
                }
            }
        }
    }

    /**
     * Spawns themed entities in room centers to protect or roam the corridors.
     */
    private void spawnEncounterEntities(ServerLevel level, BlockPos origin, int gridWidth, int gridDepth, int roomSize, RandomSource random) {
        for (int gx = 0; gx < gridWidth; gx++) {
            for (int gz = 0; gz < gridDepth; gz++) {
                // Skip entrance room
                if (gx == gridWidth / 2 && gz == 0) {
                    continue;
                }

                BlockPos centerRoom = origin.offset(gx * roomSize + (roomSize / 2), 1, gz * roomSize + (roomSize / 2));
                // A spawn happens only where the centre cell at offset 1 is still air over a solid
                // block. A prop or cobweb placed there earlier suppresses it.
                if (level.getBlockState(centerRoom).isAir() && level.getBlockState(centerRoom.below()).isSolid()) {
                    // 30% chance to spawn a Curator Sentinel
                    int encounterRoll = random.nextInt(10);
                    if (encounterRoll < 3) {
                        CuratorSentinelEntity curator = new CuratorSentinelEntity(SandStormEntities.CURATOR_SENTINEL, level);
                        // The +0.5 centres the entity on the block. The y value is the top of the
                        // floor block.
                        curator.setPos(centerRoom.getX() + 0.5, centerRoom.getY(), centerRoom.getZ() + 0.5);
                        level.addFreshEntity(curator);
                    } else if (encounterRoll < 6) {
                        // 30% chance to spawn a Derelict Automaton (one in three is deactivated)
                        DerelictAutomatonEntity automaton = new DerelictAutomatonEntity(SandStormEntities.DERELICT_AUTOMATON, level);
                        automaton.setPos(centerRoom.getX() + 0.5, centerRoom.getY(), centerRoom.getZ() + 0.5);
                        if (random.nextInt(3) == 0) {
                            automaton.setDeactivated(true);
                        }
                        level.addFreshEntity(automaton);
                    } else if (encounterRoll < 8) {
                        // 20% chance to spawn a Crawler Drone
                        CrawlerDroneEntity drone = new CrawlerDroneEntity(SandStormEntities.CRAWLER_DRONE, level);
                        drone.setPos(centerRoom.getX() + 0.5, centerRoom.getY(), centerRoom.getZ() + 0.5);
                        level.addFreshEntity(drone);
                    }
                }
            }
        }
    }
}
