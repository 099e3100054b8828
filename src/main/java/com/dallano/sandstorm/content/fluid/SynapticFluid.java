package com.dallano.sandstorm.content.fluid;

import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.FluidState;

/**
 * Synaptic fluid: a still source and its flowing form, both registered in SandStormFluids. The
 * block that holds it is a SynapticFluidBlock.
 */
public abstract class SynapticFluid extends FlowingFluid {

    @Override
    public Fluid getSource() {
        return SandStormFluids.SYNAPTIC_FLUID;
    }

    @Override
    public Fluid getFlowing() {
        return SandStormFluids.FLOWING_SYNAPTIC_FLUID;
    }

    public static class Source extends SynapticFluid {
        @Override
        public boolean isSource(FluidState state) {
            return true;
        }
    }

    public static class Flowing extends SynapticFluid {
        @Override
        public boolean isSource(FluidState state) {
            return false;
        }
    }
}
