// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    public static final Block AIR = register("air", BlockBehaviour.Properties.of().air());
    public static final Block STONE = register("stone", BlockBehaviour.Properties.of().strength(1.5F, 6.0F));
    public static final Block DIRT = register("dirt", BlockBehaviour.Properties.of().strength(0.5F));
    /**
     * Sand here is a plain block that never falls, unlike Minecraft's gravity-affected sand. The
     * same holds for gravel, red sand and the suspicious sand and gravel below, which in Minecraft
     * also carry a block entity for brushing.
     */
    public static final Block SAND = register("sand", BlockBehaviour.Properties.of().strength(0.5F));
    public static final Block SHORT_GRASS = register("short_grass", BlockBehaviour.Properties.of().replaceable().noCollision());
    public static final Block SANDSTONE = register("sandstone", BlockBehaviour.Properties.of().strength(0.8F));
    public static final Block GLASS = register("glass", BlockBehaviour.Properties.of().strength(0.3F));
    public static final Block ICE = register("ice", BlockBehaviour.Properties.of().strength(0.5F));
    public static final Block PACKED_ICE = register("packed_ice", BlockBehaviour.Properties.of().strength(0.5F));
    public static final Block OBSIDIAN = register("obsidian", BlockBehaviour.Properties.of().strength(50.0F, 1200.0F));
    public static final Block SEA_LANTERN = register("sea_lantern", BlockBehaviour.Properties.of().strength(0.3F));
    public static final Block FIRE = register("fire", BlockBehaviour.Properties.of().replaceable().noCollision());
    public static final Block SOUL_FIRE = register("soul_fire", BlockBehaviour.Properties.of().replaceable().noCollision());
    public static final Block WATER = Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace("water"),
            new LiquidBlock(net.minecraft.world.level.material.Fluids.WATER, BlockBehaviour.Properties.of().setId(key("water")).replaceable().noCollision().strength(100.0F)));
    public static final Block LAVA = Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace("lava"),
            new LiquidBlock(net.minecraft.world.level.material.Fluids.LAVA, BlockBehaviour.Properties.of().setId(key("lava")).replaceable().noCollision().strength(100.0F)));
    /** Sends full power out of every side. */
    public static final Block REDSTONE_BLOCK = Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace("redstone_block"),
            new Block(BlockBehaviour.Properties.of().setId(key("redstone_block")).strength(5.0F, 6.0F)) {
                @Override
                protected int getSignal(net.minecraft.world.level.block.state.BlockState state, net.minecraft.world.level.BlockGetter level, net.minecraft.core.BlockPos pos, net.minecraft.core.Direction direction) {
                    return 15;
                }
            });
    public static final Block SMOOTH_STONE_SLAB = Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace("smooth_stone_slab"),
            new SlabBlock(BlockBehaviour.Properties.of().setId(key("smooth_stone_slab")).strength(2.0F, 6.0F)));
    /** Stands where a piston is moving a block; unbreakable. */
    public static final Block MOVING_PISTON = Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace("moving_piston"),
            new net.minecraft.world.level.block.piston.MovingPistonBlock(BlockBehaviour.Properties.of().setId(key("moving_piston")).strength(-1.0F)));
    /**
     * Cactus, sweet berry bush and pointed dripstone are plain blocks here, with none of
     * Minecraft's contact damage, slowing, growth or falling.
     */
    public static final Block CACTUS = register("cactus", BlockBehaviour.Properties.of().strength(0.4F));
    public static final Block SWEET_BERRY_BUSH = register("sweet_berry_bush", BlockBehaviour.Properties.of().noCollision());
    public static final Block POINTED_DRIPSTONE = register("pointed_dripstone", BlockBehaviour.Properties.of().strength(1.5F, 3.0F));
    public static final Block COBBLESTONE = register("cobblestone", BlockBehaviour.Properties.of().strength(2.0F, 6.0F));
    public static final Block GRAVEL = register("gravel", BlockBehaviour.Properties.of().strength(0.6F));
    public static final Block RED_SAND = register("red_sand", BlockBehaviour.Properties.of().strength(0.5F));
    public static final Block SUSPICIOUS_SAND = register("suspicious_sand", BlockBehaviour.Properties.of().strength(0.25F));
    public static final Block SUSPICIOUS_GRAVEL = register("suspicious_gravel", BlockBehaviour.Properties.of().strength(0.25F));

    // Dungeon building blocks and props; ladders, lichen, cobwebs, rails, wire, plates and snow layers are not solid.
    public static final Block AMETHYST_BLOCK = register("amethyst_block", BlockBehaviour.Properties.of().strength(2.0F, 6.0F));
    /**
     * From here to TNT, most blocks share hardness 2 and blast resistance 6, which differs from
     * Minecraft for many of them. There, TNT and scaffolding break instantly, soul sand has 0.5,
     * deepslate has 3 and the anvil resists 1200.
     */
    public static final Block ANVIL = register("anvil", BlockBehaviour.Properties.of().strength(2.0F, 6.0F));
    public static final Block BLUE_ICE = register("blue_ice", BlockBehaviour.Properties.of().strength(2.0F, 6.0F));
    public static final Block BONE_BLOCK = register("bone_block", BlockBehaviour.Properties.of().strength(2.0F, 6.0F));
    public static final Block CAULDRON = register("cauldron", BlockBehaviour.Properties.of().strength(2.0F, 6.0F));
    public static final Block CHISELED_DEEPSLATE = register("chiseled_deepslate", BlockBehaviour.Properties.of().strength(2.0F, 6.0F));
    public static final Block CHISELED_RED_SANDSTONE = register("chiseled_red_sandstone", BlockBehaviour.Properties.of().strength(2.0F, 6.0F));
    public static final Block COAL_BLOCK = register("coal_block", BlockBehaviour.Properties.of().strength(2.0F, 6.0F));
    public static final Block CRACKED_DEEPSLATE_BRICKS = register("cracked_deepslate_bricks", BlockBehaviour.Properties.of().strength(2.0F, 6.0F));
    public static final Block CRACKED_DEEPSLATE_TILES = register("cracked_deepslate_tiles", BlockBehaviour.Properties.of().strength(2.0F, 6.0F));
    public static final Block CRAFTING_TABLE = register("crafting_table", BlockBehaviour.Properties.of().strength(2.0F, 6.0F));
    public static final Block CUT_RED_SANDSTONE = register("cut_red_sandstone", BlockBehaviour.Properties.of().strength(2.0F, 6.0F));
    public static final Block DARK_OAK_FENCE = register("dark_oak_fence", BlockBehaviour.Properties.of().strength(2.0F, 6.0F));
    public static final Block DARK_OAK_SLAB = register("dark_oak_slab", BlockBehaviour.Properties.of().strength(2.0F, 6.0F));
    public static final Block DEEPSLATE = register("deepslate", BlockBehaviour.Properties.of().strength(2.0F, 6.0F));
    public static final Block DEEPSLATE_BRICKS = register("deepslate_bricks", BlockBehaviour.Properties.of().strength(2.0F, 6.0F));
    public static final Block DRAGON_EGG = register("dragon_egg", BlockBehaviour.Properties.of().strength(2.0F, 6.0F));
    public static final Block HEAVY_CORE = register("heavy_core", BlockBehaviour.Properties.of().strength(2.0F, 6.0F));
    public static final Block IRON_BARS = register("iron_bars", BlockBehaviour.Properties.of().strength(2.0F, 6.0F));
    public static final Block IRON_BLOCK = register("iron_block", BlockBehaviour.Properties.of().strength(2.0F, 6.0F));
    public static final Block IRON_CHAIN = register("iron_chain", BlockBehaviour.Properties.of().strength(2.0F, 6.0F));
    public static final Block POLISHED_DEEPSLATE = register("polished_deepslate", BlockBehaviour.Properties.of().strength(2.0F, 6.0F));
    public static final Block RAW_COPPER_BLOCK = register("raw_copper_block", BlockBehaviour.Properties.of().strength(2.0F, 6.0F));
    public static final Block RED_SANDSTONE = register("red_sandstone", BlockBehaviour.Properties.of().strength(2.0F, 6.0F));
    public static final Block SCAFFOLDING = register("scaffolding", BlockBehaviour.Properties.of().strength(2.0F, 6.0F));
    public static final Block SMOOTH_BASALT = register("smooth_basalt", BlockBehaviour.Properties.of().strength(2.0F, 6.0F));
    public static final Block SMOOTH_RED_SANDSTONE = register("smooth_red_sandstone", BlockBehaviour.Properties.of().strength(2.0F, 6.0F));
    public static final Block SMOOTH_RED_SANDSTONE_SLAB = register("smooth_red_sandstone_slab", BlockBehaviour.Properties.of().strength(2.0F, 6.0F));
    public static final Block SMOOTH_SANDSTONE = register("smooth_sandstone", BlockBehaviour.Properties.of().strength(2.0F, 6.0F));
    public static final Block SOUL_SAND = register("soul_sand", BlockBehaviour.Properties.of().strength(2.0F, 6.0F));
    public static final Block TERRACOTTA = register("terracotta", BlockBehaviour.Properties.of().strength(2.0F, 6.0F));
    public static final Block TINTED_GLASS = register("tinted_glass", BlockBehaviour.Properties.of().strength(2.0F, 6.0F));
    public static final Block TNT = register("tnt", BlockBehaviour.Properties.of().strength(2.0F, 6.0F));
    /**
     * Hardness here differs from Minecraft for cobweb (4 there), rail (0.7) and redstone wire
     * (instant). The two pressure plates match.
     */
    public static final Block COBWEB = register("cobweb", BlockBehaviour.Properties.of().noCollision().strength(0.5F));
    public static final Block RAIL = register("rail", BlockBehaviour.Properties.of().noCollision().strength(0.5F));
    public static final Block REDSTONE_WIRE = register("redstone_wire", BlockBehaviour.Properties.of().noCollision().strength(0.5F));
    public static final Block HEAVY_WEIGHTED_PRESSURE_PLATE = register("heavy_weighted_pressure_plate", BlockBehaviour.Properties.of().noCollision().strength(0.5F));
    public static final Block LIGHT_WEIGHTED_PRESSURE_PLATE = register("light_weighted_pressure_plate", BlockBehaviour.Properties.of().noCollision().strength(0.5F));
    /**
     * Minecraft's snow layer has a one-to-eight LAYERS property that this stub lacks, so here it
     * has a single state.
     */
    public static final Block SNOW = register("snow", BlockBehaviour.Properties.of().replaceable().noCollision().strength(0.1F));
    /**
     * Minecraft's ladder, amethyst cluster, glow lichen and stairs also carry a WATERLOGGED
     * property, stairs add half and shape, and the grindstone adds an attach face. These stubs
     * declare only the facing or side properties shown.
     */
    public static final Block LADDER = Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace("ladder"),
            new Block(BlockBehaviour.Properties.of().setId(key("ladder")).noCollision().strength(0.4F)) {
                @Override
                protected void createBlockStateDefinition(net.minecraft.world.level.block.state.StateDefinition.Builder<Block, net.minecraft.world.level.block.state.BlockState> builder) {
                    builder.add(net.minecraft.world.level.block.state.properties.BlockStateProperties.HORIZONTAL_FACING);
                }
            });
    public static final Block REDSTONE_LAMP = Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace("redstone_lamp"),
            new Block(BlockBehaviour.Properties.of().setId(key("redstone_lamp")).strength(0.3F)) {
                @Override
                protected void createBlockStateDefinition(net.minecraft.world.level.block.state.StateDefinition.Builder<Block, net.minecraft.world.level.block.state.BlockState> builder) {
                    builder.add(net.minecraft.world.level.block.state.properties.BlockStateProperties.LIT);
                }
            });
    public static final Block GRINDSTONE = Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace("grindstone"),
            new Block(BlockBehaviour.Properties.of().setId(key("grindstone")).strength(2.0F, 6.0F)) {
                @Override
                protected void createBlockStateDefinition(net.minecraft.world.level.block.state.StateDefinition.Builder<Block, net.minecraft.world.level.block.state.BlockState> builder) {
                    builder.add(net.minecraft.world.level.block.state.properties.BlockStateProperties.HORIZONTAL_FACING);
                }
            });
    public static final Block RED_SANDSTONE_STAIRS = Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace("red_sandstone_stairs"),
            new Block(BlockBehaviour.Properties.of().setId(key("red_sandstone_stairs")).strength(2.0F, 6.0F)) {
                @Override
                protected void createBlockStateDefinition(net.minecraft.world.level.block.state.StateDefinition.Builder<Block, net.minecraft.world.level.block.state.BlockState> builder) {
                    builder.add(net.minecraft.world.level.block.state.properties.BlockStateProperties.HORIZONTAL_FACING);
                }
            });
    public static final Block AMETHYST_CLUSTER = Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace("amethyst_cluster"),
            new Block(BlockBehaviour.Properties.of().setId(key("amethyst_cluster")).strength(1.5F)) {
                @Override
                protected void createBlockStateDefinition(net.minecraft.world.level.block.state.StateDefinition.Builder<Block, net.minecraft.world.level.block.state.BlockState> builder) {
                    builder.add(net.minecraft.world.level.block.state.properties.BlockStateProperties.FACING);
                }
            });
    public static final Block GLOW_LICHEN = Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace("glow_lichen"),
            new Block(BlockBehaviour.Properties.of().setId(key("glow_lichen")).replaceable().noCollision().strength(0.2F)) {
                @Override
                protected void createBlockStateDefinition(net.minecraft.world.level.block.state.StateDefinition.Builder<Block, net.minecraft.world.level.block.state.BlockState> builder) {
                    builder.add(net.minecraft.world.level.block.state.properties.BlockStateProperties.UP, net.minecraft.world.level.block.state.properties.BlockStateProperties.DOWN, net.minecraft.world.level.block.state.properties.BlockStateProperties.NORTH, net.minecraft.world.level.block.state.properties.BlockStateProperties.SOUTH, net.minecraft.world.level.block.state.properties.BlockStateProperties.EAST, net.minecraft.world.level.block.state.properties.BlockStateProperties.WEST);
                }
            });
    public static final Block CHEST = Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace("chest"),
            new ChestBlock(BlockBehaviour.Properties.of().setId(key("chest")).strength(2.5F)));
    public static final Block IRON_DOOR = Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace("iron_door"),
            new DoorBlock(BlockBehaviour.Properties.of().setId(key("iron_door")).strength(5.0F)));
    public static final Block LEVER = Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace("lever"),
            new LeverBlock(BlockBehaviour.Properties.of().setId(key("lever")).noCollision().strength(0.5F)));

    public static final Block COARSE_DIRT = register("coarse_dirt", BlockBehaviour.Properties.of().strength(0.5F));
    public static final Block ROOTED_DIRT = register("rooted_dirt", BlockBehaviour.Properties.of().strength(0.5F));
    public static final Block GRASS_BLOCK = register("grass_block", BlockBehaviour.Properties.of().strength(0.6F));
    public static final Block CUT_SANDSTONE = register("cut_sandstone", BlockBehaviour.Properties.of().strength(0.8F));
    public static final Block FERN = register("fern", BlockBehaviour.Properties.of().replaceable().noCollision());
    public static final Block DANDELION = register("dandelion", BlockBehaviour.Properties.of().noCollision());
    public static final Block POPPY = register("poppy", BlockBehaviour.Properties.of().noCollision());

    private Blocks() {
    }

    private static Block register(String name, BlockBehaviour.Properties properties) {
        return Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace(name), new Block(properties.setId(key(name))));
    }

    private static ResourceKey<Block> key(String name) {
        return ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name));
    }
}
