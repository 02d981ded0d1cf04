/*
 * Continuation for FileStore.applyUpdate that holds two values and a store across suspensions. On
 * resume it saves the result, sets the top bit of stateBits and calls applyUpdate again with two
 * null arguments and itself.
 */
package app.io.flow;

import suspension.BaseContinuation;

public final class FlowPairContinuation extends BaseContinuation {
    public FileStore firstStore;
    public Object first;
    public Object second;
    public Object result;
    public final FileStore store;
    public int stateBits;

    public FlowPairContinuation(FileStore $this, BaseContinuation completion) {
        super(completion);
        this.store = $this;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        stateBits |= Integer.MIN_VALUE;
        return store.applyUpdate(null, null, this);
    }
}
