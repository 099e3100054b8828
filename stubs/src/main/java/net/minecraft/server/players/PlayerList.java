// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    /**
     * Only lists the player, adds it to its level and fires JOIN; Minecraft's also sends the login
     * packets.
     */
    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        player.level().addFreshEntity(player);
        net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.connection, new net.fabricmc.fabric.api.networking.v1.PacketSender() {
        }, player.getServer());
    }

    /** The player leaves: DISCONNECT listeners run and the player is marked as gone. */
    public void remove(ServerPlayer player) {
        net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.connection, player.getServer());
        player.disconnect();
        players.remove(player);
    }

    public ServerPlayer getPlayer(java.util.UUID uuid) {
        for (ServerPlayer player : players) {
            if (player.getUUID().equals(uuid)) return player;
        }
        return null;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }
}
