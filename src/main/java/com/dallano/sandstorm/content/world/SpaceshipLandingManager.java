package com.dallano.sandstorm.content.world;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

/**
 * The spaceship landing in a SandStorm world. The bonus chest feature hands its request here
 * instead of placing the vanilla chest; the next player to join gets the landing site: a chest
 * beside them that holds the mod's spawn bonus loot.
 */
public final class SpaceshipLandingManager {
    private static boolean bonusChestRequested;

    private SpaceshipLandingManager() {
    }

    public static void initialize() {
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            if (bonusChestRequested) {
                bonusChestRequested = false;
                placeLandingSite(handler.getPlayer().level(), handler.getPlayer().blockPosition());
            }
        });
    }

    public static void setBonusChestRequested(boolean requested) {
        bonusChestRequested = requested;
    }

    private static void placeLandingSite(Level level, BlockPos pos) {
        BlockPos chestPos = pos.east();
        level.setBlock(chestPos, Blocks.CHEST.defaultBlockState(), 3);
        if (level.getBlockEntity(chestPos) instanceof ChestBlockEntity chest) {
            chest.setLootTable(SandStormLootTables.SPAWN_BONUS_CHEST);
        }
    }
}
