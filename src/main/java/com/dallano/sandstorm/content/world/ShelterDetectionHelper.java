package com.dallano.sandstorm.content.world;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class ShelterDetectionHelper {
    private ShelterDetectionHelper() {}

    /**
     * Returns false for null input. Three tests run from cheapest to broadest, and the first one
     * that passes counts as sheltered.
     */
    public static boolean isSheltered(Level level, BlockPos pos) {
        if (level == null || pos == null) {
            return false;
        }

        // Check 1: Without sky access at feet or head the position counts as covered
        if (!level.canSeeSky(pos) || !level.canSeeSky(pos.above())) {
            return true;
        }

        // Check 2: Obstruction above the player (up to 32 blocks)
        int maxCheck = Math.min(level.getMaxY(), pos.getY() + 32);
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        
        for (int y = pos.getY() + 1; y <= maxCheck; y++) {
            cursor.set(pos.getX(), y, pos.getZ());
            BlockState state = level.getBlockState(cursor);
            // Replaceable blocks such as tall grass do not count as cover here.
            if (!state.isAir() && !state.canBeReplaced()) {
                return true; // Blocked from vertical airborne sand!
            }
        }

        // Check 3: Horizontal walls around the player
        int wallCount = 0;
        // Each of the four sides counts at most once, because the first blocking block within 6
        // steps ends that direction.
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            for (int dist = 1; dist <= 6; dist++) {
                cursor.set(pos.getX() + dir.getStepX() * dist, pos.getY(), pos.getZ() + dir.getStepZ() * dist);
                BlockState state = level.getBlockState(cursor);
                if (!state.isAir() && (state.isSolid() || !state.canBeReplaced())) {
                    wallCount++;
                    break; // Found a wall in this horizontal direction
                }
            }
        }

        // If walls are on 3 or more sides, consider it a room and search upwards for any roof
        if (wallCount >= 3) {
            // This is looser than check 2: any non-air block up to 48 above counts, including
            // replaceable ones.
            int overheadCheck = Math.min(level.getMaxY(), pos.getY() + 48);
            for (int y = pos.getY() + 1; y <= overheadCheck; y++) {
                cursor.set(pos.getX(), y, pos.getZ());
                BlockState state = level.getBlockState(cursor);
                if (!state.isAir()) {
                    return true; // Found a roof over the room
                }
            }
        }

        return false;
    }
}
