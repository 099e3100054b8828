// Stand-in for Fabric API: only what this mod calls.
package net.fabricmc.fabric.api.transfer.v1.transaction.base;

import java.util.IdentityHashMap;
import java.util.Map;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;

/**
 * Takes a snapshot of its state at the first change in a transaction and restores it if the
 * transaction aborts. A nested commit hands the snapshot on to the outer transaction, so only the
 * outer commit is final.
 */
public abstract class SnapshotParticipant<T> {
    private final Map<TransactionContext, T> snapshots = new IdentityHashMap<>();

    protected abstract T createSnapshot();

    protected abstract void readSnapshot(T snapshot);

    protected void onFinalCommit() {
    }

    public void updateSnapshots(TransactionContext transaction) {
        if (snapshots.containsKey(transaction)) return;
        snapshots.put(transaction, createSnapshot());
        transaction.addCloseCallback(this::onClose);
    }

    private void onClose(TransactionContext transaction, TransactionContext.Result result) {
        T snapshot = snapshots.remove(transaction);
        if (result.wasAborted()) {
            readSnapshot(snapshot);
        } else if (transaction.nestingDepth() > 0) {
            TransactionContext outer = transaction.getOpenTransaction(transaction.nestingDepth() - 1);
            if (!snapshots.containsKey(outer)) {
                snapshots.put(outer, snapshot);
                outer.addCloseCallback(this::onClose);
            }
        } else {
            onFinalCommit();
        }
    }
}
