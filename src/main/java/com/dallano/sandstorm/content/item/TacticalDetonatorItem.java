/*
 * Lets a player link trap blocks by sneak-using the item on them, then fire every linked trap from
 * a distance by using it in the air. Links are kept in one static map shared by every detonator
 * and keyed by player UUID, so they follow the player rather than the item stack; they change only
 * on the server. useOn edits a player's list, with isTriggerableTrap deciding what may be linked.
 * use walks that list and passes each in-range, loaded position to triggerTrap, which fires a trap
 * only from its ready state.
 */
package com.dallano.sandstorm.content.item;

import com.dallano.sandstorm.content.block.CollapsibleTrapdoorBlock;
import com.dallano.sandstorm.content.block.CryoFreezeMineBlock;
import com.dallano.sandstorm.content.block.KineticEjectorTrapBlock;
import com.dallano.sandstorm.content.block.MicroSingularityTrapBlock;
import com.dallano.sandstorm.content.block.MirageHologramTrapBlock;
import com.dallano.sandstorm.content.block.NaniteWebSnareBlock;
import com.dallano.sandstorm.content.block.PiezoShockTrapBlock;
import com.dallano.sandstorm.content.block.SeismicDecoyTrapBlock;
import com.dallano.sandstorm.content.block.ThermalVentTrapBlock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Handheld Tactical Detonator - Remote switch/detonator for deployed tactical traps.
 * Shift-right click on a supported trap block to link or unlink it (up to 8 per player).
 * Right-click in the air to trigger all linked traps within 64 blocks.
 */
public class TacticalDetonatorItem extends Item {
    // Mapping of Player UUID to their list of linked trap block coordinates
    private static final Map<UUID, List<BlockPos>> LINKED_TRAPS = new HashMap<>();

    public TacticalDetonatorItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Player player = context.getPlayer();
        // Without sneaking the item passes, so a plain right-click on a block does not link or
        // unlink anything.
        if (player == null || !player.isShiftKeyDown()) {
            return InteractionResult.PASS;
        }

        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        BlockState state = level.getBlockState(pos);
        Block block = state.getBlock();

        // Check if block is a compatible deployed trap
        if (isTriggerableTrap(block)) {
            // Only the server edits the list; the client still returns SUCCESS below without
            // touching it.
            if (!level.isClientSide()) {
                UUID uuid = player.getUUID();
                // Positions carry no dimension, so firing reads each stored position in whatever
                // level the detonator is used in.
                List<BlockPos> list = LINKED_TRAPS.computeIfAbsent(uuid, k -> new ArrayList<>());
                
                // Using the item on a linked trap again toggles the link off; contains and remove
                // match by BlockPos coordinates.
                if (list.contains(pos)) {
                    list.remove(pos);
                    player.sendSystemMessage(Component.translatable("message.sandstorm.detonator_unlinked"));
                } else {
                    // Cap limit per player at 8 traps; the oldest link is dropped
                    if (list.size() >= 8) {
                        // New links are appended, so index 0 is the oldest; linking a ninth trap
                        // drops the first and keeps eight.
                        list.remove(0); 
                    }
                    list.add(pos);
                    player.sendSystemMessage(Component.translatable("message.sandstorm.detonator_linked"));
                }
                // A null player means the click sound reaches everyone nearby, including the user.
                level.playSound(null, pos, SoundEvents.UI_BUTTON_CLICK.value(), SoundSource.PLAYERS, 0.8F, 1.5F);
            }
            return InteractionResult.SUCCESS;
        }

