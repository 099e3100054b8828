// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

/** How submitted geometry is drawn: a name and the texture, if any. */
public record RenderType(String name, Identifier texture) {
}
