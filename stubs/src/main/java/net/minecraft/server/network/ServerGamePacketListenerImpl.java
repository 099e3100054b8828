// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.server.network;

import net.minecraft.server.level.ServerPlayer;

/** The server's connection to one player. */
public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public ServerPlayer getPlayer() {
        return player;
    }
}
