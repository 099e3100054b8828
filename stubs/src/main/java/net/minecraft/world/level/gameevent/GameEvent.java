// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level.gameevent;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Plain named objects; Minecraft's events are registered holders with a notification radius.
 */
public final class GameEvent {
    public static final GameEvent BLOCK_ACTIVATE = new GameEvent("block_activate");
    public static final GameEvent BLOCK_DEACTIVATE = new GameEvent("block_deactivate");
    public static final GameEvent BLOCK_DESTROY = new GameEvent("block_destroy");

    private final String name;

    private GameEvent(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    public record Context(Entity sourceEntity, BlockState affectedState) {
        public static Context of(BlockState state) {
            return new Context(null, state);
        }
    }
}
