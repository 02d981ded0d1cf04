package app.dispatch

import android.app.Activity
import app.lifecycle2.ActivityLifecycleTracker

/**
 * Runs a check on [target] a moment after [activity] came up, chosen by [kind].
 * 25: the equalizer page's guide was refused (see above).
 * 28: the activity tracker's resumed activity becomes the top of its started list (the app-open ad
 * observer reads the top), and the pending check is cleared.
 */
class DelayedActivityCheck(val kind: Int, val target: Any?, val activity: Activity) : Runnable {

    override fun run() {
        when (kind) {
            // 25: the equalizer page's guide was not shown; give the page its controls back.
            25 -> if (!activity.isFinishing && !activity.isDestroyed) {
                (target as app.audio2.BoosterFragment).enableControls()
            }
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
