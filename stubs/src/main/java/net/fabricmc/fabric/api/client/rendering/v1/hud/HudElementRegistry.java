// Stand-in for Fabric API: only what this mod calls.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

/** The HUD elements in drawing order. */
public final class HudElementRegistry {
    private static final Map<Identifier, HudElement> ELEMENTS = new LinkedHashMap<>();

    private HudElementRegistry() {
    }

    public static void addLast(Identifier id, HudElement element) {
        if (ELEMENTS.putIfAbsent(id, element) != null) {
            throw new IllegalStateException("Duplicate HUD element " + id);
        }
    }

    public static Map<Identifier, HudElement> getElements() {
        return ELEMENTS;
    }
}
