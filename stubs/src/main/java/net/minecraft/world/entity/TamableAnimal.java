// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.entity;

import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends Animal {
    private boolean tame;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    public boolean isTame() {
        return tame;
    }

    public void setTame(boolean tame, boolean applyTamingSideEffects) {
        // The side-effect flag is ignored here; Minecraft applies the taming side effects when it
        // is true.
        this.tame = tame;
    }

    private boolean orderedToSit;
    private boolean inSittingPose;
    private java.util.UUID ownerUUID;

    public boolean isOrderedToSit() {
        return orderedToSit;
    }

    public void setOrderedToSit(boolean orderedToSit) {
        this.orderedToSit = orderedToSit;
    }

    public void setInSittingPose(boolean inSittingPose) {
        this.inSittingPose = inSittingPose;
    }

    public void setOwner(LivingEntity owner) {
        this.ownerUUID = owner == null ? null : owner.getUUID();
    }

    /** The owner if it is in the same server level. */
    public LivingEntity getOwner() {
        if (ownerUUID != null && level() instanceof net.minecraft.server.level.ServerLevel serverLevel) {
            for (Entity entity : serverLevel.getAllEntities()) {
                if (entity instanceof LivingEntity living && ownerUUID.equals(entity.getUUID())) {
                    return living;
                }
            }
        }
        return null;
    }

    public boolean isOwnedBy(LivingEntity entity) {
        return entity != null && entity.getUUID().equals(ownerUUID);
    }

    public void tame(net.minecraft.world.entity.player.Player player) {
        setTame(true, true);
        setOwner(player);
    }

    /** A tame animal never attacks its owner. */
    @Override
    public boolean canAttack(LivingEntity target) {
        return !isOwnedBy(target) && super.canAttack(target);
    }

    public boolean wantsToAttack(LivingEntity target, LivingEntity owner) {
        return true;
    }

    /** Saves the owner (which makes it tame on load) and the sit order. */
    @Override
    protected void addAdditionalSaveData(net.minecraft.world.level.storage.ValueOutput output) {
        super.addAdditionalSaveData(output);
        if (ownerUUID != null) {
            output.putString("Owner", ownerUUID.toString());
        }
        output.putBoolean("Sitting", orderedToSit);
    }

    @Override
    protected void readAdditionalSaveData(net.minecraft.world.level.storage.ValueInput input) {
        super.readAdditionalSaveData(input);
        String owner = input.getStringOr("Owner", "");
        if (!owner.isEmpty()) {
            ownerUUID = java.util.UUID.fromString(owner);
            setTame(true, false);
        }
        orderedToSit = input.getBooleanOr("Sitting", false);
        inSittingPose = orderedToSit;
    }
}
