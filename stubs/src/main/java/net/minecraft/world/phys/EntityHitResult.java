// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

public class EntityHitResult extends HitResult {
    private final Entity entity;
    private final Vec3 location;

    public EntityHitResult(Entity entity, Vec3 location) {
        this.entity = entity;
        this.location = location;
    }

    public Entity getEntity() {
        return entity;
    }

    /**
     * Only here in this stub; in Minecraft, HitResult itself holds the location and getLocation.
     */
    public Vec3 getLocation() {
        return location;
    }

    @Override
    public Type getType() {
        return Type.ENTITY;
    }
}
