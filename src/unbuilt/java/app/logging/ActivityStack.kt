package app.logging

import android.app.Activity

/** The app's live activities, kept by ActivityLifecycleHandler kind 0 (created first, destroyed removed). */
class ActivityStack {

    /** Activities created and not yet destroyed, oldest first. */
    @JvmField
    val activities: ArrayList<Activity> = ArrayList()

    /** Set to skip the next booster action from the widget. */
    @JvmField
    var flag: Boolean = false

    /** Started and not yet stopped activities. */
    @JvmField
    var visibleCount: Int = 0

    /** The app came back from the background; the main screen reads and clears it. */
    @JvmField
    var returnedFromBackground: Boolean = false

    /** The last stop leaves the app (splash, wake screen or the lone main screen). */
    @JvmField
    var pendingExit: Boolean = false

    companion object {
        @JvmField
        @Volatile
        var current: ActivityStack? = null

        @JvmStatic
        fun getInstance(): ActivityStack = instance()
    }
}

// Lazily creates the shared stack, double-checked under the companion's lock.
fun ActivityStack.Companion.instance(): ActivityStack {
    var stack = ActivityStack.current
    if (stack == null) {
        synchronized(this) {
            stack = ActivityStack.current
            if (stack == null) {
                stack = ActivityStack()
                ActivityStack.current = stack
            }
        }
    }
    return stack!!
}