        return InteractionResult.PASS;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Firing happens only on the server; the client returns SUCCESS at once.
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }

        UUID uuid = player.getUUID();
        List<BlockPos> list = LINKED_TRAPS.get(uuid);
        if (list == null || list.isEmpty()) {
            player.sendSystemMessage(Component.translatable("message.sandstorm.detonator_empty"));
            // With no links the result is PASS and no cooldown is set.
            return InteractionResult.PASS;
        }

        int triggeredCount = 0;
        BlockPos playerPos = player.blockPosition();

        // Trigger all linked traps
        for (BlockPos targetPos : new ArrayList<>(list)) {
            // The loop runs over a copy, so changes to the stored list while traps fire cannot
            // disturb it. Range is the squared distance between block positions, with a limit of
            // 4096: a trap 60 across and 20 up (3600 + 400 = 4000) fires, but one 60 across and 25
            // up (4225) does not. Unloaded positions are skipped rather than loaded, and links
            // that are skipped stay in the list.
            if (targetPos.distSqr(playerPos) <= 64 * 64 && level.isLoaded(targetPos)) {
                BlockState state = level.getBlockState(targetPos);
                Block block = state.getBlock();

                // A position whose block is no longer a trap, or a trap not in its ready state,
                // returns false and is not counted.
                if (triggerTrap(level, targetPos, state, block)) {
                    triggeredCount++;
                }
            }
        }

        if (triggeredCount > 0) {
            level.playSound(null, player.blockPosition(), SoundEvents.NOTE_BLOCK_CHIME.value(), SoundSource.PLAYERS, 1.0F, 1.8F);
            player.sendSystemMessage(Component.translatable("message.sandstorm.detonator_fired"));
            // Set only when at least one trap fired; 20 ticks is one second.
            player.getCooldowns().addCooldown(stack, 20); // small cooldown
            return InteractionResult.SUCCESS;
        } else {
            // Sent whenever nothing fired, which also covers in-range links that are already
            // active, uncharged or no longer traps.
            player.sendSystemMessage(Component.translatable("message.sandstorm.detonator_out_of_range"));
            return InteractionResult.PASS;
        }
    }

    /**
     * Accepts the same nine block classes that triggerTrap has branches for, so any block that can
     * be linked has a firing branch.
     */
    private boolean isTriggerableTrap(Block block) {
        return block instanceof MicroSingularityTrapBlock
                || block instanceof PiezoShockTrapBlock
                || block instanceof ThermalVentTrapBlock
                || block instanceof CryoFreezeMineBlock
                || block instanceof SeismicDecoyTrapBlock
                || block instanceof CollapsibleTrapdoorBlock
                || block instanceof KineticEjectorTrapBlock
                || block instanceof MirageHologramTrapBlock
                || block instanceof NaniteWebSnareBlock;
    }

    /**
     * Each branch fires only from the trap's ready state (ACTIVE or OPEN false, or CHARGED true)
     * and then returns true. Five kinds delegate to the block's own trigger method. The piezo
     * plate, thermal vent, trapdoor and ejector are switched here instead: the property is set
     * with flag 3, which updates neighbours and syncs clients, and the block's own tick is
     * scheduled 100, 40, 50 or 60 ticks later.
     */
    private boolean triggerTrap(Level level, BlockPos pos, BlockState state, Block block) {
        if (block instanceof MicroSingularityTrapBlock singularity) {
            if (!state.getValue(MicroSingularityTrapBlock.ACTIVE)) {
                singularity.triggerSingularity(level, pos, state);
                return true;
            }
        } else if (block instanceof PiezoShockTrapBlock) {
            if (state.getValue(PiezoShockTrapBlock.CHARGED)) {
                // Instantly trigger the piezo shock plate
                level.setBlock(pos, state.setValue(PiezoShockTrapBlock.CHARGED, false), 3);
                // Schedule recharge tick (100 ticks)
                level.scheduleTick(pos, block, 100);
                level.playSound(null, pos, SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.BLOCKS, 1.0F, 1.6F);
                return true;
            }
        } else if (block instanceof ThermalVentTrapBlock) {
            if (!state.getValue(ThermalVentTrapBlock.ACTIVE)) {
                level.setBlock(pos, state.setValue(ThermalVentTrapBlock.ACTIVE, true), 3);
                level.scheduleTick(pos, block, 40); // spout for 2 seconds
                level.playSound(null, pos, SoundEvents.FIRECHARGE_USE, SoundSource.BLOCKS, 1.0F, 1.0F);
                return true;
            }
        } else if (block instanceof CryoFreezeMineBlock cryo) {
            if (!state.getValue(CryoFreezeMineBlock.ACTIVE)) {
                cryo.triggerCryoDetonation(level, pos, state);
                return true;
            }
        } else if (block instanceof SeismicDecoyTrapBlock decoy) {
            if (!state.getValue(SeismicDecoyTrapBlock.ACTIVE)) {
                decoy.triggerDecoy(level, pos, state);
                return true;
            }
        } else if (block instanceof CollapsibleTrapdoorBlock) {
            if (!state.getValue(CollapsibleTrapdoorBlock.OPEN)) {
                // Instant trigger
                level.setBlock(pos, state.setValue(CollapsibleTrapdoorBlock.OPEN, true), 3);
                // 50 ticks is 2.5 seconds before the block's scheduled tick runs.
                level.scheduleTick(pos, block, 50);
                level.playSound(null, pos, SoundEvents.IRON_TRAPDOOR_OPEN, SoundSource.BLOCKS, 1.0F, 1.0F);
                return true;
            }
        } else if (block instanceof KineticEjectorTrapBlock) {
            if (state.getValue(KineticEjectorTrapBlock.CHARGED)) {
                // Instantly trigger ejector
                level.setBlock(pos, state.setValue(KineticEjectorTrapBlock.CHARGED, false), 3);
                // 60 ticks is three seconds.
                level.scheduleTick(pos, block, 60);
                level.playSound(null, pos, SoundEvents.PISTON_EXTEND, SoundSource.BLOCKS, 1.0F, 1.4F);
                return true;
            }
        } else if (block instanceof MirageHologramTrapBlock mirage) {
            if (!state.getValue(MirageHologramTrapBlock.ACTIVE)) {
                mirage.triggerHologram(level, pos, state);
                return true;
            }
        } else if (block instanceof NaniteWebSnareBlock snare) {
            if (!state.getValue(NaniteWebSnareBlock.ACTIVE)) {
                // Passes null as the last argument; the other delegated triggers take only the
                // level, position and state.
                snare.triggerSnare(level, pos, state, null);
                return true;
            }
        }
        // Reached both by traps not in their ready state and by blocks that match no branch.
        return false;
    }
}
