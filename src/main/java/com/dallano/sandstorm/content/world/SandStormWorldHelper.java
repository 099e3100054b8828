package com.dallano.sandstorm.content.world;

import com.dallano.sandstorm.core.SandStormMod;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkGenerator;

/**
 * Tells whether a world is a SandStorm world: one of the mod's own dimensions.
 */
public final class SandStormWorldHelper {
    private SandStormWorldHelper() {
    }

    /** A server runs a SandStorm world when any of its levels is one. */
    public static boolean isSandStormWorld(MinecraftServer server) {
        if (server == null) {
            return false;
        }
        for (ServerLevel level : server.getAllLevels()) {
            if (isSandStormWorld(level)) {
                return true;
            }
        }
        return false;
    }

    /** A chunk generator is a SandStorm one when it is one of the mod's own classes. */
    public static boolean isSandStormGenerator(ChunkGenerator generator) {
        return generator != null && generator.getClass().getPackageName().startsWith("com.dallano.sandstorm");
    }

    /** A level (server or client side) is a SandStorm world when its dimension is the mod's. */
    public static boolean isSandStormWorld(Level level) {
        return level != null && SandStormMod.MOD_ID.equals(level.dimension().identifier().getNamespace());
    }
}
