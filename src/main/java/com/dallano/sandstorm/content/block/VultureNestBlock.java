/*
 * A half-block-tall nest block that needs a non-air block beneath it. When a survival player
 * breaks it on the server, it removes its position from DesertMobSpawnManager and drops randomized
 * salvage. The drops are two guaranteed stacks and two independent chance rolls, followed by
 * either a quest-assist bundle or one pick from a weighted table. The assist reads the breaker's
 * progress from PlayerQuestSavedData and the quest list from QuestRegistry. It then turns the
 * chosen quest into an item bundle through the static id-to-ingredients table at the bottom.
 */
package com.dallano.sandstorm.content.block;

import com.dallano.sandstorm.content.item.SandStormItems;
import com.dallano.sandstorm.content.quest.PlayerQuestSavedData;
import com.dallano.sandstorm.content.quest.QuestData;
import com.dallano.sandstorm.content.quest.QuestRegistry;
import com.dallano.sandstorm.content.world.DesertMobSpawnManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class VultureNestBlock extends Block {
    /**
     * Box coordinates are in sixteenths of a block, so this spans the full width and depth but
     * only half the height (8 of 16). getShape returns it for every state, position and context.
     */
    protected static final VoxelShape SHAPE = Block.box(0, 0, 0, 16, 8, 16);

    public VultureNestBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter view, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader world, ScheduledTickAccess tickAccess, BlockPos pos,
            Direction facing, BlockPos facingPos, BlockState facingState, RandomSource random) {
        // Runs when a neighbour changes. If the block below has become air, returning air replaces
        // the nest in place. This path does not reach playerWillDestroy, so it neither unregisters
        // the nest nor drops loot.
        if (!state.canSurvive(world, pos)) {
            return Blocks.AIR.defaultBlockState();
        }
        return super.updateShape(state, world, tickAccess, pos, facing, facingPos, facingState, random);
    }

    @Override
    public boolean canSurvive(BlockState state, LevelReader world, BlockPos pos) {
        // Any non-air block below counts as support, whatever its shape.
        return !world.isEmptyBlock(pos.below());
    }

    @Override
    public BlockState playerWillDestroy(Level world, BlockPos pos, BlockState state, Player player) {
        // Server only, so the spawn-manager removal and the item drops happen once rather than
        // also on the client.
        if (!world.isClientSide()) {
            DesertMobSpawnManager.unregisterVultureNest(pos);
            // Creative players still unregister the nest above but get no loot.
            if (!player.isCreative()) {
                dropNestLoot(world, pos, player);
            }
        }
        // Defers to the superclass for the remaining break handling and returns whatever state it
        // gives back.
        return super.playerWillDestroy(world, pos, state, player);
    }

    private void dropNestLoot(Level world, BlockPos pos, Player player) {
        // Base scattered materials
        popResource(world, pos, new ItemStack(SandStormItems.SCRAP_METAL, 2 + world.getRandom().nextInt(3)));
        popResource(world, pos, new ItemStack(Items.IRON_NUGGET, 3 + world.getRandom().nextInt(5)));
        
        // Roll for servo feathers or raw silicon
        if (world.getRandom().nextFloat() < 0.6f) {
            popResource(world, pos, new ItemStack(SandStormItems.CARBON_FIBER_SERVO_FEATHER, 1 + world.getRandom().nextInt(2)));
        }
        if (world.getRandom().nextFloat() < 0.4f) {
            popResource(world, pos, new ItemStack(SandStormItems.RAW_SILICON, 1 + world.getRandom().nextInt(3)));
        }

        // Only this flag decides whether the weighted table at the end runs. The base drops above
        // are dropped either way.
        boolean assisted = false;
        // The assist needs a ServerPlayer for its UUID and a ServerLevel for saved data, particles
        // and sound. If either cast fails, the method goes straight to the standard table.
        if (player instanceof ServerPlayer serverPlayer && world instanceof ServerLevel serverLevel) {
            // Assist Chance: 50%
            if (serverLevel.getRandom().nextFloat() < 0.5f) {
                PlayerQuestSavedData questData = PlayerQuestSavedData.get(serverLevel);
                UUID playerId = serverPlayer.getUUID();
                
                // Find the earliest-chapter uncompleted quest whose prerequisites are claimed
                List<QuestData> activeQuests = new ArrayList<>();
                for (QuestData q : QuestRegistry.getAllQuests().values()) {
                    // Skips quests the player has claimed or can already claim. Because allMatch
                    // on an empty stream is true, a quest with no prerequisites always qualifies
                    // once it is unclaimed and not ready.
                    if (!questData.isClaimed(playerId, q.id()) && !questData.isReadyToClaim(playerId, q.id())) {
                        boolean prereqsMet = q.prerequisiteIds().stream().allMatch(p -> questData.isClaimed(playerId, p));
                        if (prereqsMet) {
                            activeQuests.add(q);
                        }
                    }
                }

                if (!activeQuests.isEmpty()) {
                    // List.sort is stable, so among quests that share the lowest chapter the first
                    // one in the registry's iteration order wins. For example, candidates in
                    // chapters 2, 1, 1 give the first chapter-1 quest.
                    activeQuests.sort(Comparator.comparingInt(QuestData::chapter));
                    QuestData nextQuest = activeQuests.get(0);
                    
                    List<IngredientReward> craftingComponents = getCraftingIngredientsForQuest(nextQuest);
                    
                    // An empty list, such as from the default branch when the quest has no usable
                    // required item, leaves assisted false, so the standard table still runs.
                    if (!craftingComponents.isEmpty()) {
                        for (IngredientReward reward : craftingComponents) {
                            popResource(serverLevel, pos, new ItemStack(reward.item(), reward.count()));
                        }
                        assisted = true;
                        // Twelve spark particles centred on the block with a 0.25 spread. Passing
                        // null as the player to playSound means nearby players, the breaker
                        // included, hear the chime.
                        serverLevel.sendParticles(ParticleTypes.ELECTRIC_SPARK, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 12, 0.25, 0.25, 0.25, 0.05);
                        serverLevel.playSound(null, pos, SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.BLOCKS, 0.8f, 1.4f);
                    }
                }
            }
        }

        // Fallback or Primary drops
        if (!assisted) {
            // Standard Loot Table
            float roll = world.getRandom().nextFloat();
            // Thresholds are cumulative, so each branch's chance is its bound minus the previous
            // one. Alloy ingot is 5%, composite 6%, actuator 7%, glider 7%, disc 7%, circuit board
            // 13%, sensor 15%, wafer 15%, component 13% and copper 12%. For example, a roll of
            // 0.20 is at least 0.18 but under 0.25, so it drops the glider module.
            if (roll < 0.05f) {
                popResource(world, pos, new ItemStack(SandStormItems.MANTLE_ALLOY_INGOT, 1));
            } else if (roll < 0.11f) {
                // Titanium-chitin composite drops 1 or 2. The wafer, component and copper branches
                // below also add a second random draw for their count.
                popResource(world, pos, new ItemStack(SandStormItems.TITANIUM_CHITIN_COMPOSITE, 1 + world.getRandom().nextInt(2)));
            } else if (roll < 0.18f) {
                popResource(world, pos, new ItemStack(SandStormItems.NANO_ACTUATOR, 1));
            } else if (roll < 0.25f) {
                popResource(world, pos, new ItemStack(SandStormItems.SUIT_GLIDER_MODULE, 1));
            } else if (roll < 0.32f) {
                popResource(world, pos, new ItemStack(SandStormItems.TECH_DISC, 1));
            } else if (roll < 0.45f) {
                popResource(world, pos, new ItemStack(SandStormItems.CIRCUIT_BOARD, 1));
            } else if (roll < 0.60f) {
                popResource(world, pos, new ItemStack(SandStormItems.AVIONICS_OPTICAL_SENSOR, 1));
            } else if (roll < 0.75f) {
                popResource(world, pos, new ItemStack(SandStormItems.SILICON_WAFER, 1 + world.getRandom().nextInt(2)));
            } else if (roll < 0.88f) {
                popResource(world, pos, new ItemStack(SandStormItems.ELECTRIC_COMPONENT, 1 + world.getRandom().nextInt(2)));
            } else {
                // Catches every roll from 0.88 up to just under 1.0 and gives 1 to 3 copper
                // ingots.
                popResource(world, pos, new ItemStack(Items.COPPER_INGOT, 1 + world.getRandom().nextInt(3)));
            }
        }
    }

    /**
     * Pairs an item with a stack size. dropNestLoot turns each pair into one ItemStack and pops it
     * at the nest.
     */
    public record IngredientReward(Item item, int count) {}

    /**
     * Maps a quest id to a fixed bundle of items for that quest's recipe. It builds a fresh list
     * on each call, so callers may modify the result. dropNestLoot only calls it on the
     * earliest-chapter quest it found.
     */
    public static List<IngredientReward> getCraftingIngredientsForQuest(QuestData quest) {
        List<IngredientReward> ingredients = new ArrayList<>();
        String qId = quest.id();

        // Matching is on the exact id string, so an id not listed here falls through to the
        // default branch rather than getting a bundle.
        switch (qId) {
            case "silicon_shovel" -> {
                ingredients.add(new IngredientReward(SandStormItems.RAW_SILICON, 1));
                // The order of entries is the order dropNestLoot pops them.
                ingredients.add(new IngredientReward(SandStormItems.TOOL_BASE, 2));
            }
            case "silicon_pickaxe" -> {
                ingredients.add(new IngredientReward(SandStormItems.RAW_SILICON, 3));
                ingredients.add(new IngredientReward(SandStormItems.TOOL_BASE, 2));
            }
            case "tool_base" -> {
                ingredients.add(new IngredientReward(Blocks.SANDSTONE.asItem(), 2));
                ingredients.add(new IngredientReward(Items.STICK, 2));
            }
            case "compact_sandstone" -> {
                // A single entry is enough for a non-empty result, and a non-empty result is what
                // sets assisted in dropNestLoot.
                ingredients.add(new IngredientReward(Blocks.SAND.asItem(), 4));
            }
            case "emergency_workbench" -> {
                ingredients.add(new IngredientReward(Blocks.SANDSTONE.asItem(), 4));
            }
            case "sandstone_furnace" -> {
                ingredients.add(new IngredientReward(Blocks.SANDSTONE.asItem(), 8));
            }
            case "electric_component" -> {
                ingredients.add(new IngredientReward(SandStormItems.RAW_SILICON, 2));
                ingredients.add(new IngredientReward(Items.COPPER_INGOT, 1));
            }
            case "collect_coal" -> {
                ingredients.add(new IngredientReward(Items.COAL, 4));
                ingredients.add(new IngredientReward(Items.TORCH, 4));
            }
            case "glass_canister" -> {
                ingredients.add(new IngredientReward(Blocks.GLASS.asItem(), 3));
            }
            case "brackish_brine" -> {
                ingredients.add(new IngredientReward(Items.GLASS_BOTTLE, 2));
            }
            case "silicon_smelting" -> {
                ingredients.add(new IngredientReward(SandStormItems.RAW_SILICON, 4));
                ingredients.add(new IngredientReward(Items.COAL, 2));
            }
            case "silicon_wafer" -> {
                ingredients.add(new IngredientReward(SandStormItems.RAW_SILICON, 2));
                ingredients.add(new IngredientReward(Items.COAL, 1));
            }
            case "desalination_system" -> {
                // This bundle has three entries, so an assist on this quest pops three separate
                // stacks.
                ingredients.add(new IngredientReward(SandStormItems.FILTER_CARTRIDGE, 1));
                ingredients.add(new IngredientReward(Items.COPPER_INGOT, 3));
                ingredients.add(new IngredientReward(SandStormItems.SCRAP_METAL, 2));
            }
            case "thermal_purification" -> {
                ingredients.add(new IngredientReward(SandStormItems.BRACKISH_WATER_BOTTLE, 2));
                ingredients.add(new IngredientReward(SandStormItems.FILTER_CARTRIDGE, 1));
            }
            case "circuit_manufacturing" -> {
                ingredients.add(new IngredientReward(SandStormItems.SILICON_WAFER, 2));
                ingredients.add(new IngredientReward(SandStormItems.ELECTRIC_COMPONENT, 2));
                ingredients.add(new IngredientReward(Items.COPPER_INGOT, 2));
            }
            case "additive_printer" -> {
                ingredients.add(new IngredientReward(SandStormItems.CIRCUIT_BOARD, 2));
                ingredients.add(new IngredientReward(SandStormItems.SCRAP_METAL, 4));
                ingredients.add(new IngredientReward(SandStormItems.RAW_SILICON, 4));
                // The piston is a vanilla item, while the rest come from SandStormItems.
                ingredients.add(new IngredientReward(Items.PISTON, 1));
            }
            case "wireless_solar_receiver" -> {
                ingredients.add(new IngredientReward(SandStormItems.CIRCUIT_BOARD, 2));
                ingredients.add(new IngredientReward(SandStormItems.SCRAP_METAL, 3));
                ingredients.add(new IngredientReward(Items.COPPER_INGOT, 3));
            }
            case "anomaly_sensor" -> {
                ingredients.add(new IngredientReward(SandStormItems.CIRCUIT_BOARD, 1));
                ingredients.add(new IngredientReward(SandStormItems.ELECTRIC_COMPONENT, 2));
                ingredients.add(new IngredientReward(SandStormItems.SCRAP_METAL, 2));
            }
            // Both ids share one bundle, identical to the additive_printer bundle above.
            case "seismic_thumper", "seismic_bait" -> {
                ingredients.add(new IngredientReward(SandStormItems.CIRCUIT_BOARD, 2));
                ingredients.add(new IngredientReward(SandStormItems.SCRAP_METAL, 4));
                ingredients.add(new IngredientReward(SandStormItems.RAW_SILICON, 4));
                ingredients.add(new IngredientReward(Items.PISTON, 1));
            }
            case "sonic_defense" -> {
                ingredients.add(new IngredientReward(SandStormItems.CIRCUIT_BOARD, 2));
                ingredients.add(new IngredientReward(SandStormItems.TITANIUM_CHITIN_COMPOSITE, 2));
            }
            case "nanite_assembler" -> {
                ingredients.add(new IngredientReward(SandStormItems.CIRCUIT_BOARD, 2));
                ingredients.add(new IngredientReward(SandStormItems.NANO_ACTUATOR, 2));
                ingredients.add(new IngredientReward(SandStormItems.SCRAP_METAL, 4));
            }
            case "mecha_assembly" -> {
                ingredients.add(new IngredientReward(SandStormItems.TITANIUM_CHITIN_COMPOSITE, 4));
                ingredients.add(new IngredientReward(SandStormItems.NANO_ACTUATOR, 2));
                ingredients.add(new IngredientReward(SandStormItems.TECH_DISC, 1));
            }
            case "megazord_upgrades" -> {
                ingredients.add(new IngredientReward(SandStormItems.TITANIUM_CHITIN_COMPOSITE, 4));
                ingredients.add(new IngredientReward(SandStormItems.NANO_ACTUATOR, 2));
            }
            case "reprogrammer_tool" -> {
                ingredients.add(new IngredientReward(SandStormItems.CIRCUIT_BOARD, 2));
                ingredients.add(new IngredientReward(SandStormItems.AVIONICS_OPTICAL_SENSOR, 1));
                ingredients.add(new IngredientReward(SandStormItems.SCRAP_METAL, 3));
            }
            case "cyber_hound_companion" -> {
                // This bundle hands out a finished REPROGRAMMER_TOOL rather than its parts.
                ingredients.add(new IngredientReward(SandStormItems.REPROGRAMMER_TOOL, 1));
                ingredients.add(new IngredientReward(SandStormItems.SCRAP_METAL, 4));
            }
            case "molecular_modifier" -> {
                ingredients.add(new IngredientReward(SandStormItems.TITANIUM_CHITIN_COMPOSITE, 2));
                ingredients.add(new IngredientReward(SandStormItems.CIRCUIT_BOARD, 2));
                ingredients.add(new IngredientReward(SandStormItems.NANO_ACTUATOR, 1));
            }
            case "atmospheric_probe" -> {
                ingredients.add(new IngredientReward(SandStormItems.CIRCUIT_BOARD, 2));
                ingredients.add(new IngredientReward(SandStormItems.AVIONICS_OPTICAL_SENSOR, 1));
            }
            case "nutrient_bomb" -> {
                ingredients.add(new IngredientReward(SandStormItems.SPACE_RATION, 2));
                ingredients.add(new IngredientReward(SandStormItems.RAW_SILICON, 2));
            }
            case "planet_terraformer" -> {
                ingredients.add(new IngredientReward(SandStormItems.TITANIUM_CHITIN_COMPOSITE, 4));
                ingredients.add(new IngredientReward(SandStormItems.NANO_ACTUATOR, 2));
                ingredients.add(new IngredientReward(SandStormItems.CIRCUIT_BOARD, 2));
            }
            case "biosphere_cartridge" -> {
                ingredients.add(new IngredientReward(SandStormItems.TITANIUM_CHITIN_COMPOSITE, 2));
                ingredients.add(new IngredientReward(SandStormItems.CIRCUIT_BOARD, 2));
            }
            case "suit_diagnostics" -> {
                ingredients.add(new IngredientReward(SandStormItems.TITANIUM_CHITIN_COMPOSITE, 2));
                ingredients.add(new IngredientReward(SandStormItems.AVIONICS_OPTICAL_SENSOR, 1));
            }
            default -> {
                // Fallback using the quest's required item
                Item req = quest.getRequiredItem();
                // A null or air result leaves the list empty, which dropNestLoot treats as "no
                // assist".
                if (req != null && req != Items.AIR) {
                    ingredients.add(new IngredientReward(req, 1));
                }
            }
        }
        // May be empty only through the default branch, because every named case adds at least one
        // entry.
        return ingredients;
    }
}
