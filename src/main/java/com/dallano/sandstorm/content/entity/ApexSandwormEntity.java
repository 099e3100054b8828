/*
 * Keeps every sandworm behaviour and changes only attributes. Its builder starts from
 * SandwormEntity's and then sets 600 health, 0.32 speed and 64 follow range, which replace the
 * sandworm's values; the other attributes stay inherited.
 */
package com.dallano.sandstorm.content.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * The boss sandworm: a larger, tougher sandworm with the same states and surface timer.
 */
public class ApexSandwormEntity extends SandwormEntity {
    public ApexSandwormEntity(EntityType<? extends ApexSandwormEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return SandwormEntity.createAttributes()
                .add(Attributes.MAX_HEALTH, 600.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.32D)
                .add(Attributes.FOLLOW_RANGE, 64.0D);
    }
}
