// Stand-in for Fabric API: only what this mod calls.
package net.fabricmc.fabric.api.transfer.v1.item;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.item.ItemStack;

/**
 * A container seen from one side: a worldly container shows only the slots of that face and
 * honours its place and take rules. Changes are undone when the transaction aborts.
 */
public final class ContainerStorage implements Storage<ItemVariant> {
    /**
     * Fabric's version lists one view per slot, empty slots included, and on insert also applies
     * the container's own canPlaceItem rule; this stub does neither.
     */
    private final Container container;
    private final Direction side;

    private ContainerStorage(Container container, Direction side) {
        this.container = container;
        this.side = side;
    }

    public static Storage<ItemVariant> of(Container container, Direction side) {
        return new ContainerStorage(container, side);
    }

    private int[] slots() {
        if (container instanceof WorldlyContainer worldly && side != null) {
            return worldly.getSlotsForFace(side);
        }
        int[] all = new int[container.getContainerSize()];
        for (int i = 0; i < all.length; i++) all[i] = i;
        return all;
    }

    private boolean canPlace(int slot, ItemStack stack) {
        return !(container instanceof WorldlyContainer worldly && side != null) || worldly.canPlaceItemThroughFace(slot, stack, side);
    }

    private boolean canTake(int slot, ItemStack stack) {
        return !(container instanceof WorldlyContainer worldly && side != null) || worldly.canTakeItemThroughFace(slot, stack, side);
    }

    /** Sets a slot now and restores its old stack if the transaction aborts. */
    private void setSlot(int slot, ItemStack stack, TransactionContext transaction) {
        ItemStack before = container.getItem(slot).copy();
        container.setItem(slot, stack);
        transaction.addCloseCallback((t, result) -> {
            if (result.wasAborted()) {
                container.setItem(slot, before);
            } else {
                container.setChanged();
            }
        });
    }

    @Override
    public long insert(ItemVariant resource, long maxAmount, TransactionContext transaction) {
        if (resource.isBlank() || maxAmount <= 0) return 0;
        long inserted = 0;
        ItemStack probe = resource.toStack(1);
        for (int pass = 0; pass < 2 && inserted < maxAmount; pass++) {
            for (int slot : slots()) {
                if (inserted >= maxAmount) break;
                ItemStack current = container.getItem(slot);
                boolean matching = pass == 0 ? resource.matches(current) : current.isEmpty();
                if (!matching || !canPlace(slot, probe)) continue;
                int limit = Math.min(container.getMaxStackSize(), probe.getMaxStackSize());
                int room = limit - current.getCount();
                int add = (int) Math.min(room, maxAmount - inserted);
                if (add > 0) {
                    // The new stack is built from the item alone, so any data components on the
                    // slot's stack are lost, whereas Fabric's item variants carry components.
                    setSlot(slot, resource.toStack(current.getCount() + add), transaction);
                    inserted += add;
                }
            }
        }
        return inserted;
    }

    @Override
    public long extract(ItemVariant resource, long maxAmount, TransactionContext transaction) {
        long extracted = 0;
        for (int slot : slots()) {
            if (extracted >= maxAmount) break;
            ItemStack current = container.getItem(slot);
            if (!resource.matches(current) || !canTake(slot, current)) continue;
            int take = (int) Math.min(current.getCount(), maxAmount - extracted);
            setSlot(slot, resource.toStack(current.getCount() - take), transaction);
            extracted += take;
        }
        return extracted;
    }

    @Override
    public Iterator<StorageView<ItemVariant>> iterator() {
        List<StorageView<ItemVariant>> views = new ArrayList<>();
        for (int slot : slots()) {
            ItemStack current = container.getItem(slot);
            if (current.isEmpty()) continue;
            ItemVariant variant = ItemVariant.of(current);
            views.add(new StorageView<>() {
                @Override
                public long extract(ItemVariant resource, long maxAmount, TransactionContext transaction) {
                    // This takes from any matching slot of the container, not just this view's
                    // slot as Fabric's slot views do.
                    return ContainerStorage.this.extract(resource, maxAmount, transaction);
                }

                @Override
                public boolean isResourceBlank() {
                    return container.getItem(slot).isEmpty();
                }

                @Override
                public ItemVariant getResource() {
                    return variant;
                }

                @Override
                public long getAmount() {
                    return container.getItem(slot).getCount();
                }

                @Override
                public long getCapacity() {
                    // This ignores the item's own stack limit, which Fabric's slot capacity also
                    // applies.
                    return container.getMaxStackSize();
                }
            });
        }
        return views.iterator();
    }
}
