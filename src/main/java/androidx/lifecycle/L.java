package androidx.lifecycle;

/** The app's handle on the process lifecycle: {@code L.i} is the process's lifecycle owner. */
public final class L {
    public static final LifecycleOwner i = ProcessLifecycleOwner.get();

    private L() {
    }
}
