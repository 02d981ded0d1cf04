package calls

import app.analytics2.AdCallback

/**
 * One message to the analytics channel: [name] with the arguments given to [enqueue], sent through
 * [session] (the channel to the Dart module). [codec]/[taskQueue] are the channel's codec and queue (defaults).
 */
class ScreenEventCall(
    val session: Any?,
    val name: String,
    val codec: Any?,
    val taskQueue: Any?,
    val kind: Int,
) {
    fun enqueue(arguments: Any?, reply: Any?) {
        (session as? AdCallback)?.invokeMethod(name, arguments, reply)
    }
}
