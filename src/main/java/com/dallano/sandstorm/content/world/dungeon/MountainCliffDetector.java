package com.dallano.sandstorm.content.world.dungeon;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Detect suitable cliffs on the surface for entry placement.
 *
 * Height sampling for the encasement validation is abstracted through
 * {@link HeightSampler}.
 */
public class MountainCliffDetector {

    /**
     * mountainDepth and mountainWidth hold the requested minimums, not measured values.
     */
    public record CliffSite(BlockPos entranceOrigin, Direction outwardFacing, int cliffHeight, int mountainDepth,
                            int mountainWidth) {
    }

    /**
     * Abstracts surface-height queries used by the cliff geometry checks.
     * The level-backed implementation delegates to {@link LevelReader#getHeight}.
     */
    @FunctionalInterface
    public interface HeightSampler {
        /**
         * Returns the surface height at (x, z), or {@link Integer#MIN_VALUE}
         * when the chunk / data is not available.
         */
        int getHeight(int x, int z);
    }

    /**
     * Locate a cliff big enough to host a repository entrance.
     * Returns the entrance origin and the cliff face's outward direction.
     */
    public static CliffSite findSuitableCliff(ServerLevel level, ChunkAccess chunk, int minWidth, int minHeight, int minDepth, int minOverburden) {
        // Grid scan chunk from x=2 to 13 (avoiding edges), stride 3
        for (int localX = 2; localX <= 13; localX += 3) {
            // Local 2, 5, 8 and 11 on each axis give 16 samples per chunk, each at least 2 blocks
            // from the edge.
            for (int localZ = 2; localZ <= 13; localZ += 3) {
                // Y 64 is never read. Only X and Z of this and the derived positions matter.
                BlockPos centerPos = chunk.getPos().getBlockAt(localX, 64, localZ);
                int surfaceY = chunk.getHeight(Heightmap.Types.WORLD_SURFACE, localX, localZ);

                // Columns whose surface is below Y 80 are skipped.
                if (surfaceY < 80) {
                    continue; // Mountain must be tall enough
                }

                // Check 4 horizontal directions for sudden drops in altitude along the axis
                for (Direction testFacing : Direction.Plane.HORIZONTAL) {
                    BlockPos frontCheckPos = centerPos.relative(testFacing, 10);
                    // >> 4 turns block coordinates into chunk coordinates. The point 10 blocks out
                    // may lie in a neighbouring chunk, which is only read if already loaded.
                    if (!level.hasChunk(frontCheckPos.getX() >> 4, frontCheckPos.getZ() >> 4)) {
                        continue;
                    }
                    int frontSurfaceY = level.getHeight(Heightmap.Types.WORLD_SURFACE, frontCheckPos.getX(), frontCheckPos.getZ());

                    int heightDifference = surfaceY - frontSurfaceY;
                    // A drop of at least minHeight between the column and the point 10 blocks out
                    // counts as a cliff.
                    if (heightDifference >= minHeight) {
                        // Found a cliff edge!
                        // Offset backward by 4 blocks so the entrance is recessed into the mountain slope
                        BlockPos entranceCandidate = new BlockPos(frontCheckPos.getX(), frontSurfaceY, frontCheckPos.getZ())
                                .relative(testFacing.getOpposite(), 4);

                        if (validateEncasement(level, entranceCandidate, testFacing, minWidth, minHeight, minDepth, minOverburden)) {
                            // Returns the first site that passes. cliffHeight is the measured
                            // drop.
                            return new CliffSite(entranceCandidate, testFacing, heightDifference, minDepth, minWidth);
                        }
                    }
                }
            }
        }
        // No sampled column in this chunk qualified.
        return null;
    }

