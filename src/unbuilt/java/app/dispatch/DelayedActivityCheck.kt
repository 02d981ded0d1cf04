package app.dispatch

import android.app.Activity
import app.lifecycle2.ActivityLifecycleTracker

/**
 * Runs a check on [target] a moment after [activity] came up, chosen by [kind].
 * 28: the activity tracker's resumed activity becomes the top of its started list (the app-open ad
 * observer reads the top), and the pending check is cleared.
 */
class DelayedActivityCheck(val kind: Int, val target: Any?, val activity: Activity) : Runnable {

    override fun run() {
        when (kind) {
            28 -> {
                val tracker = target as ActivityLifecycleTracker
                val started = tracker.startedActivities
                if (started.remove(activity)) {
                    started.add(activity)
                }
                if (tracker.pendingCheck === this) {
                    tracker.pendingCheck = null
                }
            }
        }
    }
}
