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
import com.dallano.sandstorm.content.world.DungeonCommands;
import com.dallano.sandstorm.content.world.SandstormWeatherHandler;
import com.dallano.sandstorm.content.world.ShowcaseCinematicCommand;
import com.dallano.sandstorm.content.world.SpaceshipLandingManager;
import com.dallano.sandstorm.content.survival.MugenInfinityHandler;
import com.dallano.sandstorm.content.survival.SeismicSurvivalHandler;
import com.dallano.sandstorm.content.survival.SuitSurvivalHandler;
import com.dallano.sandstorm.content.survival.TacticalDodgeHandler;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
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

        // Suit power and the chips that spend it (the suit tick also ticks the Mugen barrier), and
        // ground vibration from burrowed sandworms.
        SuitSurvivalHandler.initialize();
        MugenInfinityHandler.initialize();
        TacticalDodgeHandler.initialize();
        SeismicSurvivalHandler.initialize();
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> MugenInfinityHandler.removePlayer(handler.getPlayer().getUUID()));

        // The server's sandstorm cycle, sent to each player when it turns and on joining.
        SandstormWeatherHandler.initialize();

        // Camera tours: their server tick, operator command and the auto-record check on join.
        ShowcaseCinematicCommand.initialize();

        // Operator commands that build the dungeons.
        DungeonCommands.initialize();

        // The spaceship landing that takes the bonus chest's place in a SandStorm world.
        SpaceshipLandingManager.initialize();

        LOGGER.info("SandStorm initialized");
    }
}
