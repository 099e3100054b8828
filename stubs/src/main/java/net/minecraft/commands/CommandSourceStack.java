// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/** Who runs a command, where, and with which permission level; replies go to the entity's chat. */
public class CommandSourceStack {
    private final Entity entity;
    private final Vec3 position;
    private final ServerLevel level;
    private final int permissionLevel;
    private final MinecraftServer server;

    public CommandSourceStack(Entity entity, Vec3 position, ServerLevel level, int permissionLevel, MinecraftServer server) {
        this.entity = entity;
        this.position = position;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.server = server;
    }

    public CommandSourceStack withPermission(int permissionLevel) {
        return new CommandSourceStack(entity, position, level, permissionLevel, server);
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public Entity getEntity() {
        return entity;
    }

    public Vec3 getPosition() {
        return position;
    }

    public ServerLevel getLevel() {
        return level;
    }

    /**
     * broadcastToOps is ignored, so no other operator sees the message as in Minecraft, and only a
     * player entity receives it.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
        if (entity instanceof Player player) {
            player.sendSystemMessage(message.get());
        }
    }

    public void sendFailure(Component message) {
        if (entity instanceof Player player) {
            player.sendSystemMessage(message);
        }
    }
}
