/*
 * Checks the vulture nest. Breaking it as a player drops scrap metal and iron nuggets within fixed
 * ranges, removes it from DesertMobSpawnManager's nest list, and sometimes adds ingredients for
 * the next available quest. A nest that loses its support turns to air with no drops and stays
 * registered. getCraftingIngredientsForQuest maps quest ids to ingredient lists, with a fallback
 * to the quest's own item.
 */
package com.dallano.sandstorm.content.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.content.item.SandStormItems;
import com.dallano.sandstorm.content.quest.QuestData;
import com.dallano.sandstorm.content.quest.QuestRegistry;
import com.dallano.sandstorm.content.world.DesertMobSpawnManager;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

class VultureNestBlockTest {

    /** Counts the dropped items around pos by item, and clears them away. */
    private static Map<Item, Integer> collectDrops(ServerLevel level, BlockPos pos) {
        Map<Item, Integer> drops = new HashMap<>();
        for (ItemEntity item : level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(1.0D))) {
            drops.merge(item.getItem().getItem(), item.getItem().getCount(), Integer::sum);
            item.discard();
        }
        return drops;
    }

    @Test
    void B08_brokenNestDropsScrapAndQuestHelpAndUnregisters() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
        BlockPos pos = new BlockPos(30300, 64, 0);
        // The dirt gives the nest the support it needs; without it the nest turns to air, as the
        // second test shows.
        level.setBlockAndUpdate(pos.below(), Blocks.DIRT.defaultBlockState());
        // The earliest chapter is blocked by an unclaimed prerequisite, so glass_canister is next.
        QuestRegistry.register(new QuestData("silicon_shovel", 1, List.of("tool_base"), null));
        QuestRegistry.register(new QuestData("tool_base", 2, List.of(), null));
        QuestRegistry.register(new QuestData("glass_canister", 1, List.of(), null));

        boolean assisted = false;
        // The quest ingredient drop is random, so the nest is broken up to 40 times until 3 glass
        // appear.
        for (int i = 0; i < 40 && !assisted; i++) {
            // Each round places and registers the nest again, because breaking it removes both.
            level.setBlockAndUpdate(pos, SandStormBlocks.VULTURE_NEST.defaultBlockState());
            DesertMobSpawnManager.registerVultureNest(pos);
            player.gameMode.destroyBlock(pos);

            assertTrue(level.getBlockState(pos).isAir());
            assertFalse(DesertMobSpawnManager.getVultureNests().contains(pos));
            Map<Item, Integer> drops = collectDrops(level, pos);
            int scrap = drops.getOrDefault(SandStormItems.SCRAP_METAL, 0);
            int nuggets = drops.getOrDefault(Items.IRON_NUGGET, 0);
            // The ranges must hold on every break, whether or not the quest ingredients dropped.
            assertTrue(scrap >= 2 && scrap <= 4, "scrap " + scrap);
            assertTrue(nuggets >= 3 && nuggets <= 7, "nuggets " + nuggets);
            assisted = drops.getOrDefault(Blocks.GLASS.asItem(), 0) == 3;
        }
        assertTrue(assisted);
    }

    @Test
    void nestWithoutSupportTurnsToAirWithoutLoot() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        BlockPos pos = new BlockPos(30320, 64, 0);
        level.setBlockAndUpdate(pos.below(), Blocks.DIRT.defaultBlockState());
        level.setBlockAndUpdate(pos, SandStormBlocks.VULTURE_NEST.defaultBlockState());
        DesertMobSpawnManager.registerVultureNest(pos);

        // Removing the dirt takes away the nest's support through the neighbour update.
        level.setBlockAndUpdate(pos.below(), Blocks.AIR.defaultBlockState());

        assertTrue(level.getBlockState(pos).isAir());
        assertTrue(collectDrops(level, pos).isEmpty());
        // Losing support does not unregister the nest, so the test removes it from the list
        // itself.
        assertTrue(DesertMobSpawnManager.getVultureNests().contains(pos));
        DesertMobSpawnManager.unregisterVultureNest(pos);
    }

    @Test
    void questIngredientTable() {
        StandInLoader.boot();
        // silicon_shovel maps to 1 raw silicon and 2 tool bases.
        assertEquals(List.of(new VultureNestBlock.IngredientReward(SandStormItems.RAW_SILICON, 1), new VultureNestBlock.IngredientReward(SandStormItems.TOOL_BASE, 2)),
                VultureNestBlock.getCraftingIngredientsForQuest(new QuestData("silicon_shovel", 1, List.of(), null)));
        // additive_printer and seismic_bait must give the same ingredient list.
        assertEquals(VultureNestBlock.getCraftingIngredientsForQuest(new QuestData("additive_printer", 1, List.of(), null)),
                VultureNestBlock.getCraftingIngredientsForQuest(new QuestData("seismic_bait", 1, List.of(), null)));
        // Unknown ids fall back to one of the required item; none, or air, gives nothing.
        assertEquals(List.of(new VultureNestBlock.IngredientReward(Items.COAL, 1)),
                VultureNestBlock.getCraftingIngredientsForQuest(new QuestData("unknown", 1, List.of(), Items.COAL)));
        assertTrue(VultureNestBlock.getCraftingIngredientsForQuest(new QuestData("unknown", 1, List.of(), null)).isEmpty());
        assertTrue(VultureNestBlock.getCraftingIngredientsForQuest(new QuestData("unknown", 1, List.of(), Items.AIR)).isEmpty());
    }
}
