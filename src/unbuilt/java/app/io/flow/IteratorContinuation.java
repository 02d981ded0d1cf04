/*
 * Continuation that keeps an iterator and a source across suspensions. On resume it records the
 * result, sets the top bit of stateBits, and calls the static method e of d_2 with two null
 * arguments and itself.
 */
package app.io.flow;

import java.io.Serializable;
import java.util.Iterator;

import app.context2.Continuation2;

import suspension.BaseContinuation;

public final class IteratorContinuation extends BaseContinuation {
    public Iterator iterator;
    public Object result;
    public Serializable source;
    public int stateBits;

    public IteratorContinuation(Continuation2 continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        stateBits |= Integer.MIN_VALUE;
        return com.bumptech.glide.d_2.e(null, null, this);
    }
}
