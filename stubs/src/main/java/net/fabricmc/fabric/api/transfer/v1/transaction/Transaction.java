// Stand-in for Fabric API: only what this mod calls.
package net.fabricmc.fabric.api.transfer.v1.transaction;

import java.util.ArrayList;
import java.util.List;

/**
 * An outer transaction: changes made inside it stand if it is committed; closing it without a
 * commit aborts it. Each participant undoes its own changes in its close callback.
 */
public final class Transaction implements TransactionContext, AutoCloseable {
    private final List<CloseCallback> callbacks = new ArrayList<>();
    private boolean committed;
    private boolean closed;

    private Transaction() {
    }

    public static Transaction openOuter() {
        return new Transaction();
    }

    @Override
    public void addCloseCallback(CloseCallback callback) {
        callbacks.add(callback);
    }

    public void commit() {
        committed = true;
        close();
    }

    @Override
    public void close() {
        if (closed) return;
        closed = true;
        Result result = new Result() {
            @Override
            public boolean wasAborted() {
                return !committed;
            }

            @Override
            public boolean wasCommitted() {
                return committed;
            }
        };
        for (CloseCallback callback : List.copyOf(callbacks)) {
            callback.onClose(this, result);
        }
    }
}
