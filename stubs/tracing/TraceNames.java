// Stand-in for Flutter's TraceSection name helper: trace section names are cut to the 127 characters android.os.Trace allows.
package tracing;

public final class TraceNames {
    private TraceNames() {
    }

    public static String sectionName(String name) {
        return name.length() < 124 ? name : name.substring(0, 124) + "...";
    }
}
