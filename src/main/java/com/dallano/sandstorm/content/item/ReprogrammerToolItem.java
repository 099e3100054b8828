package com.dallano.sandstorm.content.item;

import com.dallano.sandstorm.content.entity.DeactivatableAndroid;
import com.dallano.sandstorm.content.entity.OverridableMachine;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Reprogrammer: used on a wild machine that did not handle the click itself, it overrides the
 * machine for the player (override flag and owner set together) and tames a tamable one. A
 * deactivated machine must be repaired first, and one already overridden or tamed is left alone.
 */
public class ReprogrammerToolItem extends Item {
    public ReprogrammerToolItem(Properties properties) {
        super(properties.stacksTo(1));
    }

    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        if (!(target instanceof DeactivatableAndroid android) || android.isDeactivated()) {
            return InteractionResult.PASS;
        }
        boolean overridable = target instanceof OverridableMachine machine && !machine.isOverridden();
        boolean tamable = target instanceof TamableAnimal tamableAnimal && !tamableAnimal.isTame();
        if (!overridable && !tamable) {
            return InteractionResult.PASS;
        }
        if (!player.level().isClientSide()) {
            if (target instanceof TamableAnimal tamableAnimal && !tamableAnimal.isTame()) {
                tamableAnimal.tame(player);
            }
            if (target instanceof OverridableMachine machine && !machine.isOverridden()) {
                machine.setOverridden(true);
                machine.setOverrideOwner(player.getUUID());
            }
        }
        return InteractionResult.SUCCESS;
    }
}
