package com.dallano.sandstorm.content.item;

import java.util.function.Function;

import com.dallano.sandstorm.content.fluid.SandStormFluids;
import com.dallano.sandstorm.core.SandStormMod;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;

/**
 * The mod's items (block items are registered with their blocks). Ids are the field names in
 * lower case.
 */
public final class SandStormItems {
    public static final TacticalDetonatorItem TACTICAL_DETONATOR = register("tactical_detonator", TacticalDetonatorItem::new, new Item.Properties());

    private SandStormItems() {
    }

    // Buckets of the mod's fluids, vulture nest loot and quest ingredients.
    public static final BucketItem RADIOACTIVE_SLUDGE_BUCKET = register("radioactive_sludge_bucket",
            p -> new BucketItem(SandStormFluids.RADIOACTIVE_SLUDGE, p), new Item.Properties().stacksTo(1));
    public static final BucketItem SYNAPTIC_FLUID_BUCKET = register("synaptic_fluid_bucket",
            p -> new BucketItem(SandStormFluids.SYNAPTIC_FLUID, p), new Item.Properties().stacksTo(1));
    public static final Item SCRAP_METAL = register("scrap_metal", Item::new, new Item.Properties());
    public static final Item CARBON_FIBER_SERVO_FEATHER = register("carbon_fiber_servo_feather", Item::new, new Item.Properties());
    public static final Item RAW_SILICON = register("raw_silicon", Item::new, new Item.Properties());
    public static final Item MANTLE_ALLOY_INGOT = register("mantle_alloy_ingot", Item::new, new Item.Properties());
    public static final Item TITANIUM_CHITIN_COMPOSITE = register("titanium_chitin_composite", Item::new, new Item.Properties());
    public static final Item NANO_ACTUATOR = register("nano_actuator", Item::new, new Item.Properties());
    public static final Item SUIT_GLIDER_MODULE = register("suit_glider_module", Item::new, new Item.Properties());
    public static final Item TECH_DISC = register("tech_disc", Item::new, new Item.Properties());
    public static final Item CIRCUIT_BOARD = register("circuit_board", Item::new, new Item.Properties());
    public static final Item AVIONICS_OPTICAL_SENSOR = register("avionics_optical_sensor", Item::new, new Item.Properties());
    public static final Item SILICON_WAFER = register("silicon_wafer", Item::new, new Item.Properties());
    public static final Item ELECTRIC_COMPONENT = register("electric_component", Item::new, new Item.Properties());
    public static final Item TOOL_BASE = register("tool_base", Item::new, new Item.Properties());
    public static final Item FILTER_CARTRIDGE = register("filter_cartridge", Item::new, new Item.Properties());
    public static final Item BRACKISH_WATER_BOTTLE = register("brackish_water_bottle", Item::new, new Item.Properties());
    public static final Item REPROGRAMMER_TOOL = register("reprogrammer_tool", Item::new, new Item.Properties());
    public static final SpaceRationItem SPACE_RATION = register("space_ration", SpaceRationItem::new, new Item.Properties());

    private static <T extends Item> T register(String name, Function<Item.Properties, T> factory, Item.Properties properties) {
        return Registry.register(BuiltInRegistries.ITEM, SandStormMod.id(name), factory.apply(properties));
    }

    /** Loads the class, which registers every item above. */
    public static void initialize() {
    }
}
