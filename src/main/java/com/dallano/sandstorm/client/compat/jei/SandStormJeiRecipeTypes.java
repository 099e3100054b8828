/*
 * Holds the JEI recipe type keys shared by the plugin and the categories. All eleven are under the
 * "sandstorm" namespace: ten carry MachineRecipe and one carries BrackishExtractionRecipe.
 */
package com.dallano.sandstorm.client.compat.jei;

import com.dallano.sandstorm.content.recipe.MachineRecipe;

import mezz.jei.api.recipe.types.IRecipeType;

public final class SandStormJeiRecipeTypes {

  /**
   * Each path is also the suffix of the MachineRecipeRegistry key the plugin reads. For example,
   * "printer_3d" here pairs with getRecipes("sandstorm:printer_3d").
   */
  public static final IRecipeType<MachineRecipe> PRINTER_3D =
      IRecipeType.create("sandstorm", "printer_3d", MachineRecipe.class);

  public static final IRecipeType<MachineRecipe> NANITE_FABRICATOR =
      IRecipeType.create("sandstorm", "nanite_fabricator", MachineRecipe.class);

  public static final IRecipeType<MachineRecipe> MOLECULAR_MODIFIER =
      IRecipeType.create("sandstorm", "molecular_modifier", MachineRecipe.class);

  public static final IRecipeType<MachineRecipe> DESALINATION_FILTER =
      IRecipeType.create("sandstorm", "desalination_filter", MachineRecipe.class);

  public static final IRecipeType<MachineRecipe> ATMOSPHERIC_CARBON_EXTRACTOR =
      IRecipeType.create("sandstorm", "atmospheric_carbon_extractor", MachineRecipe.class);

  public static final IRecipeType<MachineRecipe> MEGASTRUCTURE_CONSTRUCTOR =
      IRecipeType.create("sandstorm", "megastructure_constructor", MachineRecipe.class);

  public static final IRecipeType<MachineRecipe> CHEMICAL_REFINERY =
      IRecipeType.create("sandstorm", "chemical_refinery", MachineRecipe.class);

  public static final IRecipeType<MachineRecipe> HYDROPONIC_CHAMBER =
      IRecipeType.create("sandstorm", "hydroponic_chamber", MachineRecipe.class);

  public static final IRecipeType<MachineRecipe> DEW_CONDENSER =
      IRecipeType.create("sandstorm", "dew_condenser", MachineRecipe.class);

  public static final IRecipeType<MachineRecipe> MATERIAL_DECONSTRUCTOR =
      IRecipeType.create("sandstorm", "material_deconstructor", MachineRecipe.class);

  /**
   * Typed to BrackishExtractionRecipe, so only those records can be added under it. The plugin
   * adds the single bottle-plus-aquifer record.
   */
  public static final IRecipeType<BrackishExtractionRecipe> BRACKISH_EXTRACTION =
      IRecipeType.create("sandstorm", "brackish_extraction", BrackishExtractionRecipe.class);

  /**
   * Private so the class serves only as a holder of constants and is never instantiated.
   */
  private SandStormJeiRecipeTypes() {}
}
