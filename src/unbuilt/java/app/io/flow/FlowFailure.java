/*
 * DataState variant that carries a Throwable as its error.
 */
package app.io.flow;

public final class FlowFailure extends DataState {
    public final Throwable error;

    public FlowFailure(Throwable th) {
        this.error = th;
    }
}
