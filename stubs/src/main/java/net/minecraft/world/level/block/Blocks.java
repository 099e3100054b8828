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
    public static final Block SANDSTONE = register("sandstone", BlockBehaviour.Properties.of().strength(0.8F));
    public static final Block GLASS = register("glass", BlockBehaviour.Properties.of().strength(0.3F));
    public static final Block ICE = register("ice", BlockBehaviour.Properties.of().strength(0.5F));
    public static final Block PACKED_ICE = register("packed_ice", BlockBehaviour.Properties.of().strength(0.5F));
    public static final Block OBSIDIAN = register("obsidian", BlockBehaviour.Properties.of().strength(50.0F, 1200.0F));
    public static final Block SEA_LANTERN = register("sea_lantern", BlockBehaviour.Properties.of().strength(0.3F));
    public static final Block FIRE = register("fire", BlockBehaviour.Properties.of().replaceable().noCollision());
    public static final Block SOUL_FIRE = register("soul_fire", BlockBehaviour.Properties.of().replaceable().noCollision());
    public static final Block WATER = Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace("water"),
            new LiquidBlock(net.minecraft.world.level.material.Fluids.WATER, BlockBehaviour.Properties.of().replaceable().noCollision().strength(100.0F)));
    public static final Block LAVA = Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace("lava"),
            new LiquidBlock(net.minecraft.world.level.material.Fluids.LAVA, BlockBehaviour.Properties.of().replaceable().noCollision().strength(100.0F)));
    /** Sends full power out of every side. */
    public static final Block REDSTONE_BLOCK = Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace("redstone_block"),
            new Block(BlockBehaviour.Properties.of().strength(5.0F, 6.0F)) {
                @Override
                protected boolean isSignalSource(net.minecraft.world.level.block.state.BlockState state) {
                    return true;
                }

                @Override
                protected int getSignal(net.minecraft.world.level.block.state.BlockState state, net.minecraft.world.level.BlockGetter level, net.minecraft.core.BlockPos pos, net.minecraft.core.Direction direction) {
                    return 15;
                }
            });
    public static final Block SMOOTH_STONE_SLAB = Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace("smooth_stone_slab"),
            new SlabBlock(BlockBehaviour.Properties.of().strength(2.0F, 6.0F)));
    /** Stands where a piston is moving a block; unbreakable. */
    public static final Block MOVING_PISTON = Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace("moving_piston"),
            new net.minecraft.world.level.block.piston.MovingPistonBlock(BlockBehaviour.Properties.of().strength(-1.0F)));
    public static final Block CACTUS = register("cactus", BlockBehaviour.Properties.of().strength(0.4F));
    public static final Block SWEET_BERRY_BUSH = register("sweet_berry_bush", BlockBehaviour.Properties.of().noCollision());
    public static final Block POINTED_DRIPSTONE = register("pointed_dripstone", BlockBehaviour.Properties.of().strength(1.5F, 3.0F));
    public static final Block COBBLESTONE = register("cobblestone", BlockBehaviour.Properties.of().strength(2.0F, 6.0F));
    public static final Block GRAVEL = register("gravel", BlockBehaviour.Properties.of().strength(0.6F));
    public static final Block RED_SAND = register("red_sand", BlockBehaviour.Properties.of().strength(0.5F));
    public static final Block SUSPICIOUS_SAND = register("suspicious_sand", BlockBehaviour.Properties.of().strength(0.25F));
    public static final Block SUSPICIOUS_GRAVEL = register("suspicious_gravel", BlockBehaviour.Properties.of().strength(0.25F));

    private Blocks() {
    }

    private static Block register(String name, BlockBehaviour.Properties properties) {
        return Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace(name), new Block(properties));
    }
}
