// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item SAND = register("sand", new BlockItem(Blocks.SAND, new Item.Properties()));
    public static final Item SANDSTONE = register("sandstone", new BlockItem(Blocks.SANDSTONE, new Item.Properties()));
    public static final Item GLASS = register("glass", new BlockItem(Blocks.GLASS, new Item.Properties()));
    public static final Item IRON_NUGGET = register("iron_nugget");
    public static final Item COPPER_INGOT = register("copper_ingot");
    public static final Item STICK = register("stick");
    public static final Item COAL = register("coal");
    public static final Item TORCH = register("torch");
    public static final Item GLASS_BOTTLE = register("glass_bottle");
    public static final Item PISTON = register("piston");
    public static final Item BUCKET = register("bucket");
    public static final Item REDSTONE = register("redstone");
    public static final Item SMOOTH_STONE_SLAB = register("smooth_stone_slab", new BlockItem(Blocks.SMOOTH_STONE_SLAB, new Item.Properties()));
    public static final Item COBBLESTONE = register("cobblestone", new BlockItem(Blocks.COBBLESTONE, new Item.Properties()));
    public static final Item GRAVEL = register("gravel", new BlockItem(Blocks.GRAVEL, new Item.Properties()));
    public static final Item RED_SAND = register("red_sand", new BlockItem(Blocks.RED_SAND, new Item.Properties()));
    public static final Item REDSTONE_BLOCK = register("redstone_block", new BlockItem(Blocks.REDSTONE_BLOCK, new Item.Properties()));

    private Items() {
    }

    private static Item register(String name) {
        return register(name, new Item(new Item.Properties()));
    }

    private static Item register(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, Identifier.withDefaultNamespace(name), item);
    }
}
