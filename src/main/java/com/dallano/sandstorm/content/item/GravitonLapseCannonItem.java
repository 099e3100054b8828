/*
 * Provides a single-stack epic weapon that, on the server, charges the player's suit energy, puts
 * the stack on cooldown, launches a level-0 GravitonSphereEntity along the player's view and plays
 * two firing sounds. The steps run in a fixed order: energy check first, then cooldown, then spawn
 * and sounds, so a failed payment leaves no cooldown behind. The client side of use only reports
 * success and does no work. In this class the damage constant is read only by the tooltip.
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
 * <h2>Graviton Lapse Cannon</h2>
 * <p>Handheld weapon that fires a graviton sphere. Uses the crossbow
 * animation.</p>
 *
 * <ul>
 *   <li>Fires a single graviton sphere (level 0 – Lapse)</li>
 *   <li>30 tick cooldown, energy cost waived in creative mode</li>
 * </ul>
 *
 * @see GravitonSphereEntity
 */
public class GravitonLapseCannonItem extends Item {

    /**
     * Ticks the stack is locked after a paid shot; at 20 ticks per second, 30 ticks is 1.5
     * seconds.
     */
    public static final int COOLDOWN_TICKS = 30;
    /**
     * Suit energy requested per shot, also shown in the tooltip; creative (instabuild) players
     * skip the charge.
     */
    public static final long ENERGY_COST = 3000L;
    public static final float BURST_DAMAGE = 40.0f;

    public GravitonLapseCannonItem(Properties properties) {
        // Forces a stack size of 1 and EPIC rarity on top of whatever properties the caller
        // supplies.
        super(properties.stacksTo(1).rarity(Rarity.EPIC));
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        // The client returns SUCCESS without spending energy or spawning anything, so only the
        // server creates the sphere.
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }

        if (player instanceof ServerPlayer serverPlayer && level instanceof ServerLevel serverLevel) {
            boolean creative = serverPlayer.getAbilities().instabuild;

            if (!creative) {
                boolean success = SuitSurvivalHandler.consumePlayerEnergy(serverPlayer, ENERGY_COST);
                // On failure the method returns before the cooldown is set, so the player can try
                // again as soon as energy is available.
                if (!success) {
                    // The true flag puts the red notice on the action bar rather than in chat.
                    serverPlayer.sendSystemMessage(
                            Component.translatable("tooltip.sandstorm.weapon.no_power")
                                    .withStyle(ChatFormatting.RED), true);
                    serverLevel.playSound(null, player.blockPosition(), SandStormSoundEvents.SUIT_BATTERY_LOW,
                            SoundSource.PLAYERS, 1.0f, 1.0f);
                    return InteractionResult.FAIL;
                }
            }

            player.getCooldowns().addCooldown(stack, COOLDOWN_TICKS);

            // Level 0 selects the Lapse sphere; the other two cannons pass 1 and 2 to the same
            // constructor.
            GravitonSphereEntity sphere = new GravitonSphereEntity(serverLevel, player, 0);
            // Aims along the player's pitch and yaw at speed 1.35 with spread 0.2, the slowest and
            // least accurate of the three cannons.
            sphere.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0f, 1.35f, 0.2f);
            serverLevel.addFreshEntity(sphere);

            // A null player argument makes the sound audible to everyone nearby, the shooter
            // included.
            serverLevel.playSound(null, player.blockPosition(), SoundEvents.BEACON_POWER_SELECT,
                    SoundSource.PLAYERS, 1.4f, 1.4f);
            serverLevel.playSound(null, player.blockPosition(), SandStormSoundEvents.PLASMA_RIFLE_FIRE,
                    SoundSource.PLAYERS, 1.2f, 0.7f);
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
        // The float damage is cast to int for display, so 40.0f shows as 40.
        tooltipConsumer.accept(Component.translatable("tooltip.sandstorm.weapon.damage", (int) BURST_DAMAGE)
                .withStyle(ChatFormatting.AQUA));
        tooltipConsumer.accept(Component.translatable("tooltip.sandstorm.weapon.energy_cost", ENERGY_COST)
                .withStyle(ChatFormatting.GOLD));
        tooltipConsumer.accept(Component.translatable("tooltip.sandstorm.graviton_lapse.desc")
                .withStyle(ChatFormatting.BLUE));
    }
}
