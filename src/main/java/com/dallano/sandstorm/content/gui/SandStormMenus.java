/*
 * Registers each of the mod's menu types in the game's menu registry as a static field. All
 * registrations therefore run when the class first loads, in declaration order, and initialize
 * exists only to trigger that load. Every entry pairs an id with the menu's two-argument
 * constructor, which the game uses to build the client copy of the menu. The shown menus' fuller
 * constructors pass these same fields to their superclass.
 */
package com.dallano.sandstorm.content.gui;

import com.dallano.sandstorm.core.SandStormMod;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

/**
 * The mod's menu types. Ids are the field names in lower case.
 */
public final class SandStormMenus {
    /**
     * The constructor reference resolves to the (int, Inventory) constructor, the shape
     * MenuType.MenuSupplier asks for.
     */
    public static final MenuType<IrrigationPumpMenu> IRRIGATION_PUMP_MENU = register("irrigation_pump_menu", IrrigationPumpMenu::new);
    public static final MenuType<MaterialDeconstructorMenu> MATERIAL_DECONSTRUCTOR_MENU = register("material_deconstructor_menu", MaterialDeconstructorMenu::new);
    public static final MenuType<SandSuctionQuarryMenu> SAND_SUCTION_QUARRY_MENU = register("sand_suction_quarry_menu", SandSuctionQuarryMenu::new);
    public static final MenuType<ElectricArcFurnaceMenu> ELECTRIC_ARC_FURNACE_MENU = register("electric_arc_furnace_menu", ElectricArcFurnaceMenu::new);
    public static final MenuType<AtmosphericCarbonExtractorMenu> ATMOSPHERIC_CARBON_EXTRACTOR_MENU = register("atmospheric_carbon_extractor_menu", AtmosphericCarbonExtractorMenu::new);
    public static final MenuType<BasicThermalGeneratorMenu> BASIC_THERMAL_GENERATOR_MENU = register("basic_thermal_generator_menu", BasicThermalGeneratorMenu::new);
    public static final MenuType<DewCondenserMenu> DEW_CONDENSER_MENU = register("dew_condenser_menu", DewCondenserMenu::new);
    public static final MenuType<ChemicalRefineryMenu> CHEMICAL_REFINERY_MENU = register("chemical_refinery_menu", ChemicalRefineryMenu::new);
    public static final MenuType<Printer3DMenu> PRINTER_3D_MENU = register("printer_3d_menu", Printer3DMenu::new);
    public static final MenuType<NaniteFabricatorMenu> NANITE_FABRICATOR_MENU = register("nanite_fabricator_menu", NaniteFabricatorMenu::new);
    public static final MenuType<HydroponicChamberMenu> HYDROPONIC_CHAMBER_MENU = register("hydroponic_chamber_menu", HydroponicChamberMenu::new);
    public static final MenuType<MolecularModifierMenu> MOLECULAR_MODIFIER_MENU = register("molecular_modifier_menu", MolecularModifierMenu::new);
    public static final MenuType<DesalinationFilterMenu> DESALINATION_FILTER_MENU = register("desalination_filter_menu", DesalinationFilterMenu::new);
    public static final MenuType<MegastructureConstructorMenu> MEGASTRUCTURE_CONSTRUCTOR_MENU = register("megastructure_constructor_menu", MegastructureConstructorMenu::new);
    public static final MenuType<SpectralSurveyTelescopeMenu> SPECTRAL_SURVEY_TELESCOPE_MENU = register("spectral_survey_telescope_menu", SpectralSurveyTelescopeMenu::new);

    public static final MenuType<CryoRevivalVatMenu> CRYO_REVIVAL_VAT_MENU = register("cryo_revival_vat_menu", CryoRevivalVatMenu::new);
    public static final MenuType<StellarSingularityReactorMenu> STELLAR_SINGULARITY_REACTOR_MENU = register("stellar_singularity_reactor_menu", StellarSingularityReactorMenu::new);

    /**
     * The class holds only static members and is never instantiated.
     */
    private SandStormMenus() {
    }

    private static <T extends AbstractContainerMenu> MenuType<T> register(String name, MenuType.MenuSupplier<T> factory) {
        // FeatureFlags.VANILLA_SET enables each type whenever the vanilla feature set is on.
        // Registry.register returns the registered instance, and that instance becomes the field's
        // value.
        return Registry.register(BuiltInRegistries.MENU, SandStormMod.id(name), new MenuType<>(factory, FeatureFlags.VANILLA_SET));
    }

    /** Loads the class, which registers every menu type above. */
    public static void initialize() {
    }
}
