// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.client.renderer.blockentity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** Renderer providers by block entity type; the renderers are built from them on demand. */
public final class BlockEntityRenderers {
    private static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?, ?>> PROVIDERS = new HashMap<>();

    private BlockEntityRenderers() {
    }

    public static <T extends BlockEntity, S extends BlockEntityRenderState> void register(
            BlockEntityType<? extends T> type, BlockEntityRendererProvider<T, S> provider) {
        PROVIDERS.put(type, provider);
    }

    /** The renderer for the type, built with the client's font; null when none was registered. */
    @SuppressWarnings("unchecked")
    public static <T extends BlockEntity, S extends BlockEntityRenderState> BlockEntityRenderer<T, S> create(BlockEntityType<T> type) {
        BlockEntityRendererProvider<T, S> provider = (BlockEntityRendererProvider<T, S>) PROVIDERS.get(type);
        if (provider == null) {
            return null;
        }
        return provider.create(new BlockEntityRendererProvider.Context(Minecraft.getInstance().font, new ItemModelResolver()));
    }
}
