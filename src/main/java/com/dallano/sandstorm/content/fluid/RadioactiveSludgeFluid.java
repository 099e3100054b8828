package com.dallano.sandstorm.content.fluid;

import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.FluidState;

/**
 * Radioactive sludge: a still source and its flowing form, both registered in SandStormFluids.
 * The block that holds it is a RadioactiveSludgeBlock.
 */
public abstract class RadioactiveSludgeFluid extends FlowingFluid {

    @Override
    public Fluid getSource() {
        return SandStormFluids.RADIOACTIVE_SLUDGE;
    }

    @Override
    public Fluid getFlowing() {
        return SandStormFluids.FLOWING_RADIOACTIVE_SLUDGE;
    }

    public static class Source extends RadioactiveSludgeFluid {
        @Override
        public boolean isSource(FluidState state) {
            return true;
        }
    }

    public static class Flowing extends RadioactiveSludgeFluid {
        @Override
        public boolean isSource(FluidState state) {
            return false;
        }
    }
}
