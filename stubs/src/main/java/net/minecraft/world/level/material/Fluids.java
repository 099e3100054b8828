// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Fluids {
    public static final Fluid EMPTY = Registry.register(BuiltInRegistries.FLUID, Identifier.withDefaultNamespace("empty"), new Fluid() {
        @Override
        public boolean isSource(FluidState state) {
            return false;
        }
    });
    public static final FlowingFluid WATER = register("water");
    public static final FlowingFluid LAVA = register("lava");

    private Fluids() {
    }

    /** A still fluid that is its own source and flowing form. */
    private static FlowingFluid register(String name) {
        return Registry.register(BuiltInRegistries.FLUID, Identifier.withDefaultNamespace(name), new FlowingFluid() {
            @Override
            public Fluid getSource() {
                return this;
            }

            @Override
            public Fluid getFlowing() {
                return this;
            }

            @Override
            public boolean isSource(FluidState state) {
                // Every state counts as a source here, unlike Minecraft, where the flowing water
                // and lava fluids are not sources.
                return true;
            }
        });
    }
}
