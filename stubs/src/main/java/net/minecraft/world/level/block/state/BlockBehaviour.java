// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        java.util.Objects.requireNonNull(properties.id, "Block id not set");
        this.properties = properties;
    }

    public Properties properties() {
        return properties;
    }

    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    protected void neighborChanged(BlockState state, Level level, BlockPos pos, net.minecraft.world.level.block.Block neighborBlock, net.minecraft.world.level.redstone.Orientation orientation, boolean movedByPiston) {
    }

    protected boolean triggerEvent(BlockState state, Level level, BlockPos pos, int id, int param) {
        return false;
    }

    protected net.minecraft.world.level.block.RenderShape getRenderShape(BlockState state) {
        return net.minecraft.world.level.block.RenderShape.MODEL;
    }

    protected boolean isPathfindable(BlockState state, net.minecraft.world.level.pathfinder.PathComputationType type) {
        // Ignores the path type; Minecraft tests for a full collision shape on land and air paths,
        // and for water on water paths.
        return !state.isSolid();
    }

    protected BlockState rotate(BlockState state, net.minecraft.world.level.block.Rotation rotation) {
        return state;
    }

    public float getExplosionResistance() {
        return properties.explosionResistance;
    }

    protected int getSignal(BlockState state, net.minecraft.world.level.BlockGetter level, BlockPos pos, net.minecraft.core.Direction direction) {
        return 0;
    }

    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    protected boolean isRandomlyTicking(BlockState state) {
        return properties.randomlyTicking;
    }

    protected void entityInside(BlockState state, Level level, BlockPos pos, net.minecraft.world.entity.Entity entity, net.minecraft.world.entity.InsideBlockEffectApplier applier, boolean inside) {
    }

    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
    }

    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston) {
    }

    protected boolean canSurvive(BlockState state, net.minecraft.world.level.LevelReader level, BlockPos pos) {
        return true;
    }

    protected BlockState updateShape(BlockState state, net.minecraft.world.level.LevelReader level, net.minecraft.world.level.ScheduledTickAccess tickAccess, BlockPos pos,
            net.minecraft.core.Direction direction, BlockPos neighborPos, BlockState neighborState, RandomSource random) {
        return state;
    }

    protected net.minecraft.world.level.material.FluidState getFluidState(BlockState state) {
        return net.minecraft.world.level.material.Fluids.EMPTY.defaultFluidState();
    }

    protected net.minecraft.world.phys.shapes.VoxelShape getShape(BlockState state, net.minecraft.world.level.BlockGetter level, BlockPos pos, net.minecraft.world.phys.shapes.CollisionContext context) {
        return net.minecraft.world.phys.shapes.Shapes.block();
    }

    protected net.minecraft.world.phys.shapes.VoxelShape getCollisionShape(BlockState state, net.minecraft.world.level.BlockGetter level, BlockPos pos, net.minecraft.world.phys.shapes.CollisionContext context) {
        return properties.hasCollision ? getShape(state, level, pos, context) : net.minecraft.world.phys.shapes.Shapes.empty();
    }

    public static class Properties {
        public boolean isAir;
        public boolean replaceable;
        public boolean hasCollision = true;
        public boolean randomlyTicking;
        public float destroyTime;
        public float explosionResistance;
        public net.minecraft.resources.ResourceKey<net.minecraft.world.level.block.Block> id;

        public static Properties of() {
            return new Properties();
        }

        public Properties setId(net.minecraft.resources.ResourceKey<net.minecraft.world.level.block.Block> id) {
            this.id = id;
            return this;
        }

        public Properties air() {
            // Here air also makes the block replaceable and collisionless; Minecraft's air() sets
            // only the air flag, and those two come from replaceable() and noCollision().
            this.isAir = true;
            this.replaceable = true;
            this.hasCollision = false;
            return this;
        }

        public Properties replaceable() {
            this.replaceable = true;
            return this;
        }

        public Properties noCollision() {
            // Minecraft's noCollision also stops the block occluding.
            this.hasCollision = false;
            return this;
        }

        public Properties randomTicks() {
            this.randomlyTicking = true;
            return this;
        }

        public Properties strength(float destroy, float resistance) {
            this.destroyTime = destroy;
            // Stored as given; Minecraft clamps a negative resistance to 0.
            this.explosionResistance = resistance;
            return this;
        }

        public Properties strength(float strength) {
            return strength(strength, strength);
        }
    }
}
