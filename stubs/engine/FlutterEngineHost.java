// Stand-in for the Flutter engine (FlutterEngine and its DartExecutor, under the names the app uses): no Dart code runs.
// Method calls the app sends to Dart are kept in memory (DartRunner.calls) so a test can read them; message handlers the
// app registers on a channel are kept (DartRunner.handlers) and a test can drive one with DartRunner.send(channel, message).
package engine;

import android.content.Context;
import android.content.res.AssetManager;

import io.flutter.embedding.engine.FlutterJNI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FlutterEngineHost {
    /** Handles a message that Dart sends on a channel; returns the reply. */
    public interface MessageHandler {
        Object onMessage(Object message);
    }

    /** One method call sent to Dart. */
    public static final class Call {
        public final String method;
        public final Object arguments;

        Call(String method, Object arguments) {
            this.method = method;
            this.arguments = arguments;
        }

        @Override
        public String toString() {
            return method + " " + arguments;
        }
    }

    /** The Dart executor: runs the bundle once, carries the channels. */
    public static class DartRunner {
        public static final List<Call> calls = Collections.synchronizedList(new ArrayList<>());

        public boolean isRunning;
        public final Object jni = new FlutterJNI();
        public final Object assets;
        public final Map<String, MessageHandler> handlers = Collections.synchronizedMap(new LinkedHashMap<>());

        DartRunner(Context context) {
            AssetManager manager = context.getAssets();
            this.assets = manager;
        }

        public void invokeMethod(String method, Object arguments) {
            calls.add(new Call(method, arguments));
        }

        public void setMessageHandler(String channel, MessageHandler handler) {
            if (handler == null) handlers.remove(channel);
            else handlers.put(channel, handler);
        }

        /** What Dart would do: sends [message] on [channel]; returns the handler's reply (null without a handler). */
        public Object send(String channel, Object message) {
            MessageHandler handler = handlers.get(channel);
            return handler == null ? null : handler.onMessage(message);
        }
    }

    public final DartRunner dartRunner;

    public FlutterEngineHost(Context context) {
        this.dartRunner = new DartRunner(context);
    }
}
