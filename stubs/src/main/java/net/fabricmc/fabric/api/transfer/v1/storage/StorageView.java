// Stand-in for Fabric API: only what this mod calls.
package net.fabricmc.fabric.api.transfer.v1.storage;

import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;

public interface StorageView<T> {
    long extract(T resource, long maxAmount, TransactionContext transaction);

    boolean isResourceBlank();

    T getResource();

    long getAmount();

    long getCapacity();
}
