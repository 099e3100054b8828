// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level.block.entity;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockEntityType<T extends BlockEntity> {
    public static final BlockEntityType<net.minecraft.world.level.block.piston.PistonMovingBlockEntity> PISTON =
            new BlockEntityType<>((pos, state) -> null, Set.of(net.minecraft.world.level.block.Blocks.MOVING_PISTON));
    public static final BlockEntityType<ChestBlockEntity> CHEST =
            new BlockEntityType<>(ChestBlockEntity::new, Set.of(net.minecraft.world.level.block.Blocks.CHEST));
    private final BlockEntitySupplier<? extends T> factory;

    /**
     * The valid block set is dropped here; Minecraft keeps it and checks states against it.
     */
    public BlockEntityType(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) {
        this.factory = factory;
    }

    public T create(BlockPos pos, BlockState state) {
        return factory.create(pos, state);
    }

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T create(BlockPos pos, BlockState state);
    }
}
