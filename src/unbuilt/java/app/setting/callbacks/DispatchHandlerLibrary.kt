package app.setting.callbacks

import android.os.Handler
import android.os.Looper
import android.os.Message
import app.queue.PendingQueue
import app.session.SessionUpdateTask
import app.views.ViewFinder
import coroutines.CoroutineLauncher
import app.context2.i_2

/**
 * Library kinds of the merged [DispatchHandler], kept unchanged out of the build (see stay-out.txt):
 * kind 2 is the Firebase sessions client's update handler, kind 5 LocalBroadcastManager's pending
 * broadcast handler; both read library internals this build does not have, and no app code builds them.
 */
class DispatchHandlerLibrary(val target: Any?, val kind: Int) : Handler(Looper.getMainLooper()) {

    constructor(context: i_2) : this(context, 2) {
    }

    override fun handleMessage(msg: Message) {
        when (kind) {
            2 -> {
                if (msg.what == 3) {
                    val extra = msg.data?.getString("SessionUpdateExtra").orEmpty()
                    val context = target as i_2
                    CoroutineLauncher.launch(CoroutineLauncher.scopeOf(context), null, SessionUpdateTask(extra, null), 3)
                } else {
                    msg.toString()
                    super.handleMessage(msg)
                }
            }
            5 -> {
                if (msg.what == 1) {
                    val queue = target as PendingQueue
                    var size: Int
                    var records: Array<ViewFinder?>
                    do {
                        synchronized(queue.lock) {
                            size = queue.pending.size
                            if (size <= 0) {
                                return
                            }
                            records = arrayOfNulls(size)
                            queue.pending.toArray(records)
                            queue.pending.clear()
                        }
                    } while (size <= 0)
                    records[0]
                    throw NullPointerException()
                } else {
                    super.handleMessage(msg)
                }
            }
        }
    }
}
