/*
 * Plugs the SandStorm machines into JEI by pairing each recipe type from SandStormJeiRecipeTypes
 * with a display category, a recipe list, the blocks that act as its crafting station, a clickable
 * area in the machine's screen and, for some menus, a transfer handler. JEI calls these register
 * methods itself. A type added in any later step needs the matching category from
 * registerCategories. Machine recipes come from MachineRecipeRegistry by string key. The brackish
 * extraction panel is built here by hand, and the electric arc furnace reuses JEI's built-in
 * smelting and blasting types instead of a category of its own.
 */
package com.dallano.sandstorm.client.compat.jei;

import com.dallano.sandstorm.client.compat.jei.category.AtmosphericCarbonExtractorCategory;
import com.dallano.sandstorm.client.compat.jei.category.BrackishExtractionCategory;
import com.dallano.sandstorm.client.compat.jei.category.ChemicalRefineryCategory;
import com.dallano.sandstorm.client.compat.jei.category.DesalinationFilterCategory;
import com.dallano.sandstorm.client.compat.jei.category.DewCondenserCategory;
import com.dallano.sandstorm.client.compat.jei.category.HydroponicChamberCategory;
import com.dallano.sandstorm.client.compat.jei.category.MaterialDeconstructorCategory;
import com.dallano.sandstorm.client.compat.jei.category.MegastructureConstructorCategory;
import com.dallano.sandstorm.client.compat.jei.category.MolecularModifierCategory;
import com.dallano.sandstorm.client.compat.jei.category.NaniteFabricatorCategory;
import com.dallano.sandstorm.client.compat.jei.category.Printer3DCategory;
import com.dallano.sandstorm.client.gui.AtmosphericCarbonExtractorScreen;
import com.dallano.sandstorm.client.gui.ChemicalRefineryScreen;
import com.dallano.sandstorm.client.gui.DesalinationFilterScreen;
import com.dallano.sandstorm.client.gui.DewCondenserScreen;
import com.dallano.sandstorm.client.gui.ElectricArcFurnaceScreen;
import com.dallano.sandstorm.client.gui.HydroponicChamberScreen;
import com.dallano.sandstorm.client.gui.MaterialDeconstructorScreen;
import com.dallano.sandstorm.client.gui.MegastructureConstructorScreen;
import com.dallano.sandstorm.client.gui.MolecularModifierScreen;
import com.dallano.sandstorm.client.gui.NaniteFabricatorScreen;
import com.dallano.sandstorm.client.gui.Printer3DScreen;
import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.gui.ChemicalRefineryMenu;
import com.dallano.sandstorm.content.gui.DewCondenserMenu;
import com.dallano.sandstorm.content.gui.HydroponicChamberMenu;
import com.dallano.sandstorm.content.gui.MaterialDeconstructorMenu;
import com.dallano.sandstorm.content.gui.NaniteFabricatorMenu;
import com.dallano.sandstorm.content.gui.Printer3DMenu;
import com.dallano.sandstorm.content.gui.SandStormMenus;
import com.dallano.sandstorm.content.item.SandStormItems;
import com.dallano.sandstorm.content.recipe.MachineRecipeRegistry;

import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IRecipeTransferRegistration;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

@JeiPlugin
public class SandStormJeiPlugin implements IModPlugin {

  /**
   * Fixed identifier that JEI uses to tell this plugin apart from others. Changing it makes JEI
   * treat it as a different plugin.
   */
  private static final Identifier PLUGIN_UID = Identifier.parse("sandstorm:jei_plugin");

  @Override
  public Identifier getPluginUid() {
    return PLUGIN_UID;
  }

