package adapters

import android.app.Activity
import java.lang.ref.WeakReference

/** Keeps the screen the ad adapters work for (registered once per process by the first started screen). */
class AdAdapter {
    @JvmField
    var activityRef: WeakReference<Activity>? = null

    fun register(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    companion object {
        @JvmField
        val holder = AdAdapter()
    }
}
