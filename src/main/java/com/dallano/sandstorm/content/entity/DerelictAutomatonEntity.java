/*
 * Adds a saved deactivated flag to a plain monster through the DeactivatableAndroid interface; the
 * flag is written and read with the entity's extra save data.
 */
package com.dallano.sandstorm.content.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Derelict automaton of the Petra cliff dungeon; a deactivated one stays dormant.
 */
public class DerelictAutomatonEntity extends Monster implements DeactivatableAndroid {
    public DerelictAutomatonEntity(EntityType<? extends DerelictAutomatonEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 24.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.23D);
    }

    /**
     * A plain field rather than synced data, so it lives on the server-side entity and in saves,
     * and client copies keep the default false.
     */
    private boolean deactivated;

    @Override
    public boolean isDeactivated() {
        return deactivated;
    }

    @Override
    public void setDeactivated(boolean deactivated) {
        // A plain assignment; the new value reaches disk the next time the entity is saved.
        this.deactivated = deactivated;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putBoolean("Deactivated", deactivated);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // Entities saved without the key load as active (false).
        this.deactivated = input.getBooleanOr("Deactivated", false);
    }
}
