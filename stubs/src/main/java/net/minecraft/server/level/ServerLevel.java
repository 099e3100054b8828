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

public class ServerLevel extends Level implements net.minecraft.world.level.WorldGenLevel {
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

    /** Every player in the level tracks every entity: each player starts seeing the newcomer, and a joining player sees the rest. */
    @Override
    public boolean addFreshEntity(Entity entity) {
        entity.setLevel(this);
        for (Entity other : List.copyOf(entities)) {
            if (other instanceof ServerPlayer player) {
                entity.startSeenByPlayer(player);
            }
            if (entity instanceof ServerPlayer player) {
                other.startSeenByPlayer(player);
            }
        }
        return entities.add(entity);
    }

    /** Entities of the class, not removed, whose box meets the given box and that pass the filter. */
    @Override
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, net.minecraft.world.phys.AABB box, java.util.function.Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && !entity.isRemoved() && entity.getBoundingBox().intersects(box) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public int sendParticles(net.minecraft.core.particles.ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        return 0;
    }

    public Entity getEntity(java.util.UUID uuid) {
        for (Entity entity : entities) {
            if (entity.getUUID().equals(uuid)) return entity;
        }
        return null;
    }

    private boolean thundering;

    /** Weather as the weather command sets it: clear time, weather time, rain, thunder. */
    public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        this.thundering = thundering;
    }

    @Override
    public boolean isThundering() {
        return thundering;
    }

    @Override
    public net.minecraft.world.entity.player.Player getPlayerByUUID(java.util.UUID uuid) {
        for (Entity entity : entities) {
            if (entity instanceof net.minecraft.world.entity.player.Player player && player.getUUID().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    /**
     * The client's level of this dimension takes the block's state and, for a block entity, the
     * tag of its update packet, as the game's connection hands them over.
     */
    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        Level client = net.minecraft.client.Minecraft.getInstance().level;
        if (client == null || client.dimension() != dimension()) {
            return;
        }
        client.setBlock(pos, getBlockState(pos), net.minecraft.world.level.block.Block.UPDATE_KNOWN_SHAPE);
        net.minecraft.world.level.block.entity.BlockEntity blockEntity = getBlockEntity(pos);
        if (blockEntity != null && blockEntity.getUpdatePacket() instanceof net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket packet
                && client.getBlockEntity(packet.pos()) != null) {
            client.getBlockEntity(packet.pos()).loadCustomOnly(packet.tag(), null);
        }
    }

    public List<Entity> getAllEntities() {
        return List.copyOf(entities);
    }

    @Override
    public long getGameTime() {
        return gameTime;
    }

    /** One game tick: due block ticks (only while the block is still there), block entities, entities, block events. */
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
        tickRandomBlocks();
        tickBlockEntities();
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.isRemoved()) entity.tick();
            // Its passengers sit where the vehicle now is, whatever its physics (the game's rideTick).
            for (Entity passenger : entity.getPassengers()) entity.positionRider(passenger);
        }
        for (Entity gone : entities.stream().filter(Entity::isRemoved).toList()) {
            for (Entity other : entities) {
                if (other instanceof ServerPlayer player && other != gone) {
                    gone.stopSeenByPlayer(player);
                }
            }
        }
        entities.removeIf(Entity::isRemoved);
        runBlockEvents();
    }

    /** Runs queued block events (also those queued meanwhile) on blocks that are still there. */
    private void runBlockEvents() {
        while (!blockEvents.isEmpty()) {
            BlockEvent event = blockEvents.removeFirst();
            BlockState state = getBlockState(event.pos());
            if (state.is(event.block())) {
                state.triggerEvent(this, event.pos(), event.id(), event.param());
            }
        }
    }
}
