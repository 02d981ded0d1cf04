/*
 * Continuation for FileStore.writeToFile that keeps the target File, two FileOutputStreams and a
 * store across suspensions. On resume it saves the result, sets the top bit of stateBits and calls
 * writeToFile on the same store with a null first argument and itself.
 */
package app.io.flow;

import java.io.File;
import java.io.FileOutputStream;

import suspension.BaseContinuation;

public final class WriteFileContinuation extends BaseContinuation {
    public FileStore cachedStore;
    public File outputFile;
    public FileOutputStream outputStream;
    public FileOutputStream backupStream;
    public Object result;
    public final FileStore store;
    public int stateBits;

    public WriteFileContinuation(FileStore fileStore, BaseContinuation continuation) {
        super(continuation);
        this.store = fileStore;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        stateBits |= Integer.MIN_VALUE;
        return store.writeToFile(null, this);
    }
}
