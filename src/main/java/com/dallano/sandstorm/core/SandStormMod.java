package com.dallano.sandstorm.core;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.dallano.sandstorm.content.block.CryoVaultReactorManager;
import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.entity.SandStormEntities;
import com.dallano.sandstorm.content.fluid.SandStormFluids;
import com.dallano.sandstorm.content.gui.SandStormMenus;
import com.dallano.sandstorm.content.item.SandStormItems;
import com.dallano.sandstorm.content.network.FlashlightTogglePayload;
import com.dallano.sandstorm.content.network.MugenStatePayload;
import com.dallano.sandstorm.content.network.SandstormWeatherPayload;
import com.dallano.sandstorm.content.network.SyncAnomalyRadarPayload;
import com.dallano.sandstorm.content.sound.SandStormSoundEvents;

import net.fabricmc.api.ModInitializer;
import net.minecraft.resources.Identifier;

/**
 * Common start of the mod: registers its content, payload types and handlers in dependency order.
 */
public class SandStormMod implements ModInitializer {
    public static final String MOD_ID = "sandstorm";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }

    @Override
    public void onInitialize() {
        SandStormSoundEvents.initialize();
        SandStormFluids.initialize();
        SandStormBlocks.initialize();
        SandStormEntities.initialize();
        SandStormItems.initialize();
        SandStormMenus.initialize();
        CryoVaultReactorManager.initialize();

        PayloadRegistryHelper.registerClientbound(MugenStatePayload.TYPE, MugenStatePayload.STREAM_CODEC);
        PayloadRegistryHelper.registerClientbound(SandstormWeatherPayload.TYPE, SandstormWeatherPayload.STREAM_CODEC);
        PayloadRegistryHelper.registerClientbound(SyncAnomalyRadarPayload.TYPE, SyncAnomalyRadarPayload.STREAM_CODEC);
        PayloadRegistryHelper.registerServerbound(FlashlightTogglePayload.TYPE, FlashlightTogglePayload.STREAM_CODEC);

        LOGGER.info("SandStorm initialized");
    }
}
