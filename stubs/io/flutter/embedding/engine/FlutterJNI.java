// Stand-in for Flutter's FlutterJNI: there is no Dart VM here; a request to run a Dart bundle is only kept in memory (runs) so a test can read it.
package io.flutter.embedding.engine;

import android.content.res.AssetManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FlutterJNI {
    /** One request to run a bundle: path, entry function, library URI and the engine arguments. */
    public static final class Run {
        public final String bundlePath;
        public final String entrypoint;
        public final String libraryUri;
        public final List<String> args;

        Run(String bundlePath, String entrypoint, String libraryUri, List<String> args) {
            this.bundlePath = bundlePath;
            this.entrypoint = entrypoint;
            this.libraryUri = libraryUri;
            this.args = args;
        }
    }

    public static final List<Run> runs = Collections.synchronizedList(new ArrayList<>());

    public void runBundleAndSnapshotFromLibrary(String bundlePath, String entrypointFunctionName,
            String pathToEntrypointFunction, AssetManager assetManager, List<String> entrypointArgs) {
        runs.add(new Run(bundlePath, entrypointFunctionName, pathToEntrypointFunction,
                entrypointArgs == null ? new ArrayList<>() : new ArrayList<>(entrypointArgs)));
    }
}
