/*
 * Registers every item of the mod in the game's item registry when the class first loads, holding
 * each registered instance in a public static constant. Each field passes an id, a factory from
 * properties to item, and a properties object to register. Register builds a registry key from the
 * id, attaches it to the properties, runs the factory and registers the result. Field initialisers
 * run in source order, so items register in declaration order, with TACTICAL_DETONATOR first;
 * initialize only forces the class to load. Stack limits come either from the properties given
 * here or from an item class's own constructor.
 */
package com.dallano.sandstorm.content.item;

import java.util.function.Function;

import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.entity.FiberglassSpearEntity;
import com.dallano.sandstorm.content.entity.MiniNukeProjectileEntity;
import com.dallano.sandstorm.content.entity.ParalyticToxinDartEntity;
import com.dallano.sandstorm.content.entity.SmokeGrenadeEntity;
import com.dallano.sandstorm.content.entity.StunGrenadeEntity;
import com.dallano.sandstorm.content.fluid.SandStormFluids;
import com.dallano.sandstorm.core.SandStormMod;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;

/**
 * The mod's items (block items are registered with their blocks). Ids are the field names in
 * lower case.
 */
public final class SandStormItems {
    /**
     * This field is declared above the constructor and every other field, so it is the first item
     * registered. No stack limit is set in its properties here.
     */
    public static final TacticalDetonatorItem TACTICAL_DETONATOR = register("tactical_detonator", TacticalDetonatorItem::new, new Item.Properties());

    /**
     * The class holds only static registrations and is never instantiated.
     */
    private SandStormItems() {
    }

    // Buckets of the mod's fluids, vulture nest loot and quest ingredients.
    public static final BucketItem RADIOACTIVE_SLUDGE_BUCKET = register("radioactive_sludge_bucket",
            p -> new BucketItem(SandStormFluids.RADIOACTIVE_SLUDGE, p), new Item.Properties().stacksTo(1));
    /**
     * Reading SandStormFluids.SYNAPTIC_FLUID starts that class's initialisation if it has not run
     * yet, so the fluid field is read after its own initialiser. Both buckets stack to one.
     */
    public static final BucketItem SYNAPTIC_FLUID_BUCKET = register("synaptic_fluid_bucket",
            p -> new BucketItem(SandStormFluids.SYNAPTIC_FLUID, p), new Item.Properties().stacksTo(1));
    /**
     * Plain items built by Item::new get only base item behaviour and the default stack size,
     * since no limit is set.
     */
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
    /**
     * No stack limit is passed here, but ReprogrammerToolItem's constructor calls stacksTo(1) on
     * these same properties after register has set the id. The tool therefore still stacks to one.
     */
    public static final ReprogrammerToolItem REPROGRAMMER_TOOL = register("reprogrammer_tool", ReprogrammerToolItem::new, new Item.Properties());
    public static final SpaceRationItem SPACE_RATION = register("space_ration", SpaceRationItem::new, new Item.Properties());

    // Machine mob drops.
    public static final Item CRYO_CELL_COOLER = register("cryo_cell_cooler", Item::new, new Item.Properties());
    public static final Item LOOSE_WIRES = register("loose_wires", Item::new, new Item.Properties());
    public static final Item SALVAGED_POLYMER = register("salvaged_polymer", Item::new, new Item.Properties());
    public static final Item WARDEN_SINGULARITY_CORE = register("warden_singularity_core", Item::new, new Item.Properties());
    public static final Item ADVANCED_REFRACTION_LENS = register("advanced_refraction_lens", Item::new, new Item.Properties());
    public static final Item SCORPION_CHITIN_PLATE = register("scorpion_chitin_plate", Item::new, new Item.Properties());
    public static final Item SEISMIC_SCORPION_STINGER = register("seismic_scorpion_stinger", Item::new, new Item.Properties());

