// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** The one client: joined to the in-process server as the local player once the host connects it. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();
    private final Window window = new Window();
    private final SoundManager soundManager = new SoundManager();
    public LocalPlayer player;
    public ClientLevel level;
    public MultiPlayerGameMode gameMode;
    public Screen screen;
    private MinecraftServer singleplayerServer;
    private ServerPlayer serverPlayer;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** The host's part: the client joins the in-process server as the given server player. */
    public void joinLocalServer(MinecraftServer server, ServerPlayer serverPlayer) {
        this.singleplayerServer = server;
        this.serverPlayer = serverPlayer;
        this.level = new ClientLevel(serverPlayer.level().dimension());
        this.player = new LocalPlayer(level, serverPlayer.getScoreboardName());
        this.player.setPos(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ());
        this.gameMode = new MultiPlayerGameMode(serverPlayer);
    }

    /** True when the server player is the one this client plays as. */
    public boolean isLocalServerPlayer(ServerPlayer player) {
        return player != null && player == serverPlayer;
    }

    public MinecraftServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public Window getWindow() {
        return window;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        } else if (player != null) {
            player.containerMenu = null;
        }
    }
}