  @Override
  public void registerCategories(IRecipeCategoryRegistration registration) {
    // One GUI helper is shared by all eleven categories. They use it to build their backgrounds
    // and icons.
    var guiHelper = registration.getJeiHelpers().getGuiHelper();
    // Every type used below in recipes, catalysts, click areas or transfer handlers needs its
    // category here, except the vanilla smelting and blasting types, which JEI provides.
    registration.addRecipeCategories(
        new Printer3DCategory(guiHelper),
        new NaniteFabricatorCategory(guiHelper),
        new MolecularModifierCategory(guiHelper),
        new DesalinationFilterCategory(guiHelper),
        new AtmosphericCarbonExtractorCategory(guiHelper),
        new MegastructureConstructorCategory(guiHelper),
        new ChemicalRefineryCategory(guiHelper),
        new HydroponicChamberCategory(guiHelper),
        new DewCondenserCategory(guiHelper),
        new MaterialDeconstructorCategory(guiHelper),
        new BrackishExtractionCategory(guiHelper)
    );
  }

  @Override
  public void registerRecipes(IRecipeRegistration registration) {
    // The string keys mirror the paths in SandStormJeiRecipeTypes, e.g. PRINTER_3D uses
    // "printer_3d" and reads "sandstorm:printer_3d". Adding a machine means adding a type, a
    // category and a key here that matches the registry.
    registration.addRecipes(SandStormJeiRecipeTypes.PRINTER_3D, MachineRecipeRegistry.getRecipes("sandstorm:printer_3d"));
    registration.addRecipes(SandStormJeiRecipeTypes.NANITE_FABRICATOR, MachineRecipeRegistry.getRecipes("sandstorm:nanite_fabricator"));
    registration.addRecipes(SandStormJeiRecipeTypes.MOLECULAR_MODIFIER, MachineRecipeRegistry.getRecipes("sandstorm:molecular_modifier"));
    registration.addRecipes(SandStormJeiRecipeTypes.DESALINATION_FILTER, MachineRecipeRegistry.getRecipes("sandstorm:desalination_filter"));
    registration.addRecipes(SandStormJeiRecipeTypes.ATMOSPHERIC_CARBON_EXTRACTOR, MachineRecipeRegistry.getRecipes("sandstorm:atmospheric_carbon_extractor"));
    registration.addRecipes(SandStormJeiRecipeTypes.MEGASTRUCTURE_CONSTRUCTOR, MachineRecipeRegistry.getRecipes("sandstorm:megastructure_constructor"));
    registration.addRecipes(SandStormJeiRecipeTypes.CHEMICAL_REFINERY, MachineRecipeRegistry.getRecipes("sandstorm:chemical_refinery"));
    registration.addRecipes(SandStormJeiRecipeTypes.HYDROPONIC_CHAMBER, MachineRecipeRegistry.getRecipes("sandstorm:hydroponic_chamber"));
    registration.addRecipes(SandStormJeiRecipeTypes.DEW_CONDENSER, MachineRecipeRegistry.getRecipes("sandstorm:dew_condenser"));
    registration.addRecipes(SandStormJeiRecipeTypes.MATERIAL_DECONSTRUCTOR, MachineRecipeRegistry.getRecipes("sandstorm:material_deconstructor"));
    // Brackish extraction has a single hard-coded recipe rather than registry entries: one glass
    // bottle plus one aquifer block shows one brackish water bottle as output.
    registration.addRecipes(SandStormJeiRecipeTypes.BRACKISH_EXTRACTION, List.of(
        new BrackishExtractionRecipe(new ItemStack(Items.GLASS_BOTTLE), new ItemStack(SandStormBlocks.BRACKISH_AQUIFER), new ItemStack(SandStormItems.BRACKISH_WATER_BOTTLE))
    ));

    // Add info for Brackish Extraction
    registration.addIngredientInfo(SandStormItems.BRACKISH_WATER_BOTTLE, 
        Component.translatable("jei.sandstorm.brackish_extraction.info1"),
        Component.translatable("jei.sandstorm.brackish_extraction.info2")
    );
    // The same two translation keys go on both the bottle and the aquifer block, so the info page
    // opens from either ingredient.
    registration.addIngredientInfo(SandStormBlocks.BRACKISH_AQUIFER, 
        Component.translatable("jei.sandstorm.brackish_extraction.info1"),
        Component.translatable("jei.sandstorm.brackish_extraction.info2")
    );
  }

