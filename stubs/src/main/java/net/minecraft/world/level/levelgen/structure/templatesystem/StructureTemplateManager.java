// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.Optional;

import net.minecraft.resources.Identifier;

/** The stand-in server loads no data packs: every template lookup finds nothing. */
public class StructureTemplateManager {
    public Optional<StructureTemplate> get(Identifier id) {
        return Optional.empty();
    }
}
