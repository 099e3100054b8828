// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

public final class RenderTypes {
    public static final RenderType LINES = new RenderType("lines", null);

    private RenderTypes() {
    }

    /**
     * Each call builds a new record that equals any other with the same texture, while Minecraft's
     * render types carry full pipeline state.
     */
    public static RenderType entitySolid(Identifier texture) {
        return new RenderType("entity_solid", texture);
    }

    public static RenderType entityCutout(Identifier texture) {
        return new RenderType("entity_cutout", texture);
    }

    public static RenderType entityCutoutCull(Identifier texture) {
        return new RenderType("entity_cutout_cull", texture);
    }

    public static RenderType entityTranslucentCull(Identifier texture) {
        return new RenderType("entity_translucent_cull", texture);
    }

    public static RenderType entityTranslucentEmissive(Identifier texture) {
        return new RenderType("entity_translucent_emissive", texture);
    }

    public static RenderType armorCutoutNoCull(Identifier texture) {
        return new RenderType("armor_cutout_no_cull", texture);
    }
}
