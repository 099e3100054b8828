// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final Vec3 location;
    private final BlockPos blockPos;
    private boolean missed;

    public BlockHitResult(Vec3 location, Direction direction, BlockPos blockPos, boolean inside) {
        // Direction and inside are dropped; Minecraft keeps both behind getDirection and isInside.
        this.location = location;
        this.blockPos = blockPos;
    }

    public Vec3 getLocation() {
        return location;
    }

    /** A result for a ray that hit no block. */
    public static BlockHitResult miss(Vec3 location, Direction direction, BlockPos blockPos) {
        BlockHitResult result = new BlockHitResult(location, direction, blockPos, false);
        result.missed = true;
        return result;
    }

    @Override
    public Type getType() {
        return missed ? Type.MISS : Type.BLOCK;
    }

    public BlockPos getBlockPos() {
        return blockPos;
    }
}
