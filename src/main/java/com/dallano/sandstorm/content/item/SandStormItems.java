package com.dallano.sandstorm.content.item;

import java.util.function.Function;

import com.dallano.sandstorm.core.SandStormMod;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;

/**
 * The mod's items (block items are registered with their blocks). Ids are the field names in
 * lower case.
 */
public final class SandStormItems {

    private SandStormItems() {
    }

    private static <T extends Item> T register(String name, Function<Item.Properties, T> factory, Item.Properties properties) {
        return Registry.register(BuiltInRegistries.ITEM, SandStormMod.id(name), factory.apply(properties));
    }

    /** Loads the class, which registers every item above. */
    public static void initialize() {
    }
}
