/*
 * DataState variant that holds a value together with an integer version.
 */
package app.io.flow;

public final class FlowSuccess extends DataState {
    public final Object value;
    public final int version;

    public FlowSuccess(Object value, int version) {
        this.value = value;
        this.version = version;
    }
}