    // Dungeon loot.
    public static final Item GEOLOGICAL_SCANNER = register("geological_scanner", Item::new, new Item.Properties());
    public static final Item KINETIC_SLUG = register("kinetic_slug", Item::new, new Item.Properties());
    public static final Item LEAD_INGOT = register("lead_ingot", Item::new, new Item.Properties());
    public static final Item PIEZO_QUARTZ_SHARD = register("piezo_quartz_shard", Item::new, new Item.Properties());
    public static final Item PIEZO_RESONATOR = register("piezo_resonator", Item::new, new Item.Properties());
    public static final Item PROPELLANT_CARTRIDGE = register("propellant_cartridge", Item::new, new Item.Properties());
    public static final Item RAW_LEAD = register("raw_lead", Item::new, new Item.Properties());
    public static final Item SANDWORM_CHITIN = register("sandworm_chitin", Item::new, new Item.Properties());
    public static final Item SANDWORM_TOOTH = register("sandworm_tooth", Item::new, new Item.Properties());
    public static final Item STEEL_REBAR = register("steel_rebar", Item::new, new Item.Properties());
    public static final Item STRUCTURAL_PLATE = register("structural_plate", Item::new, new Item.Properties());
    public static final Item SUBSPACE_WARP_CORE = register("subspace_warp_core", Item::new, new Item.Properties());
    public static final Item SUIT_UPGRADE_SEISMIC = register("suit_upgrade_seismic", Item::new, new Item.Properties());
    public static final Item SUPERCONDUCTOR_TOROID = register("superconductor_toroid", Item::new, new Item.Properties());
    public static final Item VIBRO_CRYSKNIFE = register("vibro_crysknife", Item::new, new Item.Properties());

    // Suit power, survival gear and trackers.
    public static final PortableEnergyPackItem PORTABLE_ENERGY_PACK = register("portable_energy_pack", PortableEnergyPackItem::new, new Item.Properties());
    /**
     * These properties limit the tracker to one per stack, whatever its class does.
     */
    public static final SignalTrackerItem SIGNAL_TRACKER = register("signal_tracker", SignalTrackerItem::new, new Item.Properties().stacksTo(1));
    /**
     * The sensor is likewise held to one per stack by the properties built on this line.
     */
    public static final SubdermalTremorSensorItem SUBDERMAL_TREMOR_SENSOR = register("subdermal_tremor_sensor", SubdermalTremorSensorItem::new, new Item.Properties().stacksTo(1));
    public static final SamplingSyringeItem SAMPLING_SYRINGE = register("sampling_syringe", SamplingSyringeItem::new, new Item.Properties());
    /**
     * All four suit pieces share SpaceSuitItem. Only the equippable slot in the properties tells
     * them apart and decides which armour slot each piece is worn in.
     */
    public static final SpaceSuitItem SPACE_SUIT_HELMET = register("space_suit_helmet", SpaceSuitItem::new, new Item.Properties().equippable(EquipmentSlot.HEAD));
    public static final SpaceSuitItem SPACE_SUIT_CHESTPLATE = register("space_suit_chestplate", SpaceSuitItem::new, new Item.Properties().equippable(EquipmentSlot.CHEST));
    public static final SpaceSuitItem SPACE_SUIT_LEGGINGS = register("space_suit_leggings", SpaceSuitItem::new, new Item.Properties().equippable(EquipmentSlot.LEGS));
    public static final SpaceSuitItem SPACE_SUIT_BOOTS = register("space_suit_boots", SpaceSuitItem::new, new Item.Properties().equippable(EquipmentSlot.FEET));

    // Cryo vat samples and products, pump nutrients, and the winches that place rappel anchors.
    public static final Item MINERAL_SALT = register("mineral_salt", Item::new, new Item.Properties());
    public static final Item XENO_GRASS_SEEDS = register("xeno_grass_seeds", Item::new, new Item.Properties());
    public static final Item BIO_NEURAL_CORE = register("bio_neural_core", Item::new, new Item.Properties());
    public static final Item CRYO_TREHALOSE_CELL = register("cryo_trehalose_cell", Item::new, new Item.Properties());
    public static final Item BIO_COOLANT_CANISTER = register("bio_coolant_canister", Item::new, new Item.Properties());
    public static final Item RAW_LITHIUM_SALTS = register("raw_lithium_salts", Item::new, new Item.Properties());
    public static final Item NUTRIENT_BOMB = register("nutrient_bomb", Item::new, new Item.Properties());
    public static final Item ACID_CHITIN_PLATING = register("acid_chitin_plating", Item::new, new Item.Properties());
    /**
     * A BlockItem for RAPPEL_ANCHOR registered under its own id, so using the winch places the
     * anchor block. Reading SandStormBlocks.RAPPEL_ANCHOR initialises that class if it has not
     * loaded yet.
     */
    public static final BlockItem RAPPEL_WINCH = register("rappel_winch",
            p -> new BlockItem(SandStormBlocks.RAPPEL_ANCHOR, p), new Item.Properties());
    /**
     * Same pattern for the glowing anchor block.
     */
    public static final BlockItem GLOWING_RAPPEL_WINCH = register("glowing_rappel_winch",
            p -> new BlockItem(SandStormBlocks.GLOWING_RAPPEL_ANCHOR, p), new Item.Properties());

