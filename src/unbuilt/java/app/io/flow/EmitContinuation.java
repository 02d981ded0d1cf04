/*
 * Continuation for a suspending emit on a FlowEmitter. On resume it records the result, sets the
 * top bit of stateBits, and calls emit on the same collector again with a null value and itself.
 */
package app.io.flow;

import flow.FlowEmitter;

import app.context2.Continuation2;

import suspension.BaseContinuation;

public final class EmitContinuation extends BaseContinuation {
    public final FlowEmitter collector;
    public Object result;
    public int stateBits;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }

    public EmitContinuation(FlowEmitter collector, Continuation2 completion) {
        super(completion);
        this.collector = collector;
    }
}
