// Stand-in for Fabric API: only what this mod calls.
package net.fabricmc.fabric.api.transfer.v1.item;

import net.fabricmc.fabric.api.lookup.v1.block.BlockApiLookup;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.minecraft.core.Direction;
import net.minecraft.world.Container;

/** Item storages by side; any block entity that is a Container is wrapped as one. */
public final class ItemStorage {
    public static final BlockApiLookup<Storage<ItemVariant>, Direction> SIDED = BlockApiLookup.create();

    static {
        SIDED.registerFallback((be, side) -> be instanceof Container container ? ContainerStorage.of(container, side) : null);
    }

    private ItemStorage() {
    }
}
