// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final InsideBlockEffectApplier NO_EFFECTS = new InsideBlockEffectApplier() {
    };

    private final EntityType<?> type;
    private final int id = NEXT_ID.getAndIncrement();
    private final UUID uuid = UUID.randomUUID();
    private Level level;
    private double x;
    private double y;
    private double z;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    private Vec3 stuckSpeedMultiplier = Vec3.ZERO;
    private boolean removed;
    private int ticksFrozen;
    public int tickCount;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void setDeltaMovement(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    /** The horizontal direction the entity faces: yaw 0 is south, 90 west, 180 north, 270 east. */
    public Direction getDirection() {
        return switch (Math.floorMod(Math.round(yRot / 90.0F), 4)) {
            case 0 -> Direction.SOUTH;
            case 1 -> Direction.WEST;
            case 2 -> Direction.NORTH;
            default -> Direction.EAST;
        };
    }

    /** Width and height come from the entity type; the box stands on the position. */
    public AABB getBoundingBox() {
        double half = type.getWidth() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + type.getHeight(), z + half);
    }

    /** Kept until the entity's next tick, which clears it before the blocks it touches apply theirs again. */
    public void makeStuckInBlock(BlockState state, Vec3 speedMultiplier) {
        this.stuckSpeedMultiplier = speedMultiplier;
    }

    public Vec3 getStuckSpeedMultiplier() {
        return stuckSpeedMultiplier;
    }

    public boolean isPushable() {
        return false;
    }

    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return false;
    }

    public boolean isAlive() {
        return !removed;
    }

    public int getTicksFrozen() {
        return ticksFrozen;
    }

    public void setTicksFrozen(int ticksFrozen) {
        this.ticksFrozen = ticksFrozen;
    }

    /** Frozen ticks it takes to freeze fully. */
    public int getTicksRequiredToFreeze() {
        return 140;
    }

    /** One tick: clears the hold, then each block the box is in sees entityInside and the block under the feet sees stepOn. */
    public void tick() {
        tickCount++;
        stuckSpeedMultiplier = Vec3.ZERO;
        if (level != null) {
            checkInsideBlocks();
        }
    }

    protected void checkInsideBlocks() {
        AABB box = getBoundingBox().deflate(1.0E-7);
        for (int bx = (int) Math.floor(box.minX); bx <= (int) Math.floor(box.maxX); bx++) {
            for (int by = (int) Math.floor(box.minY); by <= (int) Math.floor(box.maxY); by++) {
                for (int bz = (int) Math.floor(box.minZ); bz <= (int) Math.floor(box.maxZ); bz++) {
                    BlockPos pos = new BlockPos(bx, by, bz);
                    BlockState state = level.getBlockState(pos);
                    if (!state.isAir()) {
                        state.entityInside(level, pos, this, NO_EFFECTS, true);
                    }
                }
            }
        }
        BlockPos below = BlockPos.containing(x, y - 0.2, z);
        BlockState under = level.getBlockState(below);
        if (!under.isAir()) {
            under.getBlock().stepOn(level, below, under, this);
        }
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        removed = true;
    }
}
