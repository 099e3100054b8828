// Stand-in for Fabric API: only what this mod calls.
package net.fabricmc.fabric.api.transfer.v1.storage;

import java.util.function.Predicate;

import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;

public final class StorageUtil {
    private StorageUtil() {
    }

    /**
     * Moves up to maxAmount of the resources that pass the filter from one storage to the other,
     * each resource only as far as both sides agree; returns the amount moved. A null transaction
     * makes the move its own committed transaction.
     */
    public static <T> long move(Storage<T> from, Storage<T> to, Predicate<T> filter, long maxAmount, TransactionContext transaction) {
        if (from == null || to == null) return 0;
        try (Transaction own = Transaction.openOuter()) {
            TransactionContext tx = transaction != null ? transaction : own;
            long moved = 0;
            for (StorageView<T> view : from) {
                if (moved >= maxAmount) break;
                if (view.isResourceBlank()) continue;
                T resource = view.getResource();
                if (!filter.test(resource)) continue;
                long canExtract = view.getAmount();
                long accepted = simulateInsert(to, resource, Math.min(canExtract, maxAmount - moved));
                if (accepted <= 0) continue;
                long extracted = from.extract(resource, accepted, tx);
                long inserted = to.insert(resource, extracted, tx);
                moved += inserted;
            }
            if (transaction == null) own.commit();
            return moved;
        }
    }

    private static <T> long simulateInsert(Storage<T> to, T resource, long amount) {
        try (Transaction simulation = Transaction.openOuter()) {
            return to.insert(resource, amount, simulation);
        }
    }
}
