/*
 * Implements a single-stack epic weapon whose server-side use pays its energy cost from the suit
 * unless the player is in creative, starts a cooldown, spawns a level-1 GravitonSphereEntity aimed
 * along the player's look and plays a sonic boom plus the plasma rifle sound. A failed payment
 * shows a red action-bar notice, plays the low-battery sound and returns FAIL with no cooldown
 * set. The client branch returns SUCCESS and does nothing else. BLAST_DAMAGE is used only for the
 * tooltip text here.
 */
package com.dallano.sandstorm.content.item;

import com.dallano.sandstorm.content.entity.GravitonSphereEntity;
import com.dallano.sandstorm.content.sound.SandStormSoundEvents;
import com.dallano.sandstorm.content.survival.SuitSurvivalHandler;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

/**
 * <h2>Graviton Reversal Cannon</h2>
 * <p>Handheld weapon that fires a Reversal-level graviton sphere.</p>
 *
 * <ul>
 *   <li>Fires a Reversal-level graviton sphere (level 1)</li>
 *   <li>35 tick cooldown, energy cost waived in creative mode</li>
 * </ul>
 *
 * @see GravitonSphereEntity
 */
public class GravitonReversalCannonItem extends Item {

    /**
     * 35 ticks, about 1.75 seconds at 20 ticks per second, between paid shots.
     */
    public static final int COOLDOWN_TICKS = 35;
    /**
     * Per-shot suit energy, also passed as the argument of the energy-cost tooltip line.
     */
    public static final long ENERGY_COST = 3500L;
    public static final float BLAST_DAMAGE = 52.0f;

    public GravitonReversalCannonItem(Properties properties) {
        // Stack size is fixed at 1 and rarity at EPIC, whatever the caller's properties say.
        super(properties.stacksTo(1).rarity(Rarity.EPIC));
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        // No energy, cooldown or entity work runs on the client; the server branch below is the
        // only place a sphere is made.
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }

        if (player instanceof ServerPlayer serverPlayer && level instanceof ServerLevel serverLevel) {
            boolean creative = serverPlayer.getAbilities().instabuild;

            // Creative players never reach the energy call, so they never see the no-power
            // message.
            if (!creative) {
                boolean success = SuitSurvivalHandler.consumePlayerEnergy(serverPlayer, ENERGY_COST);
                if (!success) {
                    // Passing true routes the notice to the action bar instead of the chat log.
                    serverPlayer.sendSystemMessage(
                            Component.translatable("tooltip.sandstorm.weapon.no_power")
                                    .withStyle(ChatFormatting.RED), true);
                    serverLevel.playSound(null, player.blockPosition(), SandStormSoundEvents.SUIT_BATTERY_LOW,
                            SoundSource.PLAYERS, 1.0f, 1.0f);
                    return InteractionResult.FAIL;
                }
            }

            // Applied only after the charge succeeds or is skipped for creative.
            player.getCooldowns().addCooldown(stack, COOLDOWN_TICKS);

            // Level 1 selects the Reversal sphere in the shared entity class.
            GravitonSphereEntity sphere = new GravitonSphereEntity(serverLevel, player, 1);
            // The fastest of the three cannons at speed 2.2, with spread 0.1.
            sphere.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0f, 2.2f, 0.1f);
            serverLevel.addFreshEntity(sphere);

            // With a null player the sound reaches all nearby listeners, including the shooter.
            serverLevel.playSound(null, player.blockPosition(), SoundEvents.WARDEN_SONIC_BOOM,
                    SoundSource.PLAYERS, 1.2f, 1.4f);
            serverLevel.playSound(null, player.blockPosition(), SandStormSoundEvents.PLASMA_RIFLE_FIRE,
                    SoundSource.PLAYERS, 1.4f, 0.6f);
        }

        return InteractionResult.SUCCESS;
    }

    @Override
    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        return ItemUseAnimation.CROSSBOW;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                 Consumer<Component> tooltipConsumer, TooltipFlag tooltipFlag) {
        // (int) 52.0f is displayed as 52.
        tooltipConsumer.accept(Component.translatable("tooltip.sandstorm.weapon.damage", (int) BLAST_DAMAGE)
                .withStyle(ChatFormatting.RED));
        tooltipConsumer.accept(Component.translatable("tooltip.sandstorm.weapon.energy_cost", ENERGY_COST)
                .withStyle(ChatFormatting.GOLD));
        tooltipConsumer.accept(Component.translatable("tooltip.sandstorm.graviton_reversal.desc")
                .withStyle(ChatFormatting.DARK_RED));
    }
}
