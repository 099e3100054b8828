// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item AIR = register("air", Item::new);
    public static final Item SAND = register("sand", p -> new BlockItem(Blocks.SAND, p));
    public static final Item SANDSTONE = register("sandstone", p -> new BlockItem(Blocks.SANDSTONE, p));
    public static final Item GLASS = register("glass", p -> new BlockItem(Blocks.GLASS, p));
    public static final Item IRON_NUGGET = register("iron_nugget");
    public static final Item COPPER_INGOT = register("copper_ingot");
    public static final Item STICK = register("stick");
    public static final Item COAL = register("coal");
    public static final Item TORCH = register("torch");
    public static final Item GLASS_BOTTLE = register("glass_bottle");
    public static final Item PISTON = register("piston");
    /**
     * Stacks to 64 here, as do the water bucket and snowball, because nothing sets a stack size;
     * Minecraft stacks buckets and snowballs to 16 and a water bucket to 1.
     */
    public static final Item BUCKET = register("bucket");
    public static final Item WATER_BUCKET = register("water_bucket", p -> new BucketItem(net.minecraft.world.level.material.Fluids.WATER, p));
    public static final Item REDSTONE = register("redstone");
    public static final Item SMOOTH_STONE_SLAB = register("smooth_stone_slab", p -> new BlockItem(Blocks.SMOOTH_STONE_SLAB, p));
    public static final Item COBBLESTONE = register("cobblestone", p -> new BlockItem(Blocks.COBBLESTONE, p));
    public static final Item GRAVEL = register("gravel", p -> new BlockItem(Blocks.GRAVEL, p));
    public static final Item RED_SAND = register("red_sand", p -> new BlockItem(Blocks.RED_SAND, p));
    public static final Item REDSTONE_BLOCK = register("redstone_block", p -> new BlockItem(Blocks.REDSTONE_BLOCK, p));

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
    public static final Item ICE = register("ice", p -> new BlockItem(Blocks.ICE, p));
    public static final Item MELON_SEEDS = register("melon_seeds");
    public static final Item NETHER_STAR = register("nether_star");
    public static final Item POTION = register("potion", p -> new Item(p.stacksTo(1)));
    public static final Item PUMPKIN_SEEDS = register("pumpkin_seeds");
    public static final Item WHEAT_SEEDS = register("wheat_seeds");

    public static final Item FEATHER = register("feather");
    public static final Item PRISMARINE_SHARD = register("prismarine_shard");
    public static final Item BLAZE_POWDER = register("blaze_powder");
    public static final Item BLUE_ICE = register("blue_ice", p -> new BlockItem(Blocks.BLUE_ICE, p));

    private Items() {
    }

    /**
     * Makes a plain Item, whereas in Minecraft several of these, such as the torch, redstone,
     * seeds, snowball, glass bottle and potion, are block items or special item kinds.
     */
    private static Item register(String name) {
        return register(name, Item::new);
    }

    private static Item register(String name, java.util.function.Function<Item.Properties, Item> factory) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.ITEM, key, factory.apply(new Item.Properties().setId(key)));
    }
}