  @Override
  public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
    // Each machine block is listed as the station for its own type, so looking up the block's uses
    // in JEI opens that machine's recipes.
    registration.addCraftingStation(SandStormJeiRecipeTypes.PRINTER_3D, SandStormBlocks.PRINTER_3D);
    registration.addCraftingStation(SandStormJeiRecipeTypes.NANITE_FABRICATOR, SandStormBlocks.NANITE_FABRICATOR);
    registration.addCraftingStation(SandStormJeiRecipeTypes.MOLECULAR_MODIFIER, SandStormBlocks.MOLECULAR_MODIFIER);
    registration.addCraftingStation(SandStormJeiRecipeTypes.DESALINATION_FILTER, SandStormBlocks.DESALINATION_FILTER);
    registration.addCraftingStation(SandStormJeiRecipeTypes.ATMOSPHERIC_CARBON_EXTRACTOR, SandStormBlocks.ATMOSPHERIC_CARBON_EXTRACTOR);
    registration.addCraftingStation(SandStormJeiRecipeTypes.MEGASTRUCTURE_CONSTRUCTOR, SandStormBlocks.MEGASTRUCTURE_CONSTRUCTOR);
    registration.addCraftingStation(SandStormJeiRecipeTypes.CHEMICAL_REFINERY, SandStormBlocks.CHEMICAL_REFINERY);
    registration.addCraftingStation(SandStormJeiRecipeTypes.HYDROPONIC_CHAMBER, SandStormBlocks.HYDROPONIC_CHAMBER);
    registration.addCraftingStation(SandStormJeiRecipeTypes.DEW_CONDENSER, SandStormBlocks.DEW_CONDENSER);
    registration.addCraftingStation(SandStormJeiRecipeTypes.MATERIAL_DECONSTRUCTOR, SandStormBlocks.MATERIAL_DECONSTRUCTOR);
    // Brackish extraction has two stations, the aquifer block and the glass bottle, so the panel
    // shows up from either item.
    registration.addCraftingStation(SandStormJeiRecipeTypes.BRACKISH_EXTRACTION, SandStormBlocks.BRACKISH_AQUIFER);
    registration.addCraftingStation(SandStormJeiRecipeTypes.BRACKISH_EXTRACTION, Items.GLASS_BOTTLE);
    // The arc furnace is added to JEI's built-in smelting and blasting types, so it appears next
    // to vanilla furnace recipes.
    registration.addCraftingStation(RecipeTypes.SMELTING, SandStormBlocks.ELECTRIC_ARC_FURNACE);
    registration.addCraftingStation(RecipeTypes.BLASTING, SandStormBlocks.ELECTRIC_ARC_FURNACE);
  }

  @Override
  public void registerGuiHandlers(IGuiHandlerRegistration registration) {
    // Click areas to open recipe from machine GUIs.
    // Coordinates are relative to GUI origin (left, top).
    registration.addRecipeClickArea(Printer3DScreen.class, 66, 18, 44, 40, SandStormJeiRecipeTypes.PRINTER_3D);
    // Each rectangle is x, y, width, height. For example, this one covers x 69 to 106 and y 38 to
    // 51. The same rectangle is reused for the nanite fabricator, desalination filter,
    // megastructure constructor and chemical refinery screens.
    registration.addRecipeClickArea(NaniteFabricatorScreen.class, 69, 38, 38, 14, SandStormJeiRecipeTypes.NANITE_FABRICATOR);
    registration.addRecipeClickArea(MolecularModifierScreen.class, 102, 33, 34, 20, SandStormJeiRecipeTypes.MOLECULAR_MODIFIER);
    registration.addRecipeClickArea(DesalinationFilterScreen.class, 69, 38, 38, 14, SandStormJeiRecipeTypes.DESALINATION_FILTER);
    registration.addRecipeClickArea(AtmosphericCarbonExtractorScreen.class, 70, 26, 40, 28, SandStormJeiRecipeTypes.ATMOSPHERIC_CARBON_EXTRACTOR);
    registration.addRecipeClickArea(MegastructureConstructorScreen.class, 69, 38, 38, 14, SandStormJeiRecipeTypes.MEGASTRUCTURE_CONSTRUCTOR);
    registration.addRecipeClickArea(ChemicalRefineryScreen.class, 69, 38, 38, 14, SandStormJeiRecipeTypes.CHEMICAL_REFINERY);
    registration.addRecipeClickArea(HydroponicChamberScreen.class, 76, 24, 30, 40, SandStormJeiRecipeTypes.HYDROPONIC_CHAMBER);
    // A strip only 5 pixels tall, y 42 to 46, so the clickable part of the dew condenser screen is
    // very thin.
    registration.addRecipeClickArea(DewCondenserScreen.class, 76, 42, 28, 5, SandStormJeiRecipeTypes.DEW_CONDENSER);
    registration.addRecipeClickArea(MaterialDeconstructorScreen.class, 76, 35, 34, 16, SandStormJeiRecipeTypes.MATERIAL_DECONSTRUCTOR);
    // One click area lists both smelting and blasting, so clicking the furnace's area shows
    // recipes of both types.
    registration.addRecipeClickArea(ElectricArcFurnaceScreen.class, 76, 30, 28, 16, RecipeTypes.SMELTING, RecipeTypes.BLASTING);
  }

  @Override
  public void registerRecipeTransferHandlers(IRecipeTransferRegistration registration) {
    // Arguments: recipe slot start, recipe slot count, player inventory start, player inventory count
    registration.addRecipeTransferHandler(MaterialDeconstructorMenu.class, SandStormMenus.MATERIAL_DECONSTRUCTOR_MENU,
        SandStormJeiRecipeTypes.MATERIAL_DECONSTRUCTOR, 0, 1, 3, 36);
    // Worked example: recipe slots 0 to 1 and player inventory slots 4 to 39 (36 slots from 4).
    // Slots 2 and 3 are in neither range, so a transfer does not fill them. The deconstructor
    // above skips slots 1 to 2, the refinery and hydroponic chamber skip 3 to 4, and the dew
    // condenser skips only slot 1.
    registration.addRecipeTransferHandler(Printer3DMenu.class, SandStormMenus.PRINTER_3D_MENU,
        SandStormJeiRecipeTypes.PRINTER_3D, 0, 2, 4, 36);
    registration.addRecipeTransferHandler(NaniteFabricatorMenu.class, SandStormMenus.NANITE_FABRICATOR_MENU,
        SandStormJeiRecipeTypes.NANITE_FABRICATOR, 0, 2, 4, 36);
    registration.addRecipeTransferHandler(ChemicalRefineryMenu.class, SandStormMenus.CHEMICAL_REFINERY_MENU,
        SandStormJeiRecipeTypes.CHEMICAL_REFINERY, 0, 3, 5, 36);
    registration.addRecipeTransferHandler(HydroponicChamberMenu.class, SandStormMenus.HYDROPONIC_CHAMBER_MENU,
        SandStormJeiRecipeTypes.HYDROPONIC_CHAMBER, 0, 3, 5, 36);
    // Only these six menus get transfer handlers. The molecular modifier, desalination filter,
    // atmospheric carbon extractor and megastructure constructor have click areas but no transfer
    // handler.
    registration.addRecipeTransferHandler(DewCondenserMenu.class, SandStormMenus.DEW_CONDENSER_MENU,
        SandStormJeiRecipeTypes.DEW_CONDENSER, 0, 1, 2, 36);
  }
}
