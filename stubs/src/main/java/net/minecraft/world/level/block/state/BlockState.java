// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level.block.state;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    public Block getBlock() {
        return block;
    }

    public boolean is(Block other) {
        return block == other;
    }

    public boolean is(net.minecraft.tags.TagKey<Block> tag) {
        return net.minecraft.tags.BlockTags.contains(tag, block);
    }

    public boolean isAir() {
        return block.properties().isAir;
    }

    public boolean canBeReplaced() {
        return block.properties().replaceable;
    }

    /** A full opaque cube: here any solid block. */
    public boolean isSolidRender() {
        return isSolid();
    }

    public boolean isSolid() {
        return !isAir() && !canBeReplaced() && block.properties().hasCollision;
    }

    public void tick(ServerLevel level, BlockPos pos, RandomSource random) {
        block.tick(this, level, pos, random);
    }

    public InteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return block.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit);
    }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
        return block.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
    }

    public void handleNeighborChanged(Level level, BlockPos pos, Block neighborBlock, net.minecraft.world.level.redstone.Orientation orientation, boolean movedByPiston) {
        block.neighborChanged(this, level, pos, neighborBlock, orientation, movedByPiston);
    }

    public boolean triggerEvent(Level level, BlockPos pos, int id, int param) {
        return block.triggerEvent(this, level, pos, id, param);
    }

    public BlockState rotate(net.minecraft.world.level.block.Rotation rotation) {
        return block.rotate(this, rotation);
    }

    /** -1 for an unbreakable block. */
    public float getDestroySpeed(net.minecraft.world.level.BlockGetter level, BlockPos pos) {
        return block.properties().destroyTime;
    }

    public boolean hasBlockEntity() {
        return block instanceof net.minecraft.world.level.block.EntityBlock;
    }

    /** The neighbours of pos fit their shape to this state (as after a setBlock without UPDATE_KNOWN_SHAPE). */
    public void updateNeighbourShapes(Level level, BlockPos pos, int flags) {
        level.updateNeighbourShapes(pos, this, flags);
    }

    /** Diagonal shape updates (redstone wire): none in the stand-in. */
    public void updateIndirectNeighbourShapes(Level level, BlockPos pos, int flags) {
    }

    public int getSignal(net.minecraft.world.level.BlockGetter level, BlockPos pos, net.minecraft.core.Direction direction) {
        return block.getSignal(this, level, pos, direction);
    }

    public boolean isRandomlyTicking() {
        return block.isRandomlyTicking(this);
    }

    public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) {
        block.randomTick(this, level, pos, random);
    }

    public void entityInside(Level level, BlockPos pos, net.minecraft.world.entity.Entity entity, net.minecraft.world.entity.InsideBlockEffectApplier applier, boolean inside) {
        block.entityInside(this, level, pos, entity, applier, inside);
    }

    public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        block.onPlace(this, level, pos, oldState, movedByPiston);
    }

    public void affectNeighborsAfterRemoval(ServerLevel level, BlockPos pos, boolean movedByPiston) {
        block.affectNeighborsAfterRemoval(this, level, pos, movedByPiston);
    }

    public boolean canSurvive(net.minecraft.world.level.LevelReader level, BlockPos pos) {
        return block.canSurvive(this, level, pos);
    }

    public BlockState updateShape(net.minecraft.world.level.LevelReader level, net.minecraft.world.level.ScheduledTickAccess tickAccess, BlockPos pos,
            net.minecraft.core.Direction direction, BlockPos neighborPos, BlockState neighborState, RandomSource random) {
        return block.updateShape(this, level, tickAccess, pos, direction, neighborPos, neighborState, random);
    }

    public net.minecraft.world.phys.shapes.VoxelShape getCollisionShape(net.minecraft.world.level.BlockGetter level, BlockPos pos) {
        // Passes null as the collision context, where Minecraft's two-argument form passes
        // CollisionContext.empty(), so a block whose collision shape reads the context gets null
        // here.
        return block.getCollisionShape(this, level, pos, null);
    }

    public net.minecraft.world.level.material.FluidState getFluidState() {
        return block.getFluidState(this);
    }

    public boolean hasProperty(Property<?> property) {
        return values.containsKey(property);
    }

    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        }
        return property.getValueClass().cast(value);
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
        }
        if (!property.getPossibleValues().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + block);
        }
        Map<Property<?>, Comparable<?>> copy = new LinkedHashMap<>(values);
        copy.put(property, value);
        return block.canonicalState(copy);
    }

    @Override
    public String toString() {
        return "Block{" + block + "}" + (values.isEmpty() ? "" : values.toString());
    }
}
