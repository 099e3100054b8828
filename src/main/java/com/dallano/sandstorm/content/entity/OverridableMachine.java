/*
 * Contract for machines a player can override: an override flag, the owning player's UUID, and a
 * per-player riding check.
 */
package com.dallano.sandstorm.content.entity;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public interface OverridableMachine {
    boolean isOverridden();

    void setOverridden(boolean overridden);

    UUID getOverrideOwner();

    void setOverrideOwner(UUID owner);

    boolean canBeRiddenBy(Player player);
}
