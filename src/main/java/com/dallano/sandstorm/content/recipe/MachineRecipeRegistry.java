package com.dallano.sandstorm.content.recipe;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
