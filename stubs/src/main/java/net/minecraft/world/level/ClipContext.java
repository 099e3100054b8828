// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final Block block;
    private final Fluid fluid;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
    }

    public Vec3 getFrom() {
        return from;
    }

    public Vec3 getTo() {
        return to;
    }

    public Block block() {
        return block;
    }

    public Fluid fluid() {
        return fluid;
    }

    public enum Block {
        COLLIDER,
        OUTLINE,
        VISUAL
    }

    public enum Fluid {
        NONE,
        SOURCE_ONLY,
        ANY
    }
}
