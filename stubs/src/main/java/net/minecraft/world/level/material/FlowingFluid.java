// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level.material;

public abstract class FlowingFluid extends Fluid {
    public abstract Fluid getSource();

    public abstract Fluid getFlowing();
}
