package app.notify

import android.app.Dialog
import android.content.Context
import app.listeners.DismissCallback

/** A notice dialog whose closing is passed to [onDismissCallback] (ActionDismissListener kind 2). */
open class NotifyDialog(context: Context) : Dialog(context) {
    @JvmField
    var onDismissCallback: DismissCallback? = null

    companion object {
        /** Number of notice dialogs closed so far; [prepare] counts one before the callback runs. */
        @JvmField
        var closedCount = 0

        @JvmStatic
        fun prepare() {
            closedCount++
        }
    }
}
