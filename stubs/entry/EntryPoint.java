// Stand-in for Flutter's DartEntrypoint: the bundle path and the Dart function to run.
package entry;

public class EntryPoint {
    public final String bundlePath;
    public final String functionName;

    public EntryPoint(String bundlePath, String functionName) {
        this.bundlePath = bundlePath;
        this.functionName = functionName;
    }
}
