/*
 * Continuation for FileStore.loadState. On resume it keeps the incoming result in value, since it
 * has no separate result field, then sets the top bit of stateBits and calls loadState on the
 * owner with itself.
 */
package app.io.flow;

import suspension.BaseContinuation;

public final class LoadStateContinuation extends BaseContinuation {
    public FileStore store;
    public Object value;
    public final FileStore owner;
    public int stateBits;

    public LoadStateContinuation(FileStore fileStore, BaseContinuation completion) {
        super(completion);
        this.owner = fileStore;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.value = value;
        stateBits |= Integer.MIN_VALUE;
        return owner.loadState(this);
    }
}
