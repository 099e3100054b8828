/*
 * Carries a riding player straight up and down a fixed column through the centre of an anchor
 * block, using a mob that has no physics and no gravity. Each ridden tick reads the rider's input
 * and moves the harness between the synced minimum and maximum Y. It snaps X and Z to the anchor
 * column and ejects the rider at the bottom of the range or on landing. The server discards the
 * harness when its anchor block disappears, when it has had no rider for more than 10 ticks, or as
 * soon as any passenger leaves. A static map shared by every harness records a short per-player
 * dismount cooldown that other code can query.
 */
package com.dallano.sandstorm.content.entity;

import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.item.SpaceSuitItem;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public class RappelHarnessEntity extends PathfinderMob {

    /**
     * The anchor, the Y limits and the movement flags live in synched entity data, so the client
     * sees the values the server sets. BlockPos.ZERO in the anchor slot means no anchor: the rider
     * keeps the harness's current X and Z, and tick skips the anchor-block check.
     */
    private static final EntityDataAccessor<BlockPos> DATA_ANCHOR_POS = SynchedEntityData
            .defineId(RappelHarnessEntity.class, EntityDataSerializers.BLOCK_POS);
    private static final EntityDataAccessor<Float> DATA_MIN_Y = SynchedEntityData
            .defineId(RappelHarnessEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> DATA_MAX_Y = SynchedEntityData
            .defineId(RappelHarnessEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Boolean> DATA_ASCENDING = SynchedEntityData
            .defineId(RappelHarnessEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> DATA_DESCENDING = SynchedEntityData
            .defineId(RappelHarnessEntity.class, EntityDataSerializers.BOOLEAN);
    // Map of player UUID to game tick when cooldown expires
    private static final Map<UUID, Long> DISMOUNT_COOLDOWNS = new ConcurrentHashMap<>();

    /**
     * Overwrites any earlier expiry for the same player. The map is static, so the entry outlives
     * the harness that wrote it, and it is not saved with the world.
     */
    public static void setDismountCooldown(UUID uuid, long expiryGameTime) {
        DISMOUNT_COOLDOWNS.put(uuid, expiryGameTime);
    }

    /**
     * Returns true only while gameTime is strictly below the stored expiry. For an expiry of 1025,
     * a query at 1024 returns true, while a query at 1025 first removes the entry and then returns
     * false. The sweep walks every entry on each call, so other players' stale entries are pruned
     * as well, and an unknown UUID yields false.
     */
    public static boolean isOnDismountCooldown(UUID uuid, long gameTime) {
        // Drop entries that have already expired at this game time
        DISMOUNT_COOLDOWNS.entrySet().removeIf(e -> e.getValue() <= gameTime);
        Long expiry = DISMOUNT_COOLDOWNS.get(uuid);
        return expiry != null && gameTime < expiry;
    }

    public RappelHarnessEntity(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
        // With physics and gravity off, the harness moves only where tickRidden places it with
        // setPos, without falling or colliding with blocks in between.
        this.noPhysics = true;
        this.setNoGravity(true);
    }

    /**
     * Zero movement speed and full knockback resistance keep the mob from walking or being shoved,
     * so all of its motion comes from tickRidden.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0D);
    }

    /**
     * These defaults hold until a setter or save data overrides them: no anchor, and a Y range of
     * 0 to 256.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_ANCHOR_POS, BlockPos.ZERO);
        builder.define(DATA_MIN_Y, 0.0f);
        builder.define(DATA_MAX_Y, 256.0f);
        builder.define(DATA_ASCENDING, false);
        builder.define(DATA_DESCENDING, false);
    }

    public BlockPos getAnchorPos() {
        return this.entityData.get(DATA_ANCHOR_POS);
    }

    public void setAnchorPos(BlockPos pos) {
        this.entityData.set(DATA_ANCHOR_POS, pos);
    }

    public double getMinY() {
        return this.entityData.get(DATA_MIN_Y);
    }

    /**
     * The value is stored as a float in synced data, so getMinY returns the float-rounded value
     * rather than the exact double passed in; setMaxY works the same way.
     */
    public void setMinY(double minY) {
        this.entityData.set(DATA_MIN_Y, (float) minY);
    }

    public double getMaxY() {
        return this.entityData.get(DATA_MAX_Y);
    }

    public void setMaxY(double maxY) {
        this.entityData.set(DATA_MAX_Y, (float) maxY);
    }

    public boolean isAscending() {
        return this.entityData.get(DATA_ASCENDING);
    }

    public boolean isDescending() {
        return this.entityData.get(DATA_DESCENDING);
    }

    @Override
    public boolean showVehicleHealth() {
        return false;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    /**
     * Seats the rider at the harness origin, so the harness Y is in effect the rider's Y.
     */
    @Override
    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float scale) {
        return new Vec3(0, 0, 0);
    }

    /**
     * Treating the first living passenger as the controller is what routes a riding player into
     * tickRidden on every tick.
     */
    @Override
    public LivingEntity getControllingPassenger() {
        return this.getFirstPassenger() instanceof LivingEntity living ? living : null;
    }

    /**
     * Each tick, the rider's input selects one of three cases: forward input or jump climbs,
     * backward input descends, and anything else hovers.
     */
    @Override
    protected void tickRidden(Player player, Vec3 movementInput) {
        super.tickRidden(player, movementInput);

        // Yaw follows the rider and pitch is flattened to 0. Copying the yaw into the previous,
        // body and head yaw keeps the model from turning through interpolation between frames.
        setRot(player.getYRot(), 0.0f);
        this.yRotO = this.getYRot();
        this.yBodyRot = this.getYRot();
        this.yHeadRot = this.getYRot();

        // Prevent fall damage while riding
        player.resetFallDistance();
        this.resetFallDistance();

        BlockPos anchor = getAnchorPos();
        // Re-centring on the middle of the anchor block every tick keeps the harness on the rope
        // column. For example, an anchor at (10, 64, -3) gives X 10.5 and Z -2.5.
        double targetX = !anchor.equals(BlockPos.ZERO) ? anchor.getX() + 0.5 : this.getX();
        double targetZ = !anchor.equals(BlockPos.ZERO) ? anchor.getZ() + 0.5 : this.getZ();

        boolean hasSuit = player.getItemBySlot(EquipmentSlot.CHEST)
                .getItem() instanceof SpaceSuitItem;
        boolean isSprinting = player.isSprinting();
        // Sprint gives faster rappel: up + 75%, down + 75%
        double sprintMultiplier = isSprinting ? 1.75 : 1.0;
        // Speeds are in blocks per tick. Without a suit and without sprinting, the harness climbs
        // 0.30 and descends 0.35. With a suit and sprinting, it climbs 0.45 × 1.75 = 0.7875 and
        // descends 0.50 × 1.75 = 0.875.
        double climbSpeed = (hasSuit ? 0.45 : 0.30) * sprintMultiplier;
        double descentSpeed = (hasSuit ? 0.50 : 0.35) * sprintMultiplier;

        // Holding jump while pressing back sets both flags, but the ascending branch is tested
        // first, so the harness climbs.
        boolean ascending = player.zza > 0 || player.isJumping();
        boolean descending = player.zza < 0;

        // Only the server writes these flags, because synched data flows from the server to the
        // client.
        if (!this.level().isClientSide()) {
            this.entityData.set(DATA_ASCENDING, ascending);
            this.entityData.set(DATA_DESCENDING, descending);
        }

        double newY = this.getY();
        if (ascending) {
            // The step is clamped at maxY. For example, Y 100.2 with a climb of 0.30 and a maxY of
            // 100.4 lands at 100.4, and the harness then holds there while the rider keeps
            // climbing.
            newY = Math.min(this.getY() + climbSpeed, getMaxY());
            this.setDeltaMovement(0, climbSpeed, 0);
            // The tickCount % 6 test plays the chain sound on every sixth tick of the climb, about
            // three times a second at 20 ticks per second.
            if (this.tickCount % 6 == 0) {
                this.level().playSound(null, this.blockPosition(),
                        SoundEvents.CHAIN_STEP, SoundSource.PLAYERS, 0.7f, 1.4f);
            }
            // Boost particles going up (suit or sprint)
            if ((hasSuit || isSprinting) && this.level() instanceof ServerLevel serverLevel && this.tickCount % 2 == 0) {
                serverLevel.sendParticles(ParticleTypes.CRIT, targetX, newY, targetZ,
                        2, 0.1, 0.1, 0.1, 0.05);
            }
        } else if (descending) {
            // The step is clamped at minY, so once the bottom of the range is reached, newY <=
            // minY + 0.05 holds and the dismount check below always fires.
            newY = Math.max(this.getY() - descentSpeed, getMinY());
            this.setDeltaMovement(0, -descentSpeed, 0);
            if (this.tickCount % 6 == 0) {
                this.level().playSound(null, this.blockPosition(),
                        SoundEvents.CHAIN_STEP, SoundSource.PLAYERS, 0.6f, 1.1f);
            }
            // Boost particles going down (suit or sprint)
            if ((hasSuit || isSprinting) && this.level() instanceof ServerLevel serverLevel && this.tickCount % 2 == 0) {
                serverLevel.sendParticles(ParticleTypes.ELECTRIC_SPARK, targetX, newY, targetZ,
                        1, 0.1, 0.1, 0.1, 0.02);
            }

            // Auto-dismount at min Y or on reaching the ground
            if (newY <= getMinY() + 0.05 || (player.onGround() && this.tickCount > 10)) {
                // The tickCount > 10 condition means the first ticks after spawning never eject a
                // rider merely for standing on the ground. Returning here skips setPos, and
                // removePassenger then discards the harness on the server.
                player.stopRiding();
                return;
            }
        } else {
            // Hovering zeroes the velocity: Y stays where it was, while X and Z are still pulled
            // onto the anchor column.
            this.setDeltaMovement(0, 0, 0);
        }

        // The position is set directly rather than through movement, which, together with
        // noPhysics, ignores any blocks in the way.
        this.setPos(targetX, newY, targetZ);
    }

    @Override
    public void tick() {
        super.tick();

        // These settings are re-applied after every super.tick so that the constructor's
        // no-physics, no-gravity state holds for the entity's whole life.
        this.setNoGravity(true);
        this.noPhysics = true;

        if (!this.level().isClientSide()) {
            // Remove if the anchor block is gone
            BlockPos anchor = getAnchorPos();
            // Either anchor block variant keeps the harness alive, and a ZERO anchor skips this
            // check entirely.
            if (!anchor.equals(BlockPos.ZERO)
                    && !this.level().getBlockState(anchor).is(SandStormBlocks.RAPPEL_ANCHOR)
                    && !this.level().getBlockState(anchor).is(SandStormBlocks.GLOWING_RAPPEL_ANCHOR)) {
                this.discard();
                return;
            }

            // Remove once there is no rider
            if (!this.isVehicle() && this.tickCount > 10) {
                // The 10-tick grace gives a freshly spawned harness time to receive its rider
                // before an empty harness is removed.
                this.discard();
            }
        }
    }

    @Override
    protected void removePassenger(Entity passenger) {
        super.removePassenger(passenger);
        // Fall distance is cleared once more on exit, so the rider's next fall is counted from the
        // dismount point.
        if (passenger instanceof LivingEntity living) {
            living.resetFallDistance();
        }
        if (passenger instanceof Player player) {
            // 25 ticks, checked through isOnDismountCooldown, which also drops entries that have
            // already expired.
            setDismountCooldown(player.getUUID(), this.level().getGameTime() + 25L);
        }
        // Each harness carries a single ride: the server removes it as soon as a passenger leaves,
        // so riding again needs a new harness.
        if (!this.level().isClientSide()) {
            this.discard();
        }
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // The anchor is stored as three ints and the Y limits as floats, matching their synced
        // representation.
        output.putInt("anchorX", getAnchorPos().getX());
        output.putInt("anchorY", getAnchorPos().getY());
        output.putInt("anchorZ", getAnchorPos().getZ());
        output.putFloat("minY", (float) getMinY());
        output.putFloat("maxY", (float) getMaxY());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // Missing keys fall back to the synched defaults, so data without an anchor reads back as
        // BlockPos.ZERO, the no-anchor case.
        int ax = input.getIntOr("anchorX", 0);
        int ay = input.getIntOr("anchorY", 0);
        int az = input.getIntOr("anchorZ", 0);
        setAnchorPos(new BlockPos(ax, ay, az));
        setMinY(input.getFloatOr("minY", 0.0f));
        setMaxY(input.getFloatOr("maxY", 256.0f));
    }
}
