/*
 * Keeps one shared dialog state for the app. enqueue collects requests keyed by priority for
 * CallbackHandler, and showDialog records the activity and dialog through weak references. dismiss
 * clears those references and closes a showing dialog. When a request is parked and dismissed is
 * set, dismiss also runs that request with true. All state lives in this object, and the handler
 * runs on the main looper.
 */
package app.audio

import android.app.Activity
import android.os.Looper
import sheet.ManagedDialog
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

object DialogManager {
    @JvmField var activityRef: WeakReference<Activity>? = null
    @JvmField var dialogRef: WeakReference<ManagedDialog>? = null
    @JvmField val handler = CallbackHandler(Looper.getMainLooper())
    /**
     * A second enqueue with the same key replaces the earlier callback, which is then never
     * called.
     */
    @JvmField val callbacks = ConcurrentHashMap<Int, Function1<Boolean, Any?>>()
    @JvmField var pendingCallback: Function1<Boolean, Any?>? = null
    @JvmField var dismissed = false
    @JvmField val sentinel = DismissListener()

    @JvmStatic
    fun enqueue(activity: Activity, key: Int, callback: Function1<Boolean, Any?>) {
        // Requests made after a dialog has won, or for a finishing or destroyed activity, are
        // answered false at once.
        if (dismissed || activity.isFinishing || activity.isDestroyed) {
            callback(false)
        } else {
            // Removing the pending message and reposting it restarts the 200 ms window, so
            // requests that arrive close together are decided together.
            handler.removeCallbacksAndMessages(null)
            callbacks[key] = callback
            handler.sendEmptyMessageDelayed(9846, 200L)
        }
    }

    @JvmStatic
    fun cancelPending() {
        // The field is cleared before the call, so the parked request runs at most once from here.
        pendingCallback?.let {
            pendingCallback = null
            it(false)
        }
    }

    @JvmStatic
    fun dismiss(activity: Activity? = null, delay: Boolean = false) {
        // A caller that passes an activity only dismisses when it is the activity recorded by
        // showDialog; null skips this check.
        if (activity != null && activity != activityRef?.get()) return
        activityRef?.clear()
        activityRef = null
        val dlg = dialogRef?.get()
        if (dlg?.isShowing == true) {
            dialogRef?.get()?.dismiss()
        }
        dialogRef = null
        // With nothing parked, dismissed takes the delay flag; with a parked request and dismissed
        // set, that request is cleared and run with true, and dismissed stays set.
        if (pendingCallback == null) {
            dismissed = delay
        } else if (dismissed) {
            pendingCallback?.let {
                pendingCallback = null
                it(true)
            }
        }
    }

    /** [dismiss] for the dialog of queue [key] (the settings screen closes its queue this way). */
    @JvmStatic
    fun dismiss(key: Int, activity: Activity?, delay: Boolean) = dismiss(activity, delay)

    /** Name some callers use for [dismiss] with a mask. */
    @JvmStatic
    fun post(mask: Int, activity: Activity?, delay: Boolean) = dismiss(mask, activity, delay)

    /** The same as [showDialog]. */
    @JvmStatic
    fun show(activity: Activity, dialog: ManagedDialog) = showDialog(activity, dialog)

    @JvmStatic
    fun showDialog(activity: Activity, dialog: ManagedDialog) {
        // Weak references let the activity and dialog be collected without this object keeping
        // them alive.
        activityRef = WeakReference(activity)
        dialogRef = WeakReference(dialog)
        // A failing show is caught here, so the references set above stay in place even if the
        // dialog did not appear.
        try {
            dialog.show()
        } catch (e: Exception) {
            android.support.v4.media.session.p_2.E(com.bumptech.glide.c_2.i("", ""), e)
        }
    }
}
