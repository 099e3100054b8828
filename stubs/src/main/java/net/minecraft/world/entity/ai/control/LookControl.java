// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/** Turns the mob's head toward what it was told to look at. */
public class LookControl {
    protected final Mob mob;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    public void setLookAt(Entity entity, float yMaxRotSpeed, float xMaxRotAngle) {
        setLookAt(entity.getX(), entity.getY(), entity.getZ());
    }

    public void setLookAt(double x, double y, double z) {
        double dx = x - mob.getX();
        double dz = z - mob.getZ();
        if (dx * dx + dz * dz > 1.0E-7) {
            mob.yHeadRot = (float) (Mth.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0F;
        }
    }
}
