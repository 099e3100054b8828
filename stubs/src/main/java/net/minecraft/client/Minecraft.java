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
    public final Options options = new Options();
    private final Window window = new Window();
    private final SoundManager soundManager = new SoundManager();
    public LocalPlayer player;
    public ClientLevel level;
    public MultiPlayerGameMode gameMode;
    public Screen screen;
    public net.minecraft.world.phys.HitResult hitResult;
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
        this.player.setId(serverPlayer.getId());
        this.player.xo = serverPlayer.getX();
        this.player.yo = serverPlayer.getY();
        this.player.zo = serverPlayer.getZ();
        this.level.players().add(this.player);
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

    /** One client tick: the local player's old position is kept for drawing, the level ticks, then Fabric's end-of-tick event. */
    public void tick() {
        if (player != null) {
            player.xo = player.getX();
            player.yo = player.getY();
            player.zo = player.getZ();
        }
        if (level != null) {
            level.tickEntities();
        }
        net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /**
     * The host's part of one frame: the camera sits at the local player's eyes, the level-render
     * callbacks submit to a fresh collector, which is returned with everything submitted.
     */
    public net.minecraft.client.renderer.SubmitNodeStorage renderLevel(float partialTick) {
        net.minecraft.client.renderer.SubmitNodeStorage storage = new net.minecraft.client.renderer.SubmitNodeStorage();
        net.minecraft.client.renderer.state.level.LevelRenderState state = new net.minecraft.client.renderer.state.level.LevelRenderState();
        if (player != null) {
            state.cameraRenderState.pos = player.getEyePosition(partialTick);
            state.cameraRenderState.xRot = player.getXRot();
            state.cameraRenderState.yRot = player.getYRot();
        }
        state.gameTime = level != null ? level.getGameTime() : 0L;
        state.worldPartialTicks = partialTick;
        net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents.AFTER_ENTITIES.invoker().afterEntities(
                new net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext(new com.mojang.blaze3d.vertex.PoseStack(), storage, state));
        return storage;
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
