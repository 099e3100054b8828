// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level.material;

public abstract class Fluid {
    private FluidState defaultState;

    public abstract boolean isSource(FluidState state);

    public final FluidState defaultFluidState() {
        if (defaultState == null) {
            defaultState = new FluidState(this);
        }
        return defaultState;
    }
}
