// Stand-in for Fabric API: only what this mod calls.
package net.fabricmc.fabric.api.transfer.v1.storage;

import java.util.Iterator;

import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;

public interface Storage<T> extends Iterable<StorageView<T>> {
    long insert(T resource, long maxAmount, TransactionContext transaction);

    long extract(T resource, long maxAmount, TransactionContext transaction);

    @Override
    Iterator<StorageView<T>> iterator();

    default boolean supportsInsertion() {
        return true;
    }

    default boolean supportsExtraction() {
        return true;
    }
}
