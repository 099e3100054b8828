// Stand-in for Fabric API: only what this mod calls.
package net.fabricmc.fabric.api.transfer.v1.fluid;

import net.fabricmc.fabric.api.lookup.v1.block.BlockApiLookup;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.minecraft.core.Direction;

/** Fluid storages by side, as block entities register them. */
public final class FluidStorage {
    public static final BlockApiLookup<Storage<FluidVariant>, Direction> SIDED = BlockApiLookup.create();

    private FluidStorage() {
    }
}
