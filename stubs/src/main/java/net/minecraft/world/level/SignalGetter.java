// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public interface SignalGetter extends BlockGetter {
    int getSignal(BlockPos pos, Direction direction);

    boolean hasSignal(BlockPos pos, Direction direction);

    boolean hasNeighborSignal(BlockPos pos);
}
