// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/** One stand-in server: its levels, its players and the tick loop. */
public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final StructureTemplateManager structureTemplateManager = new StructureTemplateManager();
    private int tickCount;
    private final net.minecraft.commands.Commands commands = new net.minecraft.commands.Commands();

    public MinecraftServer() {
        // Only the overworld is created here; Minecraft also creates the Nether and the End.
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    /** The save is named "world". */
    public net.minecraft.world.level.storage.WorldData getWorldData() {
        return () -> "world";
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public StructureTemplateManager getStructureTemplateManager() {
        return structureTemplateManager;
    }

    public net.minecraft.commands.Commands getCommands() {
        return commands;
    }

    public int getTickCount() {
        return tickCount;
    }

    public void tickServer() {
        tickCount++;
        for (ServerLevel level : levels.values()) {
            level.tick();
        }
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}
