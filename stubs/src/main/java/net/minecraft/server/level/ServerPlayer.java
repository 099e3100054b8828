// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    public final net.minecraft.server.network.ServerGamePacketListenerImpl connection = new net.minecraft.server.network.ServerGamePacketListenerImpl(this);

    private int containerCounter;
    private final java.util.Set<net.minecraft.world.BossEvent> bossBars = new java.util.LinkedHashSet<>();

    /** The boss bars this player's screen shows (what the server has sent it). */
    public java.util.Set<net.minecraft.world.BossEvent> getVisibleBossBars() {
        return java.util.Collections.unmodifiableSet(bossBars);
    }

    void showBossBar(net.minecraft.world.BossEvent event, boolean visible) {
        if (visible) {
            bossBars.add(event);
        } else {
            bossBars.remove(event);
        }
    }

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
    }

    /** Creates the menu through the provider and, for the local client's player, opens its screen there. */
    @Override
    public java.util.OptionalInt openMenu(net.minecraft.world.MenuProvider provider) {
        if (provider == null) {
            return java.util.OptionalInt.empty();
        }
        containerCounter = containerCounter % 100 + 1;
        net.minecraft.world.inventory.AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) {
            return java.util.OptionalInt.empty();
        }
        containerMenu = menu;
        net.minecraft.client.Minecraft client = net.minecraft.client.Minecraft.getInstance();
        if (client.isLocalServerPlayer(this)) {
            net.minecraft.client.gui.screens.MenuScreens.create(menu.getType(), client, menu.containerId, provider.getDisplayName());
            if (client.player.containerMenu != null && client.player.containerMenu.containerId == menu.containerId) {
                menu.setClientCopy(client.player.containerMenu);
            }
        }
        menu.broadcastChanges();
        return java.util.OptionalInt.of(menu.containerId);
    }

    /** Each tick the open menu sends its changes to the client's copy. */
    @Override
    public void tick() {
        super.tick();
        if (containerMenu != null) {
            containerMenu.broadcastChanges();
        }
    }

    /** A player's own commands run at permission level 0 (not an operator). */
    public net.minecraft.commands.CommandSourceStack createCommandSourceStack() {
        return new net.minecraft.commands.CommandSourceStack(this, position(), level(), 0, getServer());
    }

    public MinecraftServer getServer() {
        return server;
    }

    private boolean disconnected;

    public boolean setGameMode(net.minecraft.world.level.GameType gameType) {
        return gameMode.changeGameModeForPlayer(gameType);
    }

    @Override
    public boolean isCreative() {
        return gameMode.getGameModeForPlayer() == net.minecraft.world.level.GameType.CREATIVE;
    }

    @Override
    public boolean isSpectator() {
        return gameMode.getGameModeForPlayer() == net.minecraft.world.level.GameType.SPECTATOR;
    }

    public boolean hasDisconnected() {
        return disconnected;
    }

    public void disconnect() {
        disconnected = true;
    }

    /** Moves the player to the position, facing yaw and pitch (the stand-in server has one level). */
    public boolean teleportTo(ServerLevel level, double x, double y, double z, java.util.Set<net.minecraft.world.entity.Relative> relatives, float yaw, float pitch, boolean resetCamera) {
        setPos(x, y, z);
        setYRot(yaw);
        setXRot(pitch);
        return true;
    }

    public ServerLevel level() {
        return (ServerLevel) super.level();
    }
}
