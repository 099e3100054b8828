// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** The client's requests to the server, handed to the linked server player in the same process. */
public class MultiPlayerGameMode {
    private final ServerPlayer serverPlayer;

    public MultiPlayerGameMode(ServerPlayer serverPlayer) {
        this.serverPlayer = serverPlayer;
    }

    /** The server presses the button on the open menu if the id is that menu's and it is still valid. */
    public void handleInventoryButtonClick(int containerId, int buttonId) {
        AbstractContainerMenu menu = serverPlayer.containerMenu;
        if (menu != null && menu.containerId == containerId && menu.stillValid(serverPlayer)
                && menu.clickMenuButton(serverPlayer, buttonId)) {
            menu.broadcastChanges();
        }
    }
}
