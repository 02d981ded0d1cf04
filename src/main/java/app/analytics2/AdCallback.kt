package app.analytics2

import analytics.ScreenTracker
import android.os.Handler
import android.os.Looper
import engine.FlutterEngineHost

/**
 * The method channel from the app to the Dart analytics module, on [dartRunner]. Calls are posted on
 * [handler] (the main thread) by their senders.
 */
class AdCallback(@JvmField val dartRunner: FlutterEngineHost.DartRunner) : ScreenTracker {
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    /** Sends [method] with [arguments] to Dart; [callback] would get Dart's answer (none comes without a Dart side). */
    /** The same call as [invokeMethod] (the preview fragments' name for it). */
    fun send(method: String, arguments: Any?, callback: Any?) = invokeMethod(method, arguments, callback)

    fun invokeMethod(method: String, arguments: Any?, callback: Any?) {
        dartRunner.invokeMethod(method, arguments)
    }

    override fun webData(screenName: String, restored: Boolean, callback: Any?) {
        invokeMethod("webData", listOf(screenName, restored), callback)
    }
}
