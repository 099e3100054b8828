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
    public static final MenuType<IrrigationPumpMenu> IRRIGATION_PUMP_MENU = register("irrigation_pump_menu", IrrigationPumpMenu::new);
    public static final MenuType<MaterialDeconstructorMenu> MATERIAL_DECONSTRUCTOR_MENU = register("material_deconstructor_menu", MaterialDeconstructorMenu::new);
    public static final MenuType<SandSuctionQuarryMenu> SAND_SUCTION_QUARRY_MENU = register("sand_suction_quarry_menu", SandSuctionQuarryMenu::new);

    private SandStormMenus() {
    }

    private static <T extends AbstractContainerMenu> MenuType<T> register(String name, MenuType.MenuSupplier<T> factory) {
        return Registry.register(BuiltInRegistries.MENU, SandStormMod.id(name), new MenuType<>(factory, FeatureFlags.VANILLA_SET));
    }

    /** Loads the class, which registers every menu type above. */
    public static void initialize() {
    }
}
