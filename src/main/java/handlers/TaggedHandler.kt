package handlers

import engine.FlutterEngineHost

/** Channel handler; [kind] 29: the plugin's first (host API setup) channel, which only acknowledges. */
class TaggedHandler(@JvmField val kind: Int) : FlutterEngineHost.MessageHandler {
    override fun onMessage(message: Any?): Any? = listOf(null)
}
