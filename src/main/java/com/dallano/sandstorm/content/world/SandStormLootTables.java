/*
 * Holds the registry key for the mod's spawn bonus chest loot table at "chests/spawn_bonus_chest"
 * in the mod namespace; the private constructor blocks instances.
 */
package com.dallano.sandstorm.content.world;

import com.dallano.sandstorm.core.SandStormMod;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

public final class SandStormLootTables {
    public static final ResourceKey<LootTable> SPAWN_BONUS_CHEST = ResourceKey.create(
            Registries.LOOT_TABLE,
            SandStormMod.id("chests/spawn_bonus_chest")
    );

    private SandStormLootTables() {
    }
}
