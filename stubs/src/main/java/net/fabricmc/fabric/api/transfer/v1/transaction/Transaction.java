// Stand-in for Fabric API: only what this mod calls.
package net.fabricmc.fabric.api.transfer.v1.transaction;

import java.util.ArrayList;
import java.util.List;

/**
 * A transaction: changes made inside it stand if it is committed; closing it without a commit
 * aborts it. Each participant undoes its own changes in its close callback, called last-to-first.
 * A nested transaction's commit stands only if its outer transaction commits too.
 */
public final class Transaction implements TransactionContext, AutoCloseable {
    private final Transaction outer;
    private final List<CloseCallback> callbacks = new ArrayList<>();
    private boolean committed;
    private boolean closed;

    private Transaction(Transaction outer) {
        this.outer = outer;
    }

    public static Transaction openOuter() {
        return new Transaction(null);
    }

    public Transaction openNested() {
        return new Transaction(this);
    }

    @Override
    public void addCloseCallback(CloseCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public int nestingDepth() {
        return outer == null ? 0 : outer.nestingDepth() + 1;
    }

    @Override
    public TransactionContext getOpenTransaction(int nestingDepth) {
        if (nestingDepth < 0 || nestingDepth > nestingDepth()) throw new IllegalArgumentException("No open transaction at depth " + nestingDepth);
        return nestingDepth == nestingDepth() ? this : outer.getOpenTransaction(nestingDepth);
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
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            callbacks.get(i).onClose(this, result);
        }
    }
}
