package app.notify

import android.app.Activity
import android.content.Context
import android.widget.Toast
import java.lang.ref.WeakReference

/**
 * App-wide foreground state kept by ActivityLifecycleHandler kind 0 (current activity, started count,
 * background flag) plus the pending toast shown on the next resumed screen and the rating-dialog count.
 */
object AdManager {
    /** Rating dialogs created so far (reset by the media DispatchRunnable kind 2). */
    @JvmField
    var count: Int = 0

    @JvmField
    var inOpenLoadingPage: Boolean = false

    @JvmField
    var currActivityRef: WeakReference<Activity>? = null

    @JvmField
    var isInBackground: Boolean = false

    /** Started minus stopped activities (stops caused by a configuration change are not counted). */
    @JvmField
    var startedCount: Int = 0

    @JvmField
    var configChangeOffset: Int = 0

    @JvmField
    var pendingToast: Boolean = false

    @JvmField
    var toastMessage: String? = null

    @JvmField
    var pendingPrompt: Boolean = false

    @JvmField
    var lastPromptTime: Long = 0L

    @JvmStatic
    fun canShowToast(activity: Activity): Boolean = !activity.isFinishing && !activity.isDestroyed

    @JvmStatic
    fun canShowPrompt(activity: Activity): Boolean = !activity.isFinishing && !activity.isDestroyed

    /** Shows [message] now, or on the next resumed screen when the app is in the background. */
    @JvmStatic
    fun showMessage(context: Context, message: String) {
        if (isInBackground) {
            toastMessage = message
            pendingToast = true
        } else {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }
}
