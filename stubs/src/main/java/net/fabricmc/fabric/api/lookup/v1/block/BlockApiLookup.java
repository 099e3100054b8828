// Stand-in for Fabric API: only what this mod calls.
package net.fabricmc.fabric.api.lookup.v1.block;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Finds an API (A) at a position for a context (C): first the provider registered for the block
 * entity's type, then the fallbacks in order.
 */
public final class BlockApiLookup<A, C> {
    private final Map<BlockEntityType<?>, BiFunction<BlockEntity, C, A>> byType = new LinkedHashMap<>();
    private final List<BiFunction<BlockEntity, C, A>> fallbacks = new ArrayList<>();

    public static <A, C> BlockApiLookup<A, C> create() {
        return new BlockApiLookup<>();
    }

    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> void registerForBlockEntity(BiFunction<? super T, C, A> provider, BlockEntityType<T> type) {
        byType.put(type, (be, context) -> provider.apply((T) be, context));
    }

    public void registerFallback(BiFunction<BlockEntity, C, A> provider) {
        fallbacks.add(provider);
    }

    public A find(Level level, BlockPos pos, C context) {
        BlockEntity be = level.getBlockEntity(pos);
        if (be == null) return null;
        BiFunction<BlockEntity, C, A> provider = byType.get(be.getType());
        if (provider != null) {
            A found = provider.apply(be, context);
            if (found != null) return found;
        }
        for (BiFunction<BlockEntity, C, A> fallback : fallbacks) {
            A found = fallback.apply(be, context);
            if (found != null) return found;
        }
        return null;
    }
}
