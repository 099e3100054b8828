/*
 * Checks that machine recipes are found under both the bare id and the sandstorm: id, that the
 * deconstructor has a sandstone recipe giving 4 items, and that an unknown id gives an empty list.
 * It then registers a second sandstone recipe giving glass. A deconstructor placed in the world
 * still makes 4 sand, showing that the first matching recipe is used.
 */
package com.dallano.sandstorm.content.recipe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.block.entity.MaterialDeconstructorBlockEntity;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class MachineRecipeRegistryTest {

    @Test
    void recipeLookupServesBothIdFormsAndTheFirstMatchWins() {
        MinecraftServer server = StandInLoader.boot();
        List<MachineRecipe> bare = MachineRecipeRegistry.getRecipes("material_deconstructor");
        assertEquals(bare, MachineRecipeRegistry.getRecipes("sandstorm:material_deconstructor"));
        assertTrue(bare.stream().anyMatch(r -> r.getSlot0Inputs().getFirst().is(Items.SANDSTONE) && r.getOutput().getCount() == 4));
        assertTrue(MachineRecipeRegistry.getRecipes("sandstorm:no_such_machine").isEmpty());

        // A later recipe for the same input never wins over the earlier one.
        MachineRecipeRegistry.register("sandstorm:material_deconstructor",
                new MachineRecipe(List.of(new ItemStack(Items.SANDSTONE)), List.of(), new ItemStack(Items.GLASS), 50, 1000));
        // The machine is placed far away at x 42,000 so it does not meet blocks from other tests.
        ServerLevel level = server.overworld();
        BlockPos pos = new BlockPos(42000, 64, 0);
        level.setBlockAndUpdate(pos, SandStormBlocks.MATERIAL_DECONSTRUCTOR.defaultBlockState());
        MaterialDeconstructorBlockEntity machine = (MaterialDeconstructorBlockEntity) level.getBlockEntity(pos);
        machine.setItem(MaterialDeconstructorBlockEntity.SLOT_INPUT, new ItemStack(Items.SANDSTONE));
        // The machine gets energy and sandstone directly, so nothing but the recipe choice decides
        // the output.
        machine.setEnergy(1000);
        // The checks rely on 50 ticks being enough for one sandstone to finish processing.
        for (int i = 0; i < 50; i++) server.tickServer();
        ItemStack output = machine.getItem(MaterialDeconstructorBlockEntity.SLOT_OUTPUT);
        // Sand, not glass, shows that the recipe registered first won.
        assertTrue(output.is(Items.SAND));
        assertEquals(4, output.getCount());
    }
}
