/*
 * Declares a hostile mob that adds nothing to Monster except its attributes.
 */
package com.dallano.sandstorm.content.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/**
 * Small crawling drone of the Petra cliff dungeon.
 */
public class CrawlerDroneEntity extends Monster {
    public CrawlerDroneEntity(EntityType<? extends CrawlerDroneEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Starts from the standard monster attributes and sets 10 health and 0.3 movement speed;
     * SandStormEntities.initialize() registers these as the defaults.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 10.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.3D);
    }
}
