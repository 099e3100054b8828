/*
 * Provides the heaviest of the three single-stack epic cannons: on the server it draws 6000 suit
 * energy unless the player is in creative, locks the stack for 50 ticks, fires a level-2
 * GravitonSphereEntity along the player's view and layers three sounds. If the suit cannot pay,
 * the player gets a red action-bar notice and the low-battery sound, and FAIL is returned before
 * any cooldown or spawn. The client branch only returns SUCCESS. VIRTUAL_MASS_DAMAGE feeds only
 * the tooltip in this class.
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
 * <h2>Graviton Void Cannon</h2>
 * <p>Handheld weapon that fires a Void-level (level 2) graviton sphere.</p>
 *
 * <ul>
 *   <li>Fires a Void-level graviton sphere (level 2)</li>
 *   <li>50 tick cooldown, energy cost waived in creative mode</li>
 * </ul>
 *
 * @see GravitonSphereEntity
 */
public class GravitonVoidCannonItem extends Item {

    /**
     * 50 ticks, 2.5 seconds at 20 ticks per second, the longest lockout of the three cannons.
     */
    public static final int COOLDOWN_TICKS = 50;
    /**
     * Energy requested from the suit per shot; the same value is printed in the tooltip.
     */
    public static final long ENERGY_COST = 6000L;
    public static final float VIRTUAL_MASS_DAMAGE = 140.0f;

    public GravitonVoidCannonItem(Properties properties) {
        // Caps the stack at 1 and sets EPIC rarity over the supplied properties.
        super(properties.stacksTo(1).rarity(Rarity.EPIC));
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        // Returning early on the client keeps energy, cooldown and spawning server-only.
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }

        if (player instanceof ServerPlayer serverPlayer && level instanceof ServerLevel serverLevel) {
            boolean creative = serverPlayer.getAbilities().instabuild;

            // instabuild (creative) bypasses the energy call entirely.
            if (!creative) {
                boolean success = SuitSurvivalHandler.consumePlayerEnergy(serverPlayer, ENERGY_COST);
                if (!success) {
                    // The true argument shows the message on the action bar, not in chat.
                    serverPlayer.sendSystemMessage(
                            Component.translatable("tooltip.sandstorm.weapon.no_power")
                                    .withStyle(ChatFormatting.RED), true);
                    serverLevel.playSound(null, player.blockPosition(), SandStormSoundEvents.SUIT_BATTERY_LOW,
                            SoundSource.PLAYERS, 1.0f, 1.0f);
                    // Returning here means no cooldown is set, so an immediate retry is allowed.
                    return InteractionResult.FAIL;
                }
            }

            // Placed after payment so only paid or creative shots trigger the lockout.
            player.getCooldowns().addCooldown(stack, COOLDOWN_TICKS);

            // Level 2 selects the Void sphere.
            GravitonSphereEntity sphere = new GravitonSphereEntity(serverLevel, player, 2);
            // Speed 1.85 with spread 0.05, the tightest spread of the three cannons.
            sphere.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0f, 1.85f, 0.05f);
            serverLevel.addFreshEntity(sphere);

            // Null as the player argument makes all three sounds audible to every nearby player,
            // the shooter included.
            serverLevel.playSound(null, player.blockPosition(), SoundEvents.WARDEN_SONIC_BOOM,
                    SoundSource.PLAYERS, 1.8f, 0.9f);
            serverLevel.playSound(null, player.blockPosition(), SoundEvents.BEACON_ACTIVATE,
                    SoundSource.PLAYERS, 1.5f, 1.45f);
            serverLevel.playSound(null, player.blockPosition(), SandStormSoundEvents.PLASMA_RIFLE_FIRE,
                    SoundSource.PLAYERS, 1.4f, 0.45f);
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
        // The float is cast to int for display, so 140.0f shows as 140.
        tooltipConsumer.accept(Component.translatable("tooltip.sandstorm.weapon.damage", (int) VIRTUAL_MASS_DAMAGE)
                .withStyle(ChatFormatting.LIGHT_PURPLE));
        tooltipConsumer.accept(Component.translatable("tooltip.sandstorm.weapon.energy_cost", ENERGY_COST)
                .withStyle(ChatFormatting.GOLD));
        tooltipConsumer.accept(Component.translatable("tooltip.sandstorm.graviton_void.desc")
                .withStyle(ChatFormatting.DARK_PURPLE));
    }
}
