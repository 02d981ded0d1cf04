/*
 * Continuation for FileStore.handleMessage that keeps a DeferredResult, a store and a value across
 * suspensions. On resume it records the result, sets the top bit of stateBits and calls the static
 * handleMessage with the owning store, a null second argument and itself.
 */
package app.io.flow;

import coroutines.DeferredResult;

import suspension.BaseContinuation;

public final class FlowMapContinuation extends BaseContinuation {
    public final FileStore owner;
    public DeferredResult deferred;
    public FileStore store;
    public Object value;
    public Object result;
    public int stateBits;

    public FlowMapContinuation(FileStore $receiver, BaseContinuation completion) {
        super(completion);
        this.owner = $receiver;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.stateBits |= Integer.MIN_VALUE;
        return FileStore.handleMessage(this.owner, null, this);
    }
}