    // Cyber-Steed maintenance and upgrade modules.
    public static final Item REPAIR_TOOL = register("repair_tool", Item::new, new Item.Properties().stacksTo(1));
    /**
     * CyberSteedUpgradeItem's constructor applies stacksTo(1), so each module stacks to one. The
     * UpgradeType passed here is what getUpgradeType later reports to the steed.
     */
    public static final CyberSteedUpgradeItem STEED_UPGRADE_SONIC_TURRET = register("steed_upgrade_sonic_turret",
            p -> new CyberSteedUpgradeItem(CyberSteedUpgradeItem.UpgradeType.SONIC_TURRET, p), new Item.Properties());
    public static final CyberSteedUpgradeItem STEED_UPGRADE_BATTERY = register("steed_upgrade_battery",
            p -> new CyberSteedUpgradeItem(CyberSteedUpgradeItem.UpgradeType.BATTERY, p), new Item.Properties());
    public static final CyberSteedUpgradeItem STEED_UPGRADE_SPEED = register("steed_upgrade_speed",
            p -> new CyberSteedUpgradeItem(CyberSteedUpgradeItem.UpgradeType.SPEED, p), new Item.Properties());
    /**
     * CARGO is the last UpgradeType constant, so each of the four constants has exactly one item.
     */
    public static final CyberSteedUpgradeItem STEED_UPGRADE_CARGO = register("steed_upgrade_cargo",
            p -> new CyberSteedUpgradeItem(CyberSteedUpgradeItem.UpgradeType.CARGO, p), new Item.Properties());

    // Graviton cannons (suit energy) and thrown weapons.
    public static final GravitonLapseCannonItem GRAVITON_LAPSE_CANNON = register("graviton_lapse_cannon", GravitonLapseCannonItem::new, new Item.Properties());
    public static final GravitonReversalCannonItem GRAVITON_REVERSAL_CANNON = register("graviton_reversal_cannon", GravitonReversalCannonItem::new, new Item.Properties());
    public static final GravitonVoidCannonItem GRAVITON_VOID_CANNON = register("graviton_void_cannon", GravitonVoidCannonItem::new, new Item.Properties());
    /**
     * Each throwable pairs an entity constructor with a float passed to ThrowableProjectileItem.
     * The mini nuke stacks to 4 and every other throwable stacks to 16.
     */
    public static final ThrowableProjectileItem MINI_NUKE = register("mini_nuke",
            p -> new ThrowableProjectileItem(p, MiniNukeProjectileEntity::new, 1.0F), new Item.Properties().stacksTo(4));
    public static final ThrowableProjectileItem SMOKE_GRENADE = register("smoke_grenade",
            p -> new ThrowableProjectileItem(p, SmokeGrenadeEntity::new, 1.5F), new Item.Properties().stacksTo(16));
    /**
     * The stun and smoke grenades share the 1.5F value, and the dart and spear below share 2.5F.
     */
    public static final ThrowableProjectileItem STUN_GRENADE = register("stun_grenade",
            p -> new ThrowableProjectileItem(p, StunGrenadeEntity::new, 1.5F), new Item.Properties().stacksTo(16));
    public static final ThrowableProjectileItem PARALYTIC_TOXIN_DART = register("paralytic_toxin_dart",
            p -> new ThrowableProjectileItem(p, ParalyticToxinDartEntity::new, 2.5F), new Item.Properties().stacksTo(16));
    public static final ThrowableProjectileItem FIBERGLASS_SPEAR = register("fiberglass_spear",
            p -> new ThrowableProjectileItem(p, FiberglassSpearEntity::new, 2.5F), new Item.Properties().stacksTo(16));

    /**
     * The method is generic in the item type so each constant keeps its concrete class. For
     * example, REPROGRAMMER_TOOL is typed ReprogrammerToolItem without a cast.
     */
    private static <T extends Item> T register(String name, Function<Item.Properties, T> factory, Item.Properties properties) {
        // The key is built from SandStormMod.id with the given name, for example "mini_nuke".
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, SandStormMod.id(name));
        // setId puts the key on the properties before the factory runs, so the item is built
        // already carrying its id. Registry.register returns that same item, which becomes the
        // field's value.
        return Registry.register(BuiltInRegistries.ITEM, key, factory.apply(properties.setId(key)));
    }

    /** Loads the class, which registers every item above. */
    public static void initialize() {
    }
}
