// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.item.context;

import net.minecraft.core.Direction;

public class BlockPlaceContext extends UseOnContext {
    public BlockPlaceContext(UseOnContext context) {
        super(context.getPlayer(), context.getHand(), context.getHitResult());
    }

    /** The axis direction closest to where the player looks. */
    public Direction getNearestLookingDirection() {
        double yaw = Math.toRadians(getPlayer().getYRot());
        double pitch = Math.toRadians(getPlayer().getXRot());
        return Direction.getNearest(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public Direction getHorizontalDirection() {
        return getPlayer().getDirection();
    }
}
