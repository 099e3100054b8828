package com.dallano.sandstorm.content.item;

import java.util.function.BiFunction;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * An item that is thrown on use: the server spawns its projectile from the player's eyes along
 * the look direction, and one item is used up unless the player is in creative mode.
 */
public class ThrowableProjectileItem extends Item {
    private final BiFunction<Level, LivingEntity, ? extends ThrowableItemProjectile> projectileFactory;
    private final float velocity;

    public ThrowableProjectileItem(Properties properties, BiFunction<Level, LivingEntity, ? extends ThrowableItemProjectile> projectileFactory, float velocity) {
        super(properties);
        this.projectileFactory = projectileFactory;
        this.velocity = velocity;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!level.isClientSide()) {
            ThrowableItemProjectile projectile = this.projectileFactory.apply(level, player);
            projectile.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, this.velocity, 1.0F);
            level.addFreshEntity(projectile);
        }
        if (!player.isCreative()) {
            stack.shrink(1);
        }
        return InteractionResult.SUCCESS;
    }
}
