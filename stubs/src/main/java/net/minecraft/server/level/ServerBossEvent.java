// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.server.level;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

/** A boss bar and the players who see it. */
public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();

    public ServerBossEvent(UUID id, Component name, BossBarColor color, BossBarOverlay overlay) {
        super(id, name, color, overlay);
    }

    public void addPlayer(ServerPlayer player) {
        players.add(player);
        player.showBossBar(this, true);
    }

    public void removePlayer(ServerPlayer player) {
        players.remove(player);
        player.showBossBar(this, false);
    }
}
