// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

/** Walks the mob one step toward the wanted position: speed modifier times MOVEMENT_SPEED per tick, facing the way it goes. */
public class MoveControl {
    protected final Mob mob;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;
    protected double speedModifier;
    protected Operation operation = Operation.WAIT;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }

    public boolean hasWanted() {
        return operation == Operation.MOVE_TO;
    }

    public void setWantedPosition(double x, double y, double z, double speedModifier) {
        this.wantedX = x;
        this.wantedY = y;
        this.wantedZ = z;
        this.speedModifier = speedModifier;
        this.operation = Operation.MOVE_TO;
    }

    public void tick() {
        if (operation != Operation.MOVE_TO) {
            return;
        }
        operation = Operation.WAIT;
        double dx = wantedX - mob.getX();
        double dz = wantedZ - mob.getZ();
        double dist = Math.sqrt(dx * dx + dz * dz);
        if (dist < 1.0E-4) {
            return;
        }
        double step = Math.min(dist, speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED));
        Vec3 motion = mob.getDeltaMovement();
        // Sets motion directly; Minecraft's sets the mob's speed for travel and jumps toward
        // higher targets.
        mob.setDeltaMovement(dx / dist * step, motion.y, dz / dist * step);
        // Snaps fully; Minecraft's turns at most 90 degrees a tick.
        mob.setYRot((float) (Mth.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0F);
    }

    public enum Operation {
        WAIT,
        MOVE_TO
    }
}
