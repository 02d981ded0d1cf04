/*
 * Holds process-wide fields for the rating prompt, shared by every screen that uses it. The screen
 * is held through a WeakReference so it can still be collected. isUsable accepts only a non-null
 * screen that is neither finishing nor destroyed.
 */
package app.session

import android.app.Activity
import android.content.Context
import android.widget.Toast
import app.rating.AdManager
import java.lang.ref.WeakReference

/** State of the rating prompt across screens. */
object RatingSession {
    @JvmField var controller: AdManager.DialogController? = null
    @JvmField var lastShownAt = 0L
    @JvmField var activityRef: WeakReference<Activity>? = null
    @JvmField var pending = false

    @JvmStatic
    fun isUsable(activity: Activity?): Boolean =
        activity != null && !activity.isFinishing && !activity.isDestroyed

    @JvmStatic
    fun showMessage(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
