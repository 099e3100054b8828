package com.dallano.sandstorm.content.recipe;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.item.SandStormItems;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Machine recipes by machine id, in registration order (callers take the first match). A key may
 * be given with or without the mod's namespace: "sandstorm:material_deconstructor" and
 * "material_deconstructor" name the same list.
 */
public final class MachineRecipeRegistry {
    private static final String NAMESPACE_PREFIX = "sandstorm:";
    private static final Map<String, List<MachineRecipe>> RECIPES = new LinkedHashMap<>();

    static {
        // Material deconstructor: grinds one item per 50 ticks at 20 energy per tick.
        register("material_deconstructor", new MachineRecipe(List.of(new ItemStack(Items.COBBLESTONE)), List.of(), new ItemStack(Items.GRAVEL), 50, 1000));
        register("material_deconstructor", new MachineRecipe(List.of(new ItemStack(Items.GRAVEL)), List.of(), new ItemStack(Items.SAND), 50, 1000));
        register("material_deconstructor", new MachineRecipe(List.of(new ItemStack(Items.SANDSTONE)), List.of(), new ItemStack(Items.SAND, 4), 50, 1000));

        // The other machines: the code names no items for their recipes, so these use the plainest
        // existing items. Each machine spends 20 energy per tick over its own time (the carbon
        // extractor 200 ticks, the nanite fabricator and hydroponic chamber 120, the rest 100).
        // Electric arc furnace: smelts as a furnace does (JEI lists it for smelting and blasting).
        register("electric_arc_furnace", new MachineRecipe(List.of(new ItemStack(Items.RAW_IRON)), List.of(), new ItemStack(Items.IRON_INGOT), 100, 2000));
        register("electric_arc_furnace", new MachineRecipe(List.of(new ItemStack(Items.RAW_COPPER)), List.of(), new ItemStack(Items.COPPER_INGOT), 100, 2000));
        register("electric_arc_furnace", new MachineRecipe(List.of(new ItemStack(Items.SAND)), List.of(), new ItemStack(Items.GLASS), 100, 2000));
        // Atmospheric carbon extractor: compresses coal into a diamond (diamond mode); with no
        // input it draws carbon from the air as coal.
        register("atmospheric_carbon_extractor", new MachineRecipe(List.of(new ItemStack(Items.COAL, 9)), List.of(), new ItemStack(Items.DIAMOND), 200, 4000));
        register("atmospheric_carbon_extractor", new MachineRecipe(List.of(), List.of(), new ItemStack(Items.COAL), 200, 4000));
        // Dew condenser: needs no power; fills a bucket from its water tank.
        register("dew_condenser", new MachineRecipe(List.of(new ItemStack(Items.BUCKET)), List.of(), new ItemStack(Items.WATER_BUCKET), 100, 0));
        register("chemical_refinery", new MachineRecipe(List.of(new ItemStack(SandStormItems.RAW_SILICON)), List.of(new ItemStack(Items.COAL)), new ItemStack(SandStormItems.SILICON_WAFER), 100, 2000));
        register("printer_3d", new MachineRecipe(List.of(new ItemStack(Items.IRON_INGOT)), List.of(new ItemStack(Items.REDSTONE)), new ItemStack(Items.PISTON), 100, 2000));
        register("nanite_fabricator", new MachineRecipe(List.of(new ItemStack(Items.IRON_NUGGET)), List.of(new ItemStack(Items.REDSTONE)), new ItemStack(SandStormItems.NANO_ACTUATOR), 120, 2400));
        register("hydroponic_chamber", new MachineRecipe(List.of(new ItemStack(Items.TORCHFLOWER_SEEDS)), List.of(), new ItemStack(Items.TORCHFLOWER_SEEDS, 2), 120, 2400));
        register("hydroponic_chamber", new MachineRecipe(List.of(new ItemStack(Items.PITCHER_POD)), List.of(), new ItemStack(Items.PITCHER_POD, 2), 120, 2400));
        register("molecular_modifier", new MachineRecipe(List.of(new ItemStack(Items.SAND)), List.of(new ItemStack(Items.REDSTONE)), new ItemStack(Items.RED_SAND), 100, 2000));
        register("desalination_filter", new MachineRecipe(List.of(new ItemStack(SandStormBlocks.SALINIZED_SAND)), List.of(), new ItemStack(Items.SAND), 100, 2000));
        register("megastructure_constructor", new MachineRecipe(List.of(new ItemStack(Items.COBBLESTONE, 4)), List.of(new ItemStack(Items.IRON_INGOT)), new ItemStack(Items.SMOOTH_STONE_SLAB, 8), 100, 2000));
    }

    private MachineRecipeRegistry() {
    }

    private static String key(String machineId) {
        return machineId.startsWith(NAMESPACE_PREFIX) ? machineId.substring(NAMESPACE_PREFIX.length()) : machineId;
    }

    public static void register(String machineId, MachineRecipe recipe) {
        RECIPES.computeIfAbsent(key(machineId), k -> new ArrayList<>()).add(recipe);
    }

    /** The recipes of one machine in registration order; empty, never null, for an unknown id. */
    public static List<MachineRecipe> getRecipes(String machineId) {
        List<MachineRecipe> recipes = RECIPES.get(key(machineId));
        return recipes == null ? List.of() : List.copyOf(recipes);
    }
}
