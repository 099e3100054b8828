// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    public static final Block AIR = register("air", BlockBehaviour.Properties.of().air());
    public static final Block STONE = register("stone", BlockBehaviour.Properties.of().strength(1.5F, 6.0F));
    public static final Block DIRT = register("dirt", BlockBehaviour.Properties.of().strength(0.5F));
    public static final Block SAND = register("sand", BlockBehaviour.Properties.of().strength(0.5F));
    public static final Block SHORT_GRASS = register("short_grass", BlockBehaviour.Properties.of().replaceable().noCollision());

    private Blocks() {
    }

    private static Block register(String name, BlockBehaviour.Properties properties) {
        return Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace(name), new Block(properties));
    }
}
