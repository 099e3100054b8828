/*
 * Runs the bonus-chest mixin handler by hand, as the Mixin runtime would at the head of
 * BonusChestFeature.place, and checks both outcomes. In the overworld the call goes on. In a
 * sandstorm desert dimension it is cancelled with a true result and leaves the spot as air. The
 * test then places a new player there and checks that the chest one block east carries the mod's
 * spawn loot table, whose first JSON entry names the space ration.
 */
package com.dallano.sandstorm.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import com.dallano.sandstorm.content.item.SandStormItems;
import com.dallano.sandstorm.content.world.SandStormLootTables;
import com.dallano.sandstorm.core.SandStormMod;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;

class BonusChestFeatureMixinTest {

    /** BonusChestFeature.place as the Mixin runtime runs it: the handler first, at the method's head. */
    private static CallbackInfoReturnable<Boolean> place(WorldGenLevel level, BlockPos pos) throws Exception {
        // The handler is found by its exact name and parameter types, so renaming it or changing
        // its signature fails here with NoSuchMethodException.
        Method handler = BonusChestFeatureMixin.class.getDeclaredMethod("sandstorm$redirectBonusChestToSpaceship",
                FeaturePlaceContext.class, CallbackInfoReturnable.class);
        handler.setAccessible(true);
        // The true flag makes the callback cancellable, so the handler may cancel it and set a
        // return value.
        CallbackInfoReturnable<Boolean> cir = new CallbackInfoReturnable<>("place", true);
        // The random source uses the fixed seed 1, so every call sees the same random draws.
        handler.invoke(new BonusChestFeatureMixin(), new FeaturePlaceContext<>(level, new ChunkGenerator(), RandomSource.create(1), pos), cir);
        return cir;
    }

    @Test
    void I10_bonusChestBecomesLandingSiteChest() throws Exception {
        MinecraftServer server = StandInLoader.boot();
        // Not a SandStorm world: the vanilla feature goes on.
        assertFalse(place(server.overworld(), new BlockPos(130000, 64, 0)).isCancelled());

        // A SandStorm world: the feature reports itself placed and places nothing.
        ServerLevel desert = new ServerLevel(server, ResourceKey.create(Registries.DIMENSION, SandStormMod.id("desert")));
        BlockPos spawn = new BlockPos(130010, 64, 0);
        CallbackInfoReturnable<Boolean> cir = place(desert, spawn);
        assertTrue(cir.isCancelled());
        assertTrue(cir.getReturnValue());
        assertTrue(desert.getBlockState(spawn).isAir());

        // The first player to join lands with the mod's bonus chest beside them.
        ServerPlayer lander = new ServerPlayer(server, desert, "Lander");
        lander.setPos(130010.5, 64, 0.5);
        server.getPlayerList().placeNewPlayer(lander);
        try {
            // The block east of spawn is at 130011, 64, 0. Anything there but a chest block entity
            // fails the cast, and an empty spot gives null and a NullPointerException on the next
            // line.
            ChestBlockEntity chest = (ChestBlockEntity) desert.getBlockEntity(spawn.east());
            assertEquals(SandStormLootTables.SPAWN_BONUS_CHEST, chest.getLootTable());
            // The game reads the table from data/<namespace>/loot_table/<path>.json: the mod ships it with its rations.
            Identifier table = chest.getLootTable().location();
            // A missing resource gives a null stream, and the reader then throws
            // NullPointerException. Only the first entry of the first pool is read below.
            InputStream json = SandStormMod.class.getResourceAsStream("/data/" + table.getNamespace() + "/loot_table/" + table.getPath() + ".json");
            JsonObject entry = JsonParser.parseReader(new InputStreamReader(json)).getAsJsonObject().getAsJsonArray("pools")
                    .get(0).getAsJsonObject().getAsJsonArray("entries").get(0).getAsJsonObject();
            assertEquals(SandStormItems.SPACE_RATION, BuiltInRegistries.ITEM.getValue(Identifier.parse(entry.get("name").getAsString())));
        } finally {
            // This runs even when an assertion fails, so the player is not left on the server
            // returned by boot.
            server.getPlayerList().remove(lander);
        }
    }
}
