/*
 * Registers the source and flowing variants of two fluids in the built-in fluid registry when the
 * class initialises, and exposes each one as a constant. A reflective step runs first to reopen
 * the registry if its intrusive-holder map is absent. The four register calls then run in
 * declaration order. Calling the empty initialize method is enough to trigger this static setup,
 * which Java runs once per class.
 */
package com.dallano.sandstorm.content.fluid;

import com.dallano.sandstorm.core.SandStormMod;

import java.lang.reflect.Field;
import java.util.IdentityHashMap;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.material.FlowingFluid;

public class SandStormFluids {

    /**
     * Each constant holds the value returned by Registry.register, which is the fluid instance
     * passed in.
     */
    public static final FlowingFluid RADIOACTIVE_SLUDGE;
    public static final FlowingFluid FLOWING_RADIOACTIVE_SLUDGE;

    public static final FlowingFluid SYNAPTIC_FLUID;
    public static final FlowingFluid FLOWING_SYNAPTIC_FLUID;

    static {
        // Garante que a HashMap de unregisteredIntrusiveHolders exista e que
        // o registry não esteja frozen antes do register()
        ensureRegistryOpen();

        RADIOACTIVE_SLUDGE = Registry.register(
                BuiltInRegistries.FLUID,
                SandStormMod.id("radioactive_sludge"),
                new RadioactiveSludgeFluid.Source()
        );

        FLOWING_RADIOACTIVE_SLUDGE = Registry.register(
                BuiltInRegistries.FLUID,
                SandStormMod.id("flowing_radioactive_sludge"),
                new RadioactiveSludgeFluid.Flowing()
        );

        SYNAPTIC_FLUID = Registry.register(
                BuiltInRegistries.FLUID,
                SandStormMod.id("synaptic_fluid"),
                new SynapticFluid.Source()
        );

        FLOWING_SYNAPTIC_FLUID = Registry.register(
                BuiltInRegistries.FLUID,
                SandStormMod.id("flowing_synaptic_fluid"),
                new SynapticFluid.Flowing()
        );
    }

    /**
     * Reads the private unregisteredIntrusiveHolders field of the fluid registry by reflection.
     * Only when that field is null does it install an empty IdentityHashMap and clear the frozen
     * flag. A registry that already has the map is left exactly as it is, frozen or not.
     */
    private static void ensureRegistryOpen() {
        try {
            Field holdersField = MappedRegistry.class.getDeclaredField("unregisteredIntrusiveHolders");
            holdersField.setAccessible(true);
            var holdersValue = holdersField.get(BuiltInRegistries.FLUID);
            if (holdersValue == null) {
                holdersField.set(BuiltInRegistries.FLUID, new IdentityHashMap<>());
                // Also unfreeze
                Field frozenField = MappedRegistry.class.getDeclaredField("frozen");
                frozenField.setAccessible(true);
                frozenField.set(BuiltInRegistries.FLUID, false);
            }
        } catch (Exception ignored) {
            // Se falhar, assumimos que está tudo ok
        }
    }

    /**
     * Invoking this loads the class and runs the static block above on the first call only; later
     * calls do nothing.
     */
    public static void initialize() { }
}
