package runnables

import app.analytics2.AdCallback

/** Posted task; [kind] 14: sends [method] with [data] on the analytics channel [channel]. */
class TaggedRunnable(
    @JvmField val channel: AdCallback,
    @JvmField val method: String,
    @JvmField val data: String,
    @JvmField val kind: Int
) : Runnable {
    override fun run() {
        if (kind == 14) channel.invokeMethod(method, data, null)
    }
}
