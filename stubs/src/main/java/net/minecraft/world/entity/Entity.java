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
    private int id = NEXT_ID.getAndIncrement();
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
        net.minecraft.network.syncher.SynchedEntityData.Builder builder = new net.minecraft.network.syncher.SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    public EntityType<?> getType() {
        return type;
    }

    private final java.util.Set<String> entityTags = new java.util.HashSet<>();

    /** The entity's scoreboard tags (the live set). */
    public java.util.Set<String> entityTags() {
        return entityTags;
    }

    public boolean addTag(String tag) {
        // No cap on the tag count here; Minecraft refuses a new tag once an entity has 1024.
        return entityTags.add(tag);
    }

    public boolean removeTag(String tag) {
        return entityTags.remove(tag);
    }

    /** The position at the start of the last tick, for drawing between ticks. */
    public double xo;
    public double yo;
    public double zo;

    /** A client copy of an entity takes the id the server gave it. */
    public void setId(int id) {
        this.id = id;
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

    public int getBlockX() {
        return (int) Math.floor(x);
    }

    public int getBlockY() {
        return (int) Math.floor(y);
    }

    public int getBlockZ() {
        return (int) Math.floor(z);
    }

    public double distanceToSqr(double x, double y, double z) {
        double dx = this.x - x;
        double dy = this.y - y;
        double dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Entity other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** Whether a ridden vehicle's health shows instead of the food bar. */
    public boolean showVehicleHealth() {
        return true;
    }

    public void teleportTo(double x, double y, double z) {
        setPos(x, y, z);
    }

    public double fallDistance;

    public void resetFallDistance() {
        fallDistance = 0.0;
    }

    /** The unit vector the entity looks along: yaw 0 faces +Z (south), 90 faces -X; pitch -90 looks up. */
    public Vec3 getLookAngle() {
        double yaw = Math.toRadians(yRot);
        double pitch = Math.toRadians(xRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public net.minecraft.network.chat.Component getName() {
        // Always the class's simple name; Minecraft gives the custom name if one is set, else the
        // entity type's name.
        return net.minecraft.network.chat.Component.literal(getClass().getSimpleName());
    }

    public boolean isSpectator() {
        return false;
    }

    private boolean sprinting;

    public boolean isSprinting() {
        return sprinting;
    }

    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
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
        // Minecraft also resets the fall distance here; this stub keeps only the multiplier.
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
        // Unlike Minecraft, nothing here copies the position or rotation into xo, yo, zo, yRotO or
        // xRotO, so they keep whatever callers last set.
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
            // Called whenever the block under the feet is not air, even when the entity is not on
            // the ground; Minecraft calls stepOn only for an entity on the ground.
            under.getBlock().stepOn(level, below, under, this);
        }
    }

    /** Set by code that changed the motion so clients get it; kept only. */
    public boolean needsSync;

    public float distanceTo(Entity other) {
        return (float) Math.sqrt(distanceToSqr(other));
    }

    private int remainingFireTicks;

    public void igniteForSeconds(float seconds) {
        remainingFireTicks = Math.max(remainingFireTicks, (int) (seconds * 20.0F));
    }

    public int getRemainingFireTicks() {
        return remainingFireTicks;
    }

    public float getPickRadius() {
        return 0.0F;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        // Only sets the flag; Minecraft's removal also takes the entity out of its level and ends
        // its riding links.
        removed = true;
    }

    // Synched data, save data, rotation, riding, simple motion state.
    protected final net.minecraft.network.syncher.SynchedEntityData entityData;
    protected final net.minecraft.util.RandomSource random = net.minecraft.util.RandomSource.create();
    public float yRotO;
    public float xRotO;
    public boolean noPhysics;
    private boolean noGravity;
    private boolean onGround;
    /** Whether a block stopped the last move sideways, or up or down. */
    public boolean horizontalCollision;
    public boolean verticalCollision;
    private int airSupply = 300;
    private Entity vehicle;
    private final java.util.List<Entity> passengers = new java.util.ArrayList<>();

    protected void defineSynchedData(net.minecraft.network.syncher.SynchedEntityData.Builder builder) {
    }

    public net.minecraft.util.RandomSource getRandom() {
        return random;
    }

    public net.minecraft.world.damagesource.DamageSources damageSources() {
        return level.damageSources();
    }

    protected void addAdditionalSaveData(net.minecraft.world.level.storage.ValueOutput output) {
    }

    protected void readAdditionalSaveData(net.minecraft.world.level.storage.ValueInput input) {
    }

    /** Loads the entity's saved values. */
    public void load(net.minecraft.world.level.storage.ValueInput input) {
        // Only the subclass data is read; Minecraft's load also restores position, motion,
        // rotation, UUID, tags and other base fields first.
        readAdditionalSaveData(input);
    }

    protected void setRot(float yRot, float xRot) {
        setYRot(yRot % 360.0F);
        setXRot(xRot % 360.0F);
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean onGround() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public void push(double x, double y, double z) {
        // needsSync stays unset, unlike Minecraft, where push also marks the entity for a motion
        // update.
        setDeltaMovement(getDeltaMovement().add(x, y, z));
    }

    public float getBbWidth() {
        return type.getWidth();
    }

    public float getBbHeight() {
        return type.getHeight();
    }

    /** Eyes sit at 85% of the height. */
    public float getEyeHeight() {
        return type.getHeight() * 0.85F;
    }

    public double getEyeY() {
        return y + getEyeHeight();
    }

    public Vec3 getEyePosition() {
        return new Vec3(x, getEyeY(), z);
    }

    public Vec3 getEyePosition(float partialTick) {
        // The partial tick is ignored; Minecraft blends between the last and current position by
        // it.
        return getEyePosition();
    }

    /** Teams are not modelled, so nothing is allied. */
    public boolean isAlliedTo(Entity other) {
        return false;
    }

    /**
     * Plays nothing in this stub; Minecraft plays the sound at the entity unless it is silent.
     */
    public void playSound(net.minecraft.sounds.SoundEvent sound, float volume, float pitch) {
    }

    public net.minecraft.sounds.SoundSource getSoundSource() {
        return net.minecraft.sounds.SoundSource.NEUTRAL;
    }

    public net.minecraft.world.InteractionResult interact(net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
        return net.minecraft.world.InteractionResult.PASS;
    }

    /** The block the entity stands on: the one just under its feet. */
    public BlockState getBlockStateOn() {
        return level.getBlockState(BlockPos.containing(x, y - 0.2, z));
    }

    /** In water when the block at the feet holds water. */
    public boolean isInWater() {
        // Minecraft instead keeps a flag, updated each tick, of whether the bounding box touches
        // water.
        return level != null && level.getBlockState(blockPosition()).getFluidState().is(net.minecraft.world.level.material.Fluids.WATER);
    }

    public boolean isPushedByFluid() {
        return true;
    }

    public int getAirSupply() {
        return airSupply;
    }

    public void setAirSupply(int airSupply) {
        this.airSupply = airSupply;
    }

    public int getMaxAirSupply() {
        return 300;
    }

    /**
     * Minecraft's base version also passes the fall on to passengers; this one does nothing.
     */
    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    /** Each passenger takes the same fall. */
    protected void propagateFallToPassengers(double fallDistance, float multiplier, DamageSource source) {
        for (Entity passenger : getPassengers()) {
            passenger.causeFallDamage(fallDistance, multiplier, source);
        }
    }

    /**
     * Empty here, so nothing adds to fallDistance or leads to fall damage; in Minecraft this adds
     * up the fall and, on landing, calls causeFallDamage.
     */
    protected void checkFallDamage(double y, boolean onGround, BlockState state, BlockPos pos) {
    }

    public void startSeenByPlayer(net.minecraft.server.level.ServerPlayer player) {
    }

    public void stopSeenByPlayer(net.minecraft.server.level.ServerPlayer player) {
    }

    /** Drops the stack as an item entity at the entity's position. */
    public net.minecraft.world.entity.item.ItemEntity spawnAtLocation(ServerLevel level, net.minecraft.world.item.ItemStack stack) {
        if (stack.isEmpty()) {
            return null;
        }
        net.minecraft.world.entity.item.ItemEntity item = new net.minecraft.world.entity.item.ItemEntity(level, x, y, z, stack);
        level.addFreshEntity(item);
        return item;
    }

    // Riding: the vehicle keeps its passengers in order; the first one may steer it.
    public boolean startRiding(Entity vehicle) {
        // Only riding itself or the current vehicle is refused; Minecraft also asks the vehicle
        // whether it can take the passenger and stops riding loops.
        if (vehicle == this || this.vehicle == vehicle) {
            return false;
        }
        stopRiding();
        this.vehicle = vehicle;
        vehicle.addPassenger(this);
        vehicle.positionRider(this);
        return true;
    }

    public void stopRiding() {
        if (vehicle != null) {
            Entity old = vehicle;
            vehicle = null;
            old.removePassenger(this);
        }
    }

    public Entity getVehicle() {
        return vehicle;
    }

    public boolean isPassenger() {
        return vehicle != null;
    }

    public java.util.List<Entity> getPassengers() {
        return java.util.List.copyOf(passengers);
    }

    public Entity getFirstPassenger() {
        return passengers.isEmpty() ? null : passengers.getFirst();
    }

    public boolean isVehicle() {
        return !passengers.isEmpty();
    }

    public void ejectPassengers() {
        for (Entity passenger : getPassengers()) {
            passenger.stopRiding();
        }
    }

    protected void addPassenger(Entity passenger) {
        passengers.add(passenger);
    }

    protected void removePassenger(Entity passenger) {
        passengers.remove(passenger);
    }

    public net.minecraft.world.entity.LivingEntity getControllingPassenger() {
        return null;
    }

    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float scale) {
        return new Vec3(0.0, dimensions.height(), 0.0);
    }

    /** Puts the passenger on its seat: the attachment point turned by the vehicle's yaw. */
    public void positionRider(Entity passenger) {
        Vec3 seat = getPassengerAttachmentPoint(passenger, new EntityDimensions(getBbWidth(), getBbHeight()), 1.0F);
        double yaw = Math.toRadians(yRot);
        double sx = seat.x * Math.cos(yaw) - seat.z * Math.sin(yaw);
        double sz = seat.z * Math.cos(yaw) + seat.x * Math.sin(yaw);
        passenger.setPos(x + sx, y + seat.y, z + sz);
    }
}
