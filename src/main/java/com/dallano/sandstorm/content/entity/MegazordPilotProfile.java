package com.dallano.sandstorm.content.entity;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Who pilots a megazord and where the pilot's view comes from.
 */
public final class MegazordPilotProfile {
    private MegazordPilotProfile() {
    }

    /** The pilot is the passenger that controls the megazord: the first one aboard. */
    public static boolean isPilot(Player player, MegazordEntity megazord) {
        return player != null && megazord != null && megazord.getControllingPassenger() == player;
    }

    /** The optic is the megazord's own eye point, so the pilot sees from the mech's head. */
    public static Vec3 opticPosition(MegazordEntity megazord, float partialTick) {
        return megazord.getEyePosition(partialTick);
    }
}
