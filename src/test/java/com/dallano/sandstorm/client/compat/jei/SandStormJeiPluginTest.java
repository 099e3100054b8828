/*
 * Checks the JEI integration after StandInLoader.boot(). The first test reads the registered
 * categories, recipe lists, slot layouts, extras widgets and ingredient info for the machine types
 * and brackish extraction. The second checks catalysts, the screen click areas that open recipe
 * types, and the recipe transfer that moves a recipe's inputs from the player's inventory into an
 * open machine menu. Both tests open machine screens through open(), which uses the block as the
 * first server player would and then reads the screen the client shows.
 */
package com.dallano.sandstorm.client.compat.jei;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.client.gui.ElectricArcFurnaceScreen;
import com.dallano.sandstorm.client.gui.Printer3DScreen;
import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.block.entity.Printer3DBlockEntity;
import com.dallano.sandstorm.content.item.SandStormItems;
import com.dallano.sandstorm.content.recipe.MachineRecipe;
import com.dallano.sandstorm.content.recipe.MachineRecipeRegistry;

import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.library.StandInJei;
import net.fabricmc.loader.StandInLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

class SandStormJeiPluginTest {

    /**
     * Uses an empty main hand on the block's top face at its center. The cast fails on any other
     * screen type; a null screen passes through as null, and the caller's assertInstanceOf then
     * fails.
     */
    private static AbstractContainerScreen<?> open(ServerPlayer player, BlockPos pos) {
        player.gameMode.useItemOn(player, player.level(), ItemStack.EMPTY, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        return (AbstractContainerScreen<?>) Minecraft.getInstance().screen;
    }

    @Test
    void M02_jeiShowsElevenCategoriesWithTheMachineRecipesAndBrackishExtraction() {
        StandInLoader.boot();

        List<IRecipeCategory<?>> categories = StandInJei.CATEGORIES.getCategories();
        // The eleven categories are checked in registration order, printer first and brackish
        // extraction last, with titles compared as raw translation keys.
        assertEquals(11, categories.size());
        assertEquals("block.sandstorm.printer_3d", categories.getFirst().getTitle().getString());
        assertEquals("jei.sandstorm.brackish_extraction", categories.getLast().getTitle().getString());

        // Each machine type lists the registry's recipes of the same id.
        List<Object> printed = StandInJei.RECIPES.getRecipes(SandStormJeiRecipeTypes.PRINTER_3D);
        // The printer category must list exactly the registry's printer_3d recipes, in the same
        // order.
        assertEquals(MachineRecipeRegistry.getRecipes("printer_3d"), printed);
        assertEquals(3, StandInJei.RECIPES.getRecipes(SandStormJeiRecipeTypes.MATERIAL_DECONSTRUCTOR).size());

        // Two-input layout: inputs at (16,12) and (16,34), output at (82,23), "<energy> J  |  <s>s".
        MachineRecipe recipe = (MachineRecipe) printed.getFirst();
        // The first printer recipe drives the layout and extras checks; its output is a piston.
        IRecipeLayoutBuilder layout = StandInJei.layout(SandStormJeiRecipeTypes.PRINTER_3D, recipe);
        List<IRecipeSlotBuilder> slots = layout.getSlots();
        // Slots come back in build order: two inputs in one column 22 pixels apart (y 12 and 34),
        // and the output at x 82, halfway between them at y 23.
        assertEquals(List.of(16, 16, 82), slots.stream().map(IRecipeSlotBuilder::getX).toList());
        assertEquals(List.of(12, 34, 23), slots.stream().map(IRecipeSlotBuilder::getY).toList());
        assertTrue(slots.get(2).getStacks().getFirst().is(Items.PISTON));
        IRecipeExtrasBuilder extras = StandInJei.extras(SandStormJeiRecipeTypes.PRINTER_3D, recipe);
        // The first widget's ticks() is the recipe duration. At 20 ticks per second, 100 ticks
        // appear as 5s in the text widget below.
        assertEquals(100, extras.getWidgets().getFirst().ticks());
        assertEquals(List.of("2000 J  |  5s"), extras.getWidgets().get(1).text());

        // The carbon extractor's air recipe has no input slot; the dew condenser shows "Ambient".
        MachineRecipe fromAir = MachineRecipeRegistry.getRecipes("atmospheric_carbon_extractor").getLast();
        // The last carbon extractor recipe takes no input, so its layout holds only the output
        // slot.
        assertEquals(1, StandInJei.layout(SandStormJeiRecipeTypes.ATMOSPHERIC_CARBON_EXTRACTOR, fromAir).getSlots().size());
        MachineRecipe bucket = MachineRecipeRegistry.getRecipes("dew_condenser").getFirst();
        // The dew condenser shows its time first and "Ambient" second, unlike the energy-then-time
        // text of the printer.
        assertEquals(List.of("5s  |  Ambient"), StandInJei.extras(SandStormJeiRecipeTypes.DEW_CONDENSER, bucket).getWidgets().get(1).text());

        // Brackish extraction: bottle + aquifer -> brackish water bottle, with info on both.
        BrackishExtractionRecipe brackish = (BrackishExtractionRecipe) StandInJei.RECIPES.getRecipes(SandStormJeiRecipeTypes.BRACKISH_EXTRACTION).getFirst();
        // The slot order is bottle, aquifer block, then the brackish water bottle output.
        List<IRecipeSlotBuilder> brackishSlots = StandInJei.layout(SandStormJeiRecipeTypes.BRACKISH_EXTRACTION, brackish).getSlots();
        assertTrue(brackishSlots.get(0).getStacks().getFirst().is(Items.GLASS_BOTTLE));
        assertTrue(brackishSlots.get(1).getStacks().getFirst().is(SandStormBlocks.BRACKISH_AQUIFER.asItem()));
        assertTrue(brackishSlots.get(2).getStacks().getFirst().is(SandStormItems.BRACKISH_WATER_BOTTLE));
        List<String> info = List.of("jei.sandstorm.brackish_extraction.info1", "jei.sandstorm.brackish_extraction.info2");
        // The bottle and the aquifer block carry the same two info lines, given as translation
        // keys.
        assertEquals(info, StandInJei.RECIPES.getIngredientInfo(SandStormItems.BRACKISH_WATER_BOTTLE));
        assertEquals(info, StandInJei.RECIPES.getIngredientInfo(SandStormBlocks.BRACKISH_AQUIFER));
    }

    @Test
    void M03_machineBlocksAreCatalystsClickAreasOpenRecipesAndPlusFillsTheMenu() {
        // Boot returns the server; the first listed player is the one whose clicks and inventory
        // this test drives.
        MinecraftServer server = StandInLoader.boot();
        ServerPlayer player = server.getPlayerList().getPlayers().getFirst();

        // Catalyst lists are exact. Each machine block's item is the catalyst for its own type,
        // brackish extraction has two stations with the aquifer before the bottle, and the arc
        // furnace also counts for vanilla blasting.
        assertEquals(List.of(SandStormBlocks.PRINTER_3D.asItem()), StandInJei.CATALYSTS.getCraftingStations(SandStormJeiRecipeTypes.PRINTER_3D));
        assertEquals(List.of(SandStormBlocks.BRACKISH_AQUIFER.asItem(), Items.GLASS_BOTTLE),
                StandInJei.CATALYSTS.getCraftingStations(SandStormJeiRecipeTypes.BRACKISH_EXTRACTION));
        assertEquals(List.of(SandStormBlocks.ELECTRIC_ARC_FURNACE.asItem()), StandInJei.CATALYSTS.getCraftingStations(RecipeTypes.BLASTING));

        // Click areas: the arc furnace chamber opens smelting and blasting; the printer's box opens its recipes.
        BlockPos furnacePos = new BlockPos(71000, 64, 0);
        server.overworld().setBlockAndUpdate(furnacePos, SandStormBlocks.ELECTRIC_ARC_FURNACE.defaultBlockState());
        AbstractContainerScreen<?> furnace = assertInstanceOf(ElectricArcFurnaceScreen.class, open(player, furnacePos));
        // The point (80, 35) inside the furnace panel maps to two recipe types, smelting then
        // blasting, in that order.
        assertEquals(List.of(RecipeTypes.SMELTING, RecipeTypes.BLASTING),
                StandInJei.getRecipeTypesAt(furnace, furnace.getGuiLeft() + 80, furnace.getGuiTop() + 35));

        BlockPos printerPos = new BlockPos(71000, 64, 40);
        server.overworld().setBlockAndUpdate(printerPos, SandStormBlocks.PRINTER_3D.defaultBlockState());
        AbstractContainerScreen<?> printer = assertInstanceOf(Printer3DScreen.class, open(player, printerPos));
        // At (70, 20) the printer panel opens its own category; at (20, 20) no click area applies,
        // so the list is empty.
        assertEquals(List.of(SandStormJeiRecipeTypes.PRINTER_3D), StandInJei.getRecipeTypesAt(printer, printer.getGuiLeft() + 70, printer.getGuiTop() + 20));
        assertEquals(List.of(), StandInJei.getRecipeTypesAt(printer, printer.getGuiLeft() + 20, printer.getGuiTop() + 20));

        // "+": the printer's inputs move from the player's inventory into menu slots 0 and 1.
        player.getInventory().setItem(3, new ItemStack(Items.REDSTONE, 5));
        player.getInventory().setItem(20, new ItemStack(Items.IRON_INGOT, 2));
        MachineRecipe recipe = MachineRecipeRegistry.getRecipes("printer_3d").getFirst();
        // The printer menu opened above is still the open menu; transfer() returns true once it
        // has moved the items into it.
        assertTrue(StandInJei.transfer(player, SandStormJeiRecipeTypes.PRINTER_3D, recipe));
        Printer3DBlockEntity machine = (Printer3DBlockEntity) server.overworld().getBlockEntity(printerPos);
        // Iron lands in slot 0 and redstone in slot 1, one of each, even though redstone sits
        // earlier in the inventory. The inventory keeps 4 of 5 redstone and 1 of 2 iron.
        assertTrue(machine.getItem(0).is(Items.IRON_INGOT) && machine.getItem(0).getCount() == 1);
        assertTrue(machine.getItem(1).is(Items.REDSTONE) && machine.getItem(1).getCount() == 1);
        assertEquals(4, player.getInventory().getItem(3).getCount());
        assertEquals(1, player.getInventory().getItem(20).getCount());

        // Without a handler for the open menu, or without the items, nothing moves.
        assertFalse(StandInJei.transfer(player, SandStormJeiRecipeTypes.NANITE_FABRICATOR,
                MachineRecipeRegistry.getRecipes("nanite_fabricator").getFirst()));
        // Emptying slot 3 removes the remaining redstone, so the printer recipe can no longer be
        // met.
        player.getInventory().setItem(3, ItemStack.EMPTY);
        assertFalse(StandInJei.transfer(player, SandStormJeiRecipeTypes.PRINTER_3D, recipe));
        // A failed transfer moves nothing: slot 0 still holds only the single iron from the first
        // transfer.
        assertEquals(1, machine.getItem(0).getCount());
    }
}
