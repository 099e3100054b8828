/*
 * Hooks the start of LivingEntity.knockback so that MugenInfinityHandler decides, per entity,
 * whether a knockback impulse happens. When it answers true, the vanilla method body never runs,
 * so the entity's velocity is left unchanged.
 */
package com.dallano.sandstorm.mixin;

import com.dallano.sandstorm.content.survival.MugenInfinityHandler;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Lets the Mugen barrier cancel a knockback impulse before it is applied.
 */
@Mixin(LivingEntity.class)
public abstract class LivingEntityKnockbackMixin {
    @Inject(method = "knockback", at = @At("HEAD"), cancellable = true)
    private void sandstorm$mugenCancelsKnockback(double strength, double x, double z, CallbackInfo ci) {
        // The cast through Object is needed because the mixin class is not a LivingEntity at
        // compile time.
        if (MugenInfinityHandler.shouldCancelKnockback((LivingEntity) (Object) this)) {
            ci.cancel();
        }
    }
}
