/*
 * Continuation for FileStore.runInitializers that keeps an iterator, the current item, a source, a
 * scope and a value across suspensions. On resume it records the result, sets the top bit of
 * stateBits and calls runInitializers on the owning store, passing itself as the continuation.
 */
package app.io.flow;

import java.io.Serializable;
import java.util.Iterator;

import suspension.BaseContinuation;

public final class FlowCollectContinuation extends BaseContinuation {
    public FileStore store;
    public Object value;
    public Serializable source;
    public Object current;
    public InitScope flow;
    public Iterator iterator;
    public Object result;
    public final FileStore this$0;
    public int stateBits;

    public FlowCollectContinuation(FileStore $receiver, BaseContinuation completion) {
        super(completion);
        this.this$0 = $receiver;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.stateBits |= Integer.MIN_VALUE;
        return this.this$0.runInitializers(this);
    }
}