    public static boolean validateEncasement(LevelReader level, BlockPos entranceOrigin, Direction outwardFacing, int width, int height, int depth, int minOverburden) {
        return validateEncasement((x, z) -> {
            // On a ServerLevel a missing chunk yields MIN_VALUE, which makes validation fail.
            // Other readers are always queried.
            if (!(level instanceof ServerLevel sl && !sl.hasChunk(x >> 4, z >> 4))) {
                return level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z);
            }
            return Integer.MIN_VALUE;
        }, entranceOrigin, outwardFacing, width, height, depth, minOverburden);
    }

    /**
     * Core cliff-face validation, decoupled from Minecraft types via
     * {@link HeightSampler}. Ensures at least 70% of the front grid is air
     * (open) and the interior, back and side samples have enough overburden
     * (ceiling thickness).
     */
    public static boolean validateEncasement(HeightSampler sampler, BlockPos entranceOrigin,
                                             Direction outwardFacing, int width, int height,
                                             int depth, int minOverburden) {
        Direction inwardFacing = outwardFacing.getOpposite();
        Direction lateral = outwardFacing.getClockWise();
        // lateral is the clockwise side of the outward direction, and samples span
        // -halfWidth..+halfWidth along it.
        int halfWidth = width / 2;

        // E.g. entrance Y 70, height 6, minOverburden 10: terrain behind the face must reach Y 86.
        int requiredCeilingY = entranceOrigin.getY() + height + minOverburden;

        // 1. Open front sample (outside cliff must be mostly open air)
        int openFrontAirSamples = 0;
        int totalFrontSamples = 0;
        // E.g. width 9 gives halfWidth 4 and step 2, so columns -4,-2,0,2,4 times 4 offsets make
        // 20 samples, of which 14 must be open. Any unloaded sample rejects the site at once.
        for (int lat = -halfWidth; lat <= halfWidth; lat += Math.max(1, width / 4)) {
            for (int frontOffset = 1; frontOffset <= 4; frontOffset++) {
                BlockPos frontPos = entranceOrigin.relative(lateral, lat).relative(outwardFacing, frontOffset);
                totalFrontSamples++;

                int frontHeight = sampler.getHeight(frontPos.getX(), frontPos.getZ());
                if (frontHeight == Integer.MIN_VALUE) {
                    return false; // Chunk unloaded, invalid zone
                }
                // Open means the terrain rises at most 4 above the entrance.
                if (frontHeight <= entranceOrigin.getY() + 4) {
                    openFrontAirSamples++;
                }
            }
        }

        // At least 70% of the front wall path must be open air
        if (totalFrontSamples > 0 && (double) openFrontAirSamples / totalFrontSamples < 0.7) {
            return false;
        }

        // 2. Ceiling sample (must have enough overburden representing mountain depth)
        for (int lat = -halfWidth; lat <= halfWidth; lat += Math.max(1, width / 6)) {
            // The step may skip the last depth, but the back-wall loop samples exactly depth.
            for (int dep = 2; dep <= depth; dep += Math.max(1, depth / 6)) {
                BlockPos interiorSamplePos = entranceOrigin.relative(lateral, lat).relative(inwardFacing, dep);
                int terrainSurfaceY = sampler.getHeight(interiorSamplePos.getX(), interiorSamplePos.getZ());

                if (terrainSurfaceY == Integer.MIN_VALUE || terrainSurfaceY < requiredCeilingY) {
                    return false; // Insufficient overburden depth
                }
            }
        }

        // 3. Verify back wall overburden sample
        for (int lat = -halfWidth; lat <= halfWidth; lat += Math.max(1, width / 4)) {
            BlockPos backPos = entranceOrigin.relative(lateral, lat).relative(inwardFacing, depth);
            int backTerrainY = sampler.getHeight(backPos.getX(), backPos.getZ());
            if (backTerrainY == Integer.MIN_VALUE || backTerrainY < requiredCeilingY) {
                return false;
            }
        }

        // 4. Verify side wall overburden sample
        for (int dep = 2; dep <= depth; dep += Math.max(1, depth / 4)) {
            // Samples the exact edge columns ±halfWidth, which the strided lateral loops can miss.
            // For width 14, the back-wall step of 3 ends at 5, not 7.
            BlockPos leftPos = entranceOrigin.relative(lateral, -halfWidth).relative(inwardFacing, dep);
            BlockPos rightPos = entranceOrigin.relative(lateral, halfWidth).relative(inwardFacing, dep);

            int leftY = sampler.getHeight(leftPos.getX(), leftPos.getZ());
            int rightY = sampler.getHeight(rightPos.getX(), rightPos.getZ());

            if (leftY == Integer.MIN_VALUE || leftY < requiredCeilingY) {
                return false;
            }
            if (rightY == Integer.MIN_VALUE || rightY < requiredCeilingY) {
                return false;
            }
        }

        return true;
    }
}
