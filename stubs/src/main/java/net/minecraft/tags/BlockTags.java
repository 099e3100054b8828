// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.tags;

import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** Block tags with their vanilla members among the stand-in's blocks. */
public final class BlockTags {
    public static final TagKey<Block> SAND = create("sand");
    public static final TagKey<Block> TRAPDOORS = create("trapdoors");

    /**
     * Fixed members: TRAPDOORS holds no block here, while Minecraft's tag includes the iron and
     * wooden trapdoors.
     */
    private static final Map<TagKey<Block>, Set<Block>> MEMBERS = Map.of(
            SAND, Set.of(Blocks.SAND, Blocks.RED_SAND, Blocks.SUSPICIOUS_SAND),
            TRAPDOORS, Set.of());

    private BlockTags() {
    }

    private static TagKey<Block> create(String name) {
        return TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name));
    }

    public static boolean contains(TagKey<Block> tag, Block block) {
        return MEMBERS.getOrDefault(tag, Set.of()).contains(block);
    }
}
