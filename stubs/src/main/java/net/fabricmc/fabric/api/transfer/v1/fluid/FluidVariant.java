// Stand-in for Fabric API: only what this mod calls.
package net.fabricmc.fabric.api.transfer.v1.fluid;

import net.minecraft.world.level.material.Fluid;

/** A fluid without an amount. */
public record FluidVariant(Fluid fluid) {
    public static FluidVariant of(Fluid fluid) {
        return new FluidVariant(fluid);
    }

    public boolean isOf(Fluid other) {
        return fluid == other;
    }
}
