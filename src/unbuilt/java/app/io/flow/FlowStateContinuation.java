/*
 * Continuation for FileStore.readState that keeps two values across suspensions. On resume it
 * stores the result, sets the top bit of stateBits, and calls readState on the same store again,
 * passing itself.
 */
package app.io.flow;

import suspension.BaseContinuation;

public final class FlowStateContinuation extends BaseContinuation {
    public Object first;
    public Object second;
    public Object result;
    public final FileStore store;
    public int stateBits;

    public FlowStateContinuation(FileStore $this, BaseContinuation completion) {
        super(completion);
        this.store = $this;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        stateBits |= Integer.MIN_VALUE;
        return store.readState(this);
    }
}
