// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T, ?> create(Context context);

    /** What a renderer may use when it is built; the mod's renderers take nothing from it. */
    record Context() {
    }
}
