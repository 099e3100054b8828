/*
 * Changes horse fall damage and mounting. Every base horse attribute set gets a safe fall distance
 * of 12 and a fall damage multiplier of 0.25. When fall damage passes to riders, they take a
 * reduced share. In mobInteract, a sprinting player's main-hand click mounts a tamed, adult,
 * unridden horse at once. The secondary-use check inside mobInteract is also overridden while the
 * player sprints or holds an item that cannot go in the body slot.
 */
package com.dallano.sandstorm.mixin;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractHorse.class)
public abstract class AbstractHorseMixin {

    @Shadow protected abstract void doPlayerRide(Player player);

    @Inject(method = "createBaseHorseAttributes", at = @At("RETURN"), cancellable = true)
    private static void sandstorm$doubleHorseFallResistance(CallbackInfoReturnable<AttributeSupplier.Builder> cir) {
        // Builder.add changes the returned builder in place, so nothing needs to be set on the
        // callback.
        cir.getReturnValue()
            .add(Attributes.SAFE_FALL_DISTANCE, 12.0)
            .add(Attributes.FALL_DAMAGE_MULTIPLIER, 0.25);
    }

    @Redirect(
        method = "causeFallDamage",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/world/entity/animal/equine/AbstractHorse;propagateFallToPassengers(DFLnet/minecraft/world/damagesource/DamageSource;)V"
        )
    )
    private void sandstorm$propagateReducedFallToPassengers(AbstractHorse horse, double fallDistance, float damageMultiplier, DamageSource source) {
        // With no passengers there is no one to pass damage to, so skipping here changes nothing.
        if (!horse.isVehicle()) {
            return;
        }

        // The horse's safe distance is taken off before riders are damaged. For example, a
        // 20-block fall leaves 8, and a 10-block fall clamps to 0.
        double effectiveDistance = Math.max(0.0, fallDistance - horse.getAttributeValue(Attributes.SAFE_FALL_DISTANCE));
        // Riders get half the multiplier the horse received; 1.0 becomes 0.5.
        float riderMultiplier = damageMultiplier * 0.5F;

        for (Entity passenger : horse.getPassengers()) {
            passenger.causeFallDamage(effectiveDistance, riderMultiplier, source);
        }
    }

    @Inject(method = "mobInteract", at = @At("HEAD"), cancellable = true)
    private void sandstorm$priorityMountWhenRushing(Player player, InteractionHand hand, CallbackInfoReturnable<InteractionResult> cir) {
        final AbstractHorse horse = (AbstractHorse) (Object) this;
        // Off-hand interactions are left to the normal logic.
        if (hand != InteractionHand.MAIN_HAND) {
            return;
        }

        // Setting the result at the head cancels the rest of mobInteract, so no other interaction
        // branch runs for this click.
        if (horse.isTamed() && !horse.isBaby() && !horse.isVehicle() && player.isSprinting()) {
            this.doPlayerRide(player);
            cir.setReturnValue(InteractionResult.SUCCESS);
        }
    }

    @Redirect(
        method = "mobInteract",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/world/entity/player/Player;isSecondaryUseActive()Z"
        )
    )
    private boolean sandstorm$suppressInventoryScreenWhenMounting(Player player) {
        final AbstractHorse horse = (AbstractHorse) (Object) this;

        // A sprinting player counts as not using the secondary action, even when the head
        // injection did not mount them (untamed, baby or already ridden horse).
        if (player.isSprinting()) {
            return false;
        }

        final ItemStack main = player.getMainHandItem();
        // An empty hand or a body-equippable item keeps the player's real secondary-use state; any
        // other held item forces false.
        if (!main.isEmpty() && !horse.isEquippableInSlot(main, EquipmentSlot.BODY)) {
            return false;
        }

        return player.isSecondaryUseActive();
    }
}
