// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public abstract class Level implements LevelReader, LevelAccessor, ScheduledTickAccess, SignalGetter {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));

    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    public final RandomSource random = RandomSource.create();
    private final net.minecraft.world.damagesource.DamageSources damageSources = new net.minecraft.world.damagesource.DamageSources();
    protected final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    protected final List<BlockEvent> blockEvents = new ArrayList<>();

    protected record ScheduledTick(BlockPos pos, Block block, long dueTime) {
    }

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.clientSide = clientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    /**
     * Fixed to the overworld's range for every dimension here; in Minecraft the dimension type
     * sets it.
     */
    public int getMinY() {
        return -64;
    }

    public int getMaxY() {
        return 319;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state != null ? state : Blocks.AIR.defaultBlockState();
    }

    public RandomSource getRandom() {
        return random;
    }

    /** Stores the state; a new block drops the old block entity and creates its own through EntityBlock. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockPos key = pos.immutable();
        BlockState old = getBlockState(key);
        if (old == state) {
            return false;
        }
        if (state.isAir()) {
            blocks.remove(key);
        } else {
            blocks.put(key, state);
        }
        BlockEntity existing = blockEntities.get(key);
        if (existing != null && old.getBlock() == state.getBlock()) {
            existing.setBlockState(state);
        } else {
            if (existing != null) {
                if (!isClientSide()) {
                    existing.preRemoveSideEffects(key, old);
                }
                blockEntities.remove(key).setRemoved();
            }
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                BlockEntity created = entityBlock.newBlockEntity(key, state);
                if (created != null) {
                    created.setLevel(this);
                    blockEntities.put(key, created);
                }
            }
        }
        if (!isClientSide()) {
            boolean movedByPiston = (flags & Block.UPDATE_MOVE_BY_PISTON) != 0;
            if (old.getBlock() != state.getBlock() && this instanceof net.minecraft.server.level.ServerLevel serverLevel) {
                old.affectNeighborsAfterRemoval(serverLevel, key, movedByPiston);
            }
            state.onPlace(this, key, old, movedByPiston);
        }
        if ((flags & Block.UPDATE_CLIENTS) != 0) {
            sendBlockUpdated(key, old, state, flags);
        }
        if ((flags & Block.UPDATE_NEIGHBORS) != 0) {
            updateNeighborsAt(key, state.getBlock());
        }
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0) {
            updateNeighbourShapes(key, state, flags);
        }
        return true;
    }

    /** Each neighbour's block hears that the block at pos changed. */
    public void updateNeighborsAt(BlockPos pos, Block changed) {
        updateNeighborsAt(pos, changed, null);
    }

    public void updateNeighborsAt(BlockPos pos, Block changed, net.minecraft.world.level.redstone.Orientation orientation) {
        for (net.minecraft.core.Direction d : net.minecraft.core.Direction.values()) {
            BlockPos np = pos.relative(d);
            getBlockState(np).handleNeighborChanged(this, np, changed, orientation, false);
        }
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL | (isMoving ? Block.UPDATE_MOVE_BY_PISTON : 0));
    }

    /** Puts a block entity made outside the level (a moving piston's) at its position. */
    public void setBlockEntity(BlockEntity blockEntity) {
        BlockEntity old = blockEntities.put(blockEntity.getBlockPos(), blockEntity);
        if (old != null && old != blockEntity) {
            old.setRemoved();
        }
        blockEntity.setLevel(this);
    }

    /** Queues a block event; the server level runs it at the end of its tick through triggerEvent. */
    public void blockEvent(BlockPos pos, Block block, int id, int param) {
        blockEvents.add(new BlockEvent(pos.immutable(), block, id, param));
    }

    protected record BlockEvent(BlockPos pos, Block block, int id, int param) {
    }

    /**
     * Does nothing here; in Minecraft, game events reach listeners such as sculk sensors.
     */
    public void gameEvent(net.minecraft.world.level.gameevent.GameEvent event, BlockPos pos, net.minecraft.world.level.gameevent.GameEvent.Context context) {
    }

    /** Each neighbour may change its state to fit the new one (e.g. a block that lost its support becomes air). */
    public void updateNeighbourShapes(BlockPos pos, BlockState state, int flags) {
        for (net.minecraft.core.Direction d : net.minecraft.core.Direction.values()) {
            BlockPos np = pos.relative(d);
            BlockState neighbour = getBlockState(np);
            BlockState updated = neighbour.updateShape(this, this, np, d.getOpposite(), pos, state, random);
            if (updated != neighbour) {
                setBlock(np, updated, flags);
            }
        }
    }

    /** Power that the block at pos sends out on the given side. */
    public int getSignal(BlockPos pos, net.minecraft.core.Direction direction) {
        // Reads only the block's own output here; Minecraft also counts strong power passed
        // through a conducting block.
        return getBlockState(pos).getSignal(this, pos, direction);
    }

    public boolean hasSignal(BlockPos pos, net.minecraft.core.Direction direction) {
        return getSignal(pos, direction) > 0;
    }

    public boolean hasNeighborSignal(BlockPos pos) {
        for (net.minecraft.core.Direction d : net.minecraft.core.Direction.values()) {
            if (hasSignal(pos.relative(d), d)) {
                return true;
            }
        }
        return false;
    }

    public void addParticle(net.minecraft.core.particles.ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    /** Random ticks at the game's default rate: each randomly ticking block has a 3 in 4096 chance per tick. */
    protected void tickRandomBlocks() {
        if (!(this instanceof net.minecraft.server.level.ServerLevel serverLevel)) {
            return;
        }
        List<BlockPos> picked = new ArrayList<>();
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            // Minecraft instead picks three random positions in each chunk section every tick,
            // rather than rolling once for each stored block.
            if (e.getValue().isRandomlyTicking() && random.nextInt(4096) < 3) {
                picked.add(e.getKey());
            }
        }
        for (BlockPos p : picked) {
            BlockState state = getBlockState(p);
            if (state.isRandomlyTicking()) {
                state.randomTick(serverLevel, p, random);
            }
        }
    }

    /**
     * Always 0 in this stub, unlike Minecraft's advancing game time, so a scheduled tick falls due
     * at its bare delay and isDarkOutside is false unless a subclass overrides this.
     */
    public long getGameTime() {
        return 0;
    }

    /** Tells clients that the block at pos changed; only the server level has clients to tell. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /** Only the server level holds players. */
    public net.minecraft.world.entity.player.Player getPlayerByUUID(java.util.UUID uuid) {
        return null;
    }

    public boolean isThundering() {
        return false;
    }

    /** Scheduled block ticks run on the server level only. */
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        // Each call queues a new entry, even for a position and block that are already waiting;
        // Minecraft keeps one pending tick per position and block.
        scheduledTicks.add(new ScheduledTick(pos.immutable(), block, getGameTime() + delay));
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /** Runs the ticker that each block entity's block hands out for this level. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void tickBlockEntities() {
        for (BlockEntity be : List.copyOf(blockEntities.values())) {
            if (be.isRemoved()) continue;
            BlockState state = getBlockState(be.getBlockPos());
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                BlockEntityTicker ticker = entityBlock.getTicker(this, state, be.getType());
                if (ticker != null) {
                    ticker.tick(this, be.getBlockPos(), state, be);
                }
            }
        }
    }

    public net.minecraft.world.damagesource.DamageSources damageSources() {
        return damageSources;
    }

    public void playSound(net.minecraft.world.entity.player.Player player, BlockPos pos, net.minecraft.sounds.SoundEvent sound, net.minecraft.sounds.SoundSource source, float volume, float pitch) {
    }

    public void playSound(net.minecraft.world.entity.player.Player player, double x, double y, double z, net.minecraft.sounds.SoundEvent sound, net.minecraft.sounds.SoundSource source, float volume, float pitch) {
    }

    /**
     * Checks only the height range here; Minecraft also needs the chunk to be loaded.
     */
    public boolean isLoaded(BlockPos pos) {
        return pos.getY() >= getMinY() && pos.getY() <= getMaxY();
    }

    /** Only the server level holds entities. */
    public boolean addFreshEntity(net.minecraft.world.entity.Entity entity) {
        return false;
    }

    public <T extends net.minecraft.world.entity.Entity> List<T> getEntitiesOfClass(Class<T> type, net.minecraft.world.phys.AABB box) {
        return getEntitiesOfClass(type, box, e -> true);
    }

    /**
     * Always empty in this base class, unlike Minecraft, which returns the entities of the type in
     * the box that pass the filter.
     */
    public <T extends net.minecraft.world.entity.Entity> List<T> getEntitiesOfClass(Class<T> type, net.minecraft.world.phys.AABB box, java.util.function.Predicate<? super T> filter) {
        return List.of();
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, 3);
    }

    public enum ExplosionInteraction {
        NONE,
        BLOCK
    }

    /**
     * On the server, every living entity within twice the radius (the source included) takes
     * explosion damage that falls off with distance: impact = 1 - distance / (2 * radius),
     * damage = (impact^2 + impact) / 2 * 7 * (2 * radius) + 1. Blocks are not broken.
     */
    public void explode(net.minecraft.world.entity.Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        if (!(this instanceof net.minecraft.server.level.ServerLevel serverLevel)) {
            return;
        }
        double diameter = radius * 2.0;
        net.minecraft.world.phys.AABB box = new net.minecraft.world.phys.AABB(x - diameter, y - diameter, z - diameter, x + diameter, y + diameter, z + diameter);
        net.minecraft.world.damagesource.DamageSource damage = damageSources().explosion(source, source);
        for (net.minecraft.world.entity.LivingEntity living : getEntitiesOfClass(net.minecraft.world.entity.LivingEntity.class, box)) {
            double distance = Math.sqrt(living.distanceToSqr(x, y, z));
            if (distance <= diameter) {
                // Minecraft also scales impact by how much of the entity the blast can see and
                // pushes entities back; here nothing shields or pushes, so at radius 2 and
                // distance 2 impact is 0.5 and damage is 0.375 * 7 * 4 + 1 = 11.5.
                double impact = 1.0 - distance / diameter;
                living.hurtServer(serverLevel, damage, (float) ((impact * impact + impact) / 2.0 * 7.0 * diameter + 1.0));
            }
        }
    }

    /** Walks the ray in 0.05-block steps and returns the first block with a solid collider, or a miss at the end. */
    public net.minecraft.world.phys.BlockHitResult clip(ClipContext context) {
        net.minecraft.world.phys.Vec3 from = context.getFrom();
        net.minecraft.world.phys.Vec3 diff = context.getTo().subtract(from);
        int steps = Math.max(1, (int) Math.ceil(diff.length() / 0.05));
        BlockPos previous = BlockPos.containing(from.x, from.y, from.z);
        for (int i = 0; i <= steps; i++) {
            net.minecraft.world.phys.Vec3 point = from.add(diff.scale((double) i / steps));
            BlockPos pos = BlockPos.containing(point.x, point.y, point.z);
            if (getBlockState(pos).isSolid()) {
                net.minecraft.core.Direction face = net.minecraft.core.Direction.UP;
                // Minecraft traces exact collision shapes; here sampled points test whole blocks,
                // and the face comes from the first coordinate that changed, X then Z then rising
                // Y, with UP otherwise.
                if (pos.getX() != previous.getX()) face = pos.getX() > previous.getX() ? net.minecraft.core.Direction.WEST : net.minecraft.core.Direction.EAST;
                else if (pos.getZ() != previous.getZ()) face = pos.getZ() > previous.getZ() ? net.minecraft.core.Direction.NORTH : net.minecraft.core.Direction.SOUTH;
                else if (pos.getY() > previous.getY()) face = net.minecraft.core.Direction.DOWN;
                return new net.minecraft.world.phys.BlockHitResult(point, face, pos, false);
            }
            previous = pos;
        }
        net.minecraft.world.phys.Vec3 to = context.getTo();
        // The miss always carries UP here; Minecraft's miss faces back along the ray.
        return net.minecraft.world.phys.BlockHitResult.miss(to, net.minecraft.core.Direction.UP, BlockPos.containing(to.x, to.y, to.z));
    }

    public void playSound(net.minecraft.world.entity.player.Player player, double x, double y, double z, net.minecraft.core.Holder<net.minecraft.sounds.SoundEvent> sound, net.minecraft.sounds.SoundSource source, float volume, float pitch) {
    }

    /** Night: the last 11 000 ticks of each 24 000-tick day, counted from the level's game time. */
    public boolean isDarkOutside() {
        long time = getGameTime() % 24000L;
        return time >= 13000L && time < 23000L;
    }

    /** The nearest player (not a spectator) within the distance of the entity, or null. */
    public net.minecraft.world.entity.player.Player getNearestPlayer(net.minecraft.world.entity.Entity entity, double distance) {
        net.minecraft.world.entity.player.Player nearest = null;
        double best = distance * distance;
        for (net.minecraft.world.entity.player.Player player : getEntitiesOfClass(net.minecraft.world.entity.player.Player.class, entity.getBoundingBox().inflate(distance))) {
            double d = player.distanceToSqr(entity);
            if (!player.isSpectator() && d <= best) {
                best = d;
                nearest = player;
            }
        }
        return nearest;
    }

    /** Removes the block (it becomes air); true if there was one. Drops are not modelled. */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        if (getBlockState(pos).isAir()) {
            return false;
        }
        return setBlock(pos, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), 3);
    }

    public boolean canSeeSky(BlockPos pos) {
        return getHeight(Heightmap.Types.WORLD_SURFACE, pos.getX(), pos.getZ()) <= pos.getY();
    }

    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        for (int y = getMaxY(); y >= getMinY(); y--) {
            if (blocks.containsKey(new BlockPos(x, y, z))) {
                return y + 1;
            }
        }
        return getMinY();
    }

    /** The chunk that holds pos; the stand-in reads its heights from this level. */
    public net.minecraft.world.level.chunk.ChunkAccess getChunk(BlockPos pos) {
        return new net.minecraft.world.level.chunk.ChunkAccess(this, new ChunkPos(pos));
    }

    @Override
    public boolean hasChunk(int chunkX, int chunkZ) {
        // Every chunk counts as present here, whatever has been loaded.
        return true;
    }
}
