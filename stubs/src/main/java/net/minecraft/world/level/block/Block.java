// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;

public class Block extends BlockBehaviour implements net.minecraft.world.level.ItemLike {
    protected final StateDefinition<Block, BlockState> stateDefinition;
    private final Map<Map<Property<?>, Comparable<?>>, BlockState> states = new HashMap<>();
    private BlockState defaultState;

    public Block(Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>();
        createBlockStateDefinition(builder);
        this.stateDefinition = builder.create(this::canonicalState);
        this.defaultState = stateDefinition.any();
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
    }

    /** A shape in sixteenths of a block. */
    public static net.minecraft.world.phys.shapes.VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        return net.minecraft.world.phys.shapes.Shapes.box(x1 / 16.0, y1 / 16.0, z1 / 16.0, x2 / 16.0, y2 / 16.0, z2 / 16.0);
    }

    public BlockState getStateForPlacement(net.minecraft.world.item.context.BlockPlaceContext context) {
        return defaultBlockState();
    }

    public void stepOn(net.minecraft.world.level.Level level, net.minecraft.core.BlockPos pos, BlockState state, net.minecraft.world.entity.Entity entity) {
    }

    public static final int UPDATE_NEIGHBORS = 1;
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_ALL = 3;
    public static final int UPDATE_KNOWN_SHAPE = 16;
    public static final int UPDATE_MOVE_BY_PISTON = 64;

    @Override
    public net.minecraft.world.item.Item asItem() {
        return net.minecraft.world.item.Item.byBlock(this);
    }

    /** No loot tables are loaded, so a block's loot is empty. */
    public static java.util.List<net.minecraft.world.item.ItemStack> getDrops(BlockState state, net.minecraft.server.level.ServerLevel level, net.minecraft.core.BlockPos pos, net.minecraft.world.level.block.entity.BlockEntity blockEntity) {
        return java.util.List.of();
    }

    public net.minecraft.network.chat.MutableComponent getName() {
        net.minecraft.resources.Identifier id = net.minecraft.core.registries.BuiltInRegistries.BLOCK.getKey(this);
        return net.minecraft.network.chat.Component.translatable("block." + id.getNamespace() + "." + id.getPath());
    }

    /**
     * Returns the state with no side effects. Minecraft's version also spawns break particles and
     * emits a block-destroy game event.
     */
    public BlockState playerWillDestroy(net.minecraft.world.level.Level level, net.minecraft.core.BlockPos pos, BlockState state, net.minecraft.world.entity.player.Player player) {
        return state;
    }

    public void animateTick(BlockState state, net.minecraft.world.level.Level level, net.minecraft.core.BlockPos pos, net.minecraft.util.RandomSource random) {
    }

    /** Drops the stack as an item entity at the block's centre (server only). */
    /** The block drops its own block item, if it has one. */
    public static void dropResources(BlockState state, net.minecraft.world.level.Level level, net.minecraft.core.BlockPos pos, net.minecraft.world.level.block.entity.BlockEntity blockEntity) {
        net.minecraft.world.item.Item item = state.getBlock().asItem();
        if (item != net.minecraft.world.item.Items.AIR) {
            popResource(level, pos, new net.minecraft.world.item.ItemStack(item));
        }
    }

    public void setPlacedBy(net.minecraft.world.level.Level level, net.minecraft.core.BlockPos pos, BlockState state, net.minecraft.world.entity.LivingEntity placer, net.minecraft.world.item.ItemStack stack) {
    }

    /**
     * Spawns at the exact block centre and ignores the tile-drops game rule. Minecraft adds a
     * small random offset and skips the drop when that rule is off.
     */
    public static void popResource(net.minecraft.world.level.Level level, net.minecraft.core.BlockPos pos, net.minecraft.world.item.ItemStack stack) {
        if (level instanceof net.minecraft.server.level.ServerLevel serverLevel && !stack.isEmpty()) {
            serverLevel.addFreshEntity(new net.minecraft.world.entity.item.ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack));
        }
    }

    /**
     * Minecraft has no such method and builds every state when the definition is created. Here
     * states are made on demand and cached per value map, so equal maps share one BlockState.
     */
    public BlockState canonicalState(Map<Property<?>, Comparable<?>> values) {
        return states.computeIfAbsent(new LinkedHashMap<>(values), v -> new BlockState(this, v));
    }

    protected final void registerDefaultState(BlockState state) {
        this.defaultState = state;
    }

    public final BlockState defaultBlockState() {
        return defaultState;
    }

    @Override
    public String toString() {
        // Prints the bare id, or the class name when unregistered, whereas Minecraft prints
        // Block{id}.
        net.minecraft.resources.Identifier id = net.minecraft.core.registries.BuiltInRegistries.BLOCK.getKey(this);
        return id != null ? id.toString() : getClass().getSimpleName();
    }
}
