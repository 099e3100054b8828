package com.dallano.sandstorm.content.block;

import java.util.Set;
import java.util.function.Function;

import com.dallano.sandstorm.core.SandStormMod;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The mod's blocks and block entity types. Ids are the field names in lower case; a block entity
 * type {@code X_BE} takes the id of its block.
 */
public final class SandStormBlocks {

    private SandStormBlocks() {
    }

    /** A block that a player places, with its block item. */
    private static <T extends Block> T register(String name, Function<BlockBehaviour.Properties, T> factory, BlockBehaviour.Properties properties) {
        T block = registerWithoutItem(name, factory, properties);
        Registry.register(BuiltInRegistries.ITEM, SandStormMod.id(name), new BlockItem(block, new Item.Properties()));
        return block;
    }

    /** A block that only the game places (heads, parts, fluids), with no block item. */
    private static <T extends Block> T registerWithoutItem(String name, Function<BlockBehaviour.Properties, T> factory, BlockBehaviour.Properties properties) {
        return Registry.register(BuiltInRegistries.BLOCK, SandStormMod.id(name), factory.apply(properties));
    }

    private static <T extends BlockEntity> BlockEntityType<T> registerBlockEntity(String name, BlockEntityType.BlockEntitySupplier<T> factory, Block... blocks) {
        return Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, SandStormMod.id(name), new BlockEntityType<>(factory, Set.of(blocks)));
    }

    /** Loads the class, which registers every block and block entity type above. */
    public static void initialize() {
    }
}
