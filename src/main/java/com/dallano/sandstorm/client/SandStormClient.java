package com.dallano.sandstorm.client;

import com.dallano.sandstorm.client.gui.IrrigationPumpScreen;
import com.dallano.sandstorm.client.gui.MaterialDeconstructorScreen;
import com.dallano.sandstorm.client.gui.SandSuctionQuarryScreen;
import com.dallano.sandstorm.content.gui.SandStormMenus;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.client.gui.screens.MenuScreens;

/**
 * Client start of the mod: renderers, screens, HUD elements and client payload receivers.
 */
public class SandStormClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        MenuScreens.register(SandStormMenus.IRRIGATION_PUMP_MENU, IrrigationPumpScreen::new);
        MenuScreens.register(SandStormMenus.MATERIAL_DECONSTRUCTOR_MENU, MaterialDeconstructorScreen::new);
        MenuScreens.register(SandStormMenus.SAND_SUCTION_QUARRY_MENU, SandSuctionQuarryScreen::new);
    }
}
