/*
 * Builds the tip and notice previews and prepares each, so it can be shown as returned.
 */
package dialogprovider

import android.app.Activity
import android.app.Dialog
import actions.DismissAction
import callbacks.DialogCallback
import dialogs.NoticeDialog
import guidedialogs.TipDialog

/** Builds the tip and notice dialog previews of the debug panel. */
object DialogProvider {
    /**
     * TipDialog receives the callback and dismiss action unchanged.
     */
    @JvmStatic
    fun createTipDialog(activity: Activity, callback: DialogCallback, dismiss: DismissAction): Dialog =
        TipDialog(activity, callback, dismiss).also { it.prepare() }

    /**
     * Takes no callback, because NoticeDialog passes no result handler and its buttons only close
     * it.
     */
    @JvmStatic
    fun createNoticeDialog(activity: Activity, dismiss: DismissAction): Dialog =
        NoticeDialog(activity, dismiss).also { it.prepare() }
}
