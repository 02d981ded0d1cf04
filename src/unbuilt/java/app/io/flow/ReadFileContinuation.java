/*
 * Continuation for FileStore.readFromFile that keeps a FileInputStream and a store across
 * suspensions. On resume it saves the result, sets the top bit of stateBits and calls readFromFile
 * on the same store again, passing itself as the continuation.
 */
package app.io.flow;

import java.io.FileInputStream;

import suspension.BaseContinuation;

public final class ReadFileContinuation extends BaseContinuation {
    public FileStore cachedStore;
    public FileInputStream inputStream;
    public Object result;
    public final FileStore store;
    public int stateBits;

    public ReadFileContinuation(FileStore fileStore, BaseContinuation continuation) {
        super(continuation);
        this.store = fileStore;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.stateBits |= Integer.MIN_VALUE;
        return this.store.readFromFile(this);
    }
}
