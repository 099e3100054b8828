// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);

    private int containerCounter;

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

    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel level() {
        return (ServerLevel) super.level();
    }
}
