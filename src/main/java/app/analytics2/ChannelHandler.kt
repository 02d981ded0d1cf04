package app.analytics2

import engine.FlutterEngineHost

/**
 * Handler of a message channel from the Dart analytics module; [kind] is the channel. The message is the
 * argument list; the reply goes back as a one-element list. Kinds 0..3 reach [AnalyticsBridge]
 * (isEnabled, initService, buildDeviceInfo, logFirebaseEvent); the ad and config channels (5..10) answer null.
 */
class ChannelHandler(@JvmField val kind: Int) : FlutterEngineHost.MessageHandler {
    override fun onMessage(message: Any?): Any? {
        val arg = ((message as? List<*>)?.firstOrNull() ?: message)?.toString() ?: ""
        return when (kind) {
            0 -> listOf(AnalyticsBridge.isEnabled(arg))
            1 -> { AnalyticsBridge.initService(arg); listOf(null) }
            2 -> listOf(AnalyticsBridge.buildDeviceInfo(arg))
            3 -> { AnalyticsBridge.logFirebaseEvent(arg); listOf(null) }
            else -> listOf(null)
        }
    }
}
