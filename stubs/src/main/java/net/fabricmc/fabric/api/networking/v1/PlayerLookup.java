// Stand-in for Fabric API: only what this mod calls.
package net.fabricmc.fabric.api.networking.v1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public final class PlayerLookup {
    private PlayerLookup() {
    }

    /** The players that see the entity: every other player in its level. */
    public static Collection<ServerPlayer> tracking(Entity entity) {
        List<ServerPlayer> result = new ArrayList<>();
        if (entity.level() instanceof ServerLevel level) {
            for (ServerPlayer player : level.getServer().getPlayerList().getPlayers()) {
                if (player != entity && player.level() == level) {
                    result.add(player);
                }
            }
        }
        return result;
    }
}
