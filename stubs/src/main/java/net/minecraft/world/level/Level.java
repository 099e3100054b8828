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

public abstract class Level implements LevelReader, ScheduledTickAccess, SignalGetter {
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

    public long getGameTime() {
        return 0;
    }

    /** Scheduled block ticks run on the server level only. */
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        scheduledTicks.add(new ScheduledTick(pos.immutable(), block, getGameTime() + delay));
    }

    public boolean hasScheduledTick(BlockPos pos, Block block) {
        return scheduledTicks.stream().anyMatch(t -> t.pos().equals(pos) && t.block() == block);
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

    public <T extends net.minecraft.world.entity.Entity> List<T> getEntitiesOfClass(Class<T> type, net.minecraft.world.phys.AABB box, java.util.function.Predicate<? super T> filter) {
        return List.of();
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, 3);
    }

    public boolean canSeeSky(BlockPos pos) {
        return getHeight(Heightmap.Types.WORLD_SURFACE, pos.getX(), pos.getZ()) <= pos.getY();
    }

    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        int top = getMinY();
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            BlockPos p = e.getKey();
            if (p.getX() == x && p.getZ() == z && p.getY() + 1 > top) {
                top = p.getY() + 1;
            }
        }
        return top;
    }

    @Override
    public boolean hasChunk(int chunkX, int chunkZ) {
        return true;
    }
}
