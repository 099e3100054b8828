// Stand-in for Fabric API: only what this mod calls.
package net.fabricmc.fabric.api.client.rendering.v1.level;

import net.fabricmc.fabric.api.event.Event;

public final class LevelRenderEvents {
    /** After the level's entities are submitted; overlays add their own geometry here. */
    public static final Event<AfterEntities> AFTER_ENTITIES = new Event<>(listeners -> context -> {
        for (AfterEntities listener : java.util.List.copyOf(listeners)) {
            listener.afterEntities(context);
        }
    });

    private LevelRenderEvents() {
    }

    @FunctionalInterface
    public interface AfterEntities {
        void afterEntities(LevelRenderContext context);
    }
}
