// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Each tick the projectile walks its motion in 0.1-block steps; the first living entity (not its
 * owner until it has left the owner) or solid block on the way is hit: it moves there and onHit
 * runs. Otherwise it moves, with drag 0.99 and gravity 0.03 unless it has none.
 */
public abstract class Projectile extends Entity {
    private UUID ownerUUID;
    private Entity cachedOwner;
    private boolean leftOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void setOwner(Entity owner) {
        this.cachedOwner = owner;
        this.ownerUUID = owner == null ? null : owner.getUUID();
    }

    public Entity getOwner() {
        if (cachedOwner != null && !cachedOwner.isRemoved()) {
            return cachedOwner;
        }
        if (ownerUUID != null && level() instanceof ServerLevel serverLevel) {
            cachedOwner = serverLevel.getEntity(ownerUUID);
            return cachedOwner;
        }
        return null;
    }

    /** Sets the motion to the direction scaled to the velocity; the inaccuracy spread is left out. */
    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 motion = new Vec3(x, y, z).normalize().scale(velocity);
        setDeltaMovement(motion);
        setYRot((float) (Math.atan2(motion.x, motion.z) * (180.0 / Math.PI)));
        setXRot((float) (Math.atan2(motion.y, Math.sqrt(motion.horizontalDistanceSqr())) * (180.0 / Math.PI)));
    }

    /** Shoots along the given pitch and yaw, adding the shooter's horizontal motion. */
    public void shootFromRotation(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(yRot);
        double x = -Math.sin(yaw) * Math.cos(pitch);
        double y = -Math.sin(Math.toRadians(xRot + roll));
        double z = Math.cos(yaw) * Math.cos(pitch);
        shoot(x, y, z, velocity, inaccuracy);
        Vec3 shooterMotion = shooter.getDeltaMovement();
        // Vertical motion is always dropped here, while Minecraft also adds the shooter's vertical
        // motion when the shooter is not on the ground.
        setDeltaMovement(getDeltaMovement().add(shooterMotion.x, 0.0, shooterMotion.z));
    }

    /**
     * This is a fixed 0.03 for every projectile here, while in Minecraft the default gravity
     * depends on the projectile type, such as 0.05 for arrows.
     */
    protected double getDefaultGravity() {
        return 0.03;
    }

    @Override
    public void tick() {
        super.tick();
        if (isRemoved()) {
            return;
        }
        Vec3 from = position();
        Vec3 motion = getDeltaMovement();
        HitResult hit = findHit(from, motion);
        if (hit != null) {
            Vec3 at = hit instanceof EntityHitResult entityHit ? entityHit.getLocation() : ((BlockHitResult) hit).getLocation();
            setPos(at.x, at.y, at.z);
            onHit(hit);
            return;
        }
        setPos(from.x + motion.x, from.y + motion.y, from.z + motion.z);
        Vec3 next = motion.scale(0.99);
        if (!isNoGravity()) {
            next = next.add(0.0, -getDefaultGravity(), 0.0);
        }
        setDeltaMovement(next);
    }

    private HitResult findHit(Vec3 from, Vec3 motion) {
        Entity owner = getOwner();
        int steps = Math.max(1, (int) Math.ceil(motion.length() / 0.1));
        AABB sweep = new AABB(from.x, from.y, from.z, from.x + motion.x, from.y + motion.y, from.z + motion.z).inflate(1.0);
        java.util.List<LivingEntity> candidates = level().getEntitiesOfClass(LivingEntity.class, sweep,
                e -> e.isAlive() && !e.isSpectator());
        if (owner != null && !leftOwner && !owner.getBoundingBox().inflate(1.0).contains(from)) {
            leftOwner = true;
        }
        BlockPos previous = BlockPos.containing(from.x, from.y, from.z);
        for (int i = 0; i <= steps; i++) {
            Vec3 point = from.add(motion.scale((double) i / steps));
            for (LivingEntity candidate : candidates) {
                if (candidate == owner && !leftOwner) {
                    continue;
                }
                if (candidate.getBoundingBox().inflate(0.3).contains(point)) {
                    return new EntityHitResult(candidate, point);
                }
            }
            BlockPos pos = BlockPos.containing(point.x, point.y, point.z);
            if (level().getBlockState(pos).isSolid()) {
                Direction face = Direction.UP;
                if (pos.getX() != previous.getX()) face = pos.getX() > previous.getX() ? Direction.WEST : Direction.EAST;
                else if (pos.getZ() != previous.getZ()) face = pos.getZ() > previous.getZ() ? Direction.NORTH : Direction.SOUTH;
                else if (pos.getY() > previous.getY()) face = Direction.DOWN;
                return new BlockHitResult(point, face, pos, false);
            }
            previous = pos;
        }
        return null;
    }

    protected void onHit(HitResult result) {
        if (result instanceof EntityHitResult entityHit) {
            onHitEntity(entityHit);
        } else if (result instanceof BlockHitResult blockHit) {
            onHitBlock(blockHit);
        }
    }

    protected void onHitEntity(EntityHitResult result) {
    }

    protected void onHitBlock(BlockHitResult result) {
    }
}
