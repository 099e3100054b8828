// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** The level the client sees; it holds the players the client knows of. */
public class ClientLevel extends Level {
    private final List<Player> players = new ArrayList<>();

    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true);
    }

    public List<Player> players() {
        return players;
    }

    /** The block entity tickers run on the client's copies. */
    public void tickEntities() {
        tickBlockEntities();
    }
}
