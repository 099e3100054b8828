// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.entity.animal.equine;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public abstract class AbstractHorse extends Animal {
    private boolean tamed;

    protected AbstractHorse(EntityType<? extends AbstractHorse> type, Level level) {
        super(type, level);
    }

    public boolean isTamed() {
        return tamed;
    }

    public void setTamed(boolean tamed) {
        this.tamed = tamed;
    }

    public static net.minecraft.world.entity.ai.attributes.AttributeSupplier.Builder createBaseHorseAttributes() {
        return createAnimalAttributes();
    }

    /** A fall hurts the horse past its safe distance; its passengers then take the fall too. */
    @Override
    public boolean causeFallDamage(double fallDistance, float multiplier, net.minecraft.world.damagesource.DamageSource source) {
        int damage = calculateFallDamage(fallDistance, multiplier);
        if (damage <= 0) {
            return false;
        }
        hurt(source, damage);
        propagateFallToPassengers(fallDistance, multiplier, source);
        return true;
    }

    /** An adult without a rider: sneaking on a tame horse opens its inventory, otherwise the player mounts. */
    @Override
    protected net.minecraft.world.InteractionResult mobInteract(net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
        if (isVehicle() || isBaby()) {
            return super.mobInteract(player, hand);
        }
        if (isTamed() && player.isSecondaryUseActive()) {
            openCustomInventoryScreen(player);
            return net.minecraft.world.InteractionResult.SUCCESS;
        }
        doPlayerRide(player);
        return net.minecraft.world.InteractionResult.SUCCESS;
    }

    /** The inventory screen is not modelled. */
    public void openCustomInventoryScreen(net.minecraft.world.entity.player.Player player) {
    }

    protected void doPlayerRide(net.minecraft.world.entity.player.Player player) {
        if (!level().isClientSide()) {
            player.startRiding(this);
        }
    }
}
