// Stand-in for Fabric API: only what this mod calls.
package net.fabricmc.fabric.api.transfer.v1.transaction;

public interface TransactionContext {
    void addCloseCallback(CloseCallback callback);

    /** 0 for an outer transaction. */
    int nestingDepth();

    TransactionContext getOpenTransaction(int nestingDepth);

    interface Result {
        boolean wasAborted();

        boolean wasCommitted();
    }

    @FunctionalInterface
    interface CloseCallback {
        void onClose(TransactionContext transaction, Result result);
    }
}
