// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** A block in flight: gravity 0.04 and drag 0.98; it sets its block down where it lands on a solid block. */
public class FallingBlockEntity extends Entity {
    private BlockState blockState = Blocks.SAND.defaultBlockState();
    public boolean dropItem = true;

    public FallingBlockEntity(EntityType<? extends FallingBlockEntity> type, Level level) {
        super(type, level);
    }

    /** Lifts the block out of the world (its place becomes air) into a falling block at the centre of its cell. */
    public static FallingBlockEntity fall(Level level, BlockPos pos, BlockState state) {
        FallingBlockEntity entity = new FallingBlockEntity(EntityType.FALLING_BLOCK, level);
        entity.blockState = state;
        entity.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        level.addFreshEntity(entity);
        return entity;
    }

    @Override
    public void tick() {
        super.tick();
        if (isRemoved()) {
            return;
        }
        Vec3 v = getDeltaMovement();
        if (!isNoGravity()) {
            v = v.add(0.0, -0.04, 0.0);
        }
        double nx = getX() + v.x;
        double ny = getY() + v.y;
        double nz = getZ() + v.z;
        BlockPos below = BlockPos.containing(nx, ny - 1.0E-3, nz);
        if (v.y <= 0.0 && level().getBlockState(below).isSolid()) {
            BlockPos landing = below.above();
            if (level().getBlockState(landing).isAir()) {
                level().setBlock(landing, blockState, 3);
            }
            discard();
            return;
        }
        if (ny < level().getMinY()) {
            discard();
            return;
        }
        setPos(nx, ny, nz);
        setDeltaMovement(v.scale(0.98));
    }
}
