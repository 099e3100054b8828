// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final List<Entity> entities = new ArrayList<>();
    private long gameTime;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public boolean addFreshEntity(Entity entity) {
        entity.setLevel(this);
        return entities.add(entity);
    }

    public List<Entity> getAllEntities() {
        return List.copyOf(entities);
    }

    @Override
    public long getGameTime() {
        return gameTime;
    }

    /** One game tick: due block ticks (only while the block is still there), block entities, entities. */
    public void tick() {
        gameTime++;
        List<ScheduledTick> due = new ArrayList<>();
        for (Iterator<ScheduledTick> it = scheduledTicks.iterator(); it.hasNext(); ) {
            ScheduledTick t = it.next();
            if (t.dueTime() <= gameTime) {
                due.add(t);
                it.remove();
            }
        }
        for (ScheduledTick t : due) {
            BlockState state = getBlockState(t.pos());
            if (state.is(t.block())) {
                state.tick(this, t.pos(), getRandom());
            }
        }
        tickBlockEntities();
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.isRemoved()) entity.tick();
        }
        entities.removeIf(Entity::isRemoved);
    }
}
