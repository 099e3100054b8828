// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** An experience orb worth a number of experience points. */
public class ExperienceOrb extends Entity {
    private final int value;

    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        super(EntityType.EXPERIENCE_ORB, level);
        setPos(x, y, z);
        this.value = value;
    }

    /** Drops an orb worth the amount at the position. */
    public static void award(net.minecraft.server.level.ServerLevel level, net.minecraft.world.phys.Vec3 pos, int amount) {
        level.addFreshEntity(new ExperienceOrb(level, pos.x, pos.y, pos.z, amount));
    }

    public int getValue() {
        return value;
    }
}
