// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/** Renderer providers by entity type; the renderers are built from them on demand. */
public final class EntityRenderers {
    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new HashMap<>();

    private EntityRenderers() {
    }

    public static <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    /** The renderer for the type; a type without one cannot be drawn. */
    @SuppressWarnings("unchecked")
    public static <T extends Entity> EntityRenderer<T, ?> create(EntityType<T> type) {
        EntityRendererProvider<T> provider = (EntityRendererProvider<T>) PROVIDERS.get(type);
        if (provider == null) {
            throw new IllegalStateException("No renderer registered for " + type.getDescriptionId());
        }
        return provider.create(new EntityRendererProvider.Context());
    }
}
