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
    public static final Item WATER_BUCKET = register("water_bucket", new BucketItem(net.minecraft.world.level.material.Fluids.WATER, new Item.Properties()));
    public static final Item REDSTONE = register("redstone");
    public static final Item SMOOTH_STONE_SLAB = register("smooth_stone_slab", new BlockItem(Blocks.SMOOTH_STONE_SLAB, new Item.Properties()));
    public static final Item COBBLESTONE = register("cobblestone", new BlockItem(Blocks.COBBLESTONE, new Item.Properties()));
    public static final Item GRAVEL = register("gravel", new BlockItem(Blocks.GRAVEL, new Item.Properties()));
    public static final Item RED_SAND = register("red_sand", new BlockItem(Blocks.RED_SAND, new Item.Properties()));
    public static final Item REDSTONE_BLOCK = register("redstone_block", new BlockItem(Blocks.REDSTONE_BLOCK, new Item.Properties()));

    public static final Item AMETHYST_SHARD = register("amethyst_shard");
    public static final Item DIAMOND = register("diamond");
    public static final Item ECHO_SHARD = register("echo_shard");
    public static final Item IRON_INGOT = register("iron_ingot");
    public static final Item PITCHER_POD = register("pitcher_pod");
    public static final Item RAW_COPPER = register("raw_copper");
    public static final Item RAW_IRON = register("raw_iron");
    public static final Item SNOWBALL = register("snowball");
    public static final Item TORCHFLOWER_SEEDS = register("torchflower_seeds");

    public static final Item BEETROOT_SEEDS = register("beetroot_seeds");
    public static final Item BONE_MEAL = register("bone_meal");
    public static final Item ICE = register("ice", new BlockItem(Blocks.ICE, new Item.Properties()));
    public static final Item MELON_SEEDS = register("melon_seeds");
    public static final Item NETHER_STAR = register("nether_star");
    public static final Item POTION = register("potion", new Item(new Item.Properties().stacksTo(1)));
    public static final Item PUMPKIN_SEEDS = register("pumpkin_seeds");
    public static final Item WHEAT_SEEDS = register("wheat_seeds");

    public static final Item FEATHER = register("feather");
    public static final Item PRISMARINE_SHARD = register("prismarine_shard");
    public static final Item BLAZE_POWDER = register("blaze_powder");
    public static final Item BLUE_ICE = register("blue_ice", new BlockItem(Blocks.BLUE_ICE, new Item.Properties()));

    private Items() {
    }

    private static Item register(String name) {
        return register(name, new Item(new Item.Properties()));
    }

    private static Item register(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, Identifier.withDefaultNamespace(name), item);
    }
}
