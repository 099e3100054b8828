// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.level.Level;

/**
 * On the server, each tick of a mob with AI runs its target goals, its goals, its navigation and its
 * move control; then every mob (steered by a riding player if it has one) moves by its motion,
 * landing on the top of a solid block, and friction slows it. The stand-in has no gravity: a mob
 * moves only by the motion that its own code, its AI or its rider gives it.
 */
public abstract class Mob extends LivingEntity {
    protected final GoalSelector goalSelector = new GoalSelector();
    protected final GoalSelector targetSelector = new GoalSelector();

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.moveControl = new net.minecraft.world.entity.ai.control.MoveControl(this);
        this.lookControl = new net.minecraft.world.entity.ai.control.LookControl(this);
        this.navigation = createNavigation(level);
        if (level != null && !level.isClientSide()) {
            registerGoals();
        }
    }

    protected void registerGoals() {
    }

    private boolean persistenceRequired;

    public void setPersistenceRequired() {
        this.persistenceRequired = true;
    }

    public boolean isPersistenceRequired() {
        return persistenceRequired;
    }

    protected net.minecraft.world.entity.ai.navigation.PathNavigation navigation;
    protected net.minecraft.world.entity.ai.control.MoveControl moveControl;
    protected net.minecraft.world.entity.ai.control.LookControl lookControl;
    protected int xpReward;
    private LivingEntity target;
    private boolean noAi;
    private final java.util.Map<net.minecraft.world.level.pathfinder.PathType, Float> pathfindingMalus = new java.util.EnumMap<>(net.minecraft.world.level.pathfinder.PathType.class);

    public static net.minecraft.world.entity.ai.attributes.AttributeSupplier.Builder createMobAttributes() {
        // Minecraft starts from the full living-entity attribute set; attributes missing here
        // still resolve through LivingEntity.getAttribute at their defaults.
        return net.minecraft.world.entity.ai.attributes.AttributeSupplier.builder()
                .add(net.minecraft.world.entity.ai.attributes.Attributes.MAX_HEALTH)
                .add(net.minecraft.world.entity.ai.attributes.Attributes.MOVEMENT_SPEED)
                .add(net.minecraft.world.entity.ai.attributes.Attributes.KNOCKBACK_RESISTANCE)
                .add(net.minecraft.world.entity.ai.attributes.Attributes.ARMOR)
                .add(net.minecraft.world.entity.ai.attributes.Attributes.STEP_HEIGHT)
                .add(net.minecraft.world.entity.ai.attributes.Attributes.FOLLOW_RANGE, 16.0D);
    }

    protected net.minecraft.world.entity.ai.navigation.PathNavigation createNavigation(Level level) {
        return new net.minecraft.world.entity.ai.navigation.GroundPathNavigation(this, level);
    }

    public net.minecraft.world.entity.ai.navigation.PathNavigation getNavigation() {
        return navigation;
    }

    public net.minecraft.world.entity.ai.control.MoveControl getMoveControl() {
        return moveControl;
    }

    public net.minecraft.world.entity.ai.control.LookControl getLookControl() {
        return lookControl;
    }

    public LivingEntity getTarget() {
        return target;
    }

    public void setTarget(LivingEntity target) {
        this.target = target;
    }

    public boolean isNoAi() {
        return noAi;
    }

    public void setNoAi(boolean noAi) {
        this.noAi = noAi;
    }

    public void setPathfindingMalus(net.minecraft.world.level.pathfinder.PathType type, float malus) {
        pathfindingMalus.put(type, malus);
    }

    public float getPathfindingMalus(net.minecraft.world.level.pathfinder.PathType type) {
        // An unset type gives 0 here, unlike Minecraft, which falls back to the path type's own
        // malus.
        return pathfindingMalus.getOrDefault(type, 0.0F);
    }

    /** A melee hit for the ATTACK_DAMAGE attribute. */
    public boolean doHurtTarget(net.minecraft.server.level.ServerLevel level, Entity target) {
        float damage = (float) getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.ATTACK_DAMAGE);
        // Only the attribute damage is dealt; Minecraft also adds enchantment damage, attack
        // knockback and fire.
        boolean hurt = target.hurtServer(level, damageSources().mobAttack(this), damage);
        if (hurt) {
            setLastHurtMob(target);
        }
        return hurt;
    }

    @Override
    public net.minecraft.world.InteractionResult interact(net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
        return mobInteract(player, hand);
    }

    protected net.minecraft.world.InteractionResult mobInteract(net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
        return net.minecraft.world.InteractionResult.PASS;
    }

    protected net.minecraft.sounds.SoundEvent getAmbientSound() {
        return null;
    }

    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return true;
    }

    /** The stand-in has no despawn rules. */
    public void checkDespawn() {
    }

    @Override
    public void tick() {
        super.tick();
        if (isRemoved()) {
            return;
        }
        if (level() != null && !level().isClientSide() && !noAi && !isImmobile()) {
            targetSelector.tick();
            goalSelector.tick();
            navigation.tick();
            moveControl.tick();
        }
        if (isAlive() && getControllingPassenger() instanceof net.minecraft.world.entity.player.Player player) {
            travelRidden(player);
        }
        if (!noPhysics && level() != null) {
            moveByMotion();
        }
    }

    private void moveByMotion() {
        net.minecraft.world.phys.Vec3 v = getDeltaMovement();
        double nx = getX() + v.x;
        double ny = getY() + v.y;
        double nz = getZ() + v.z;
        boolean ground = false;
        verticalCollision = false;
        // A solid block where the feet would move to stops the move across.
        net.minecraft.core.BlockPos ahead = net.minecraft.core.BlockPos.containing(nx, getY(), nz);
        horizontalCollision = !ahead.equals(blockPosition()) && !level().getBlockState(ahead).getCollisionShape(level(), ahead).toAabbs().isEmpty();
        if (horizontalCollision) {
            nx = getX();
            nz = getZ();
            v = new net.minecraft.world.phys.Vec3(0.0, v.y, 0.0);
        }
        if (v.y <= 0.0) {
            net.minecraft.core.BlockPos below = net.minecraft.core.BlockPos.containing(nx, ny - 1.0E-3, nz);
            if (!level().getBlockState(below).getCollisionShape(level(), below).toAabbs().isEmpty()) {
                ny = Math.max(ny, below.getY() + 1.0);
                verticalCollision = v.y < 0.0;
                v = new net.minecraft.world.phys.Vec3(v.x, 0.0, v.z);
                ground = true;
            }
        }
        setPos(nx, ny, nz);
        setOnGround(ground);
        double friction = ground ? 0.546 : 0.91;
        setDeltaMovement(v.x * friction, v.y * 0.98, v.z * friction);
    }
}
