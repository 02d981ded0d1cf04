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

        /** The new-user guide mask on screen (kept by the guide helpers). */
        var guideRef: java.lang.ref.WeakReference<app.guide2.GuideMaskView>?
            get() = app.util4.AppUtils.guideRef
            set(value) {
                app.util4.AppUtils.guideRef = value
            }

        /** The tip popup on screen (kept by the guide helpers); set to null to forget it. */
        var tipRef: java.lang.ref.WeakReference<android.widget.PopupWindow>?
            get() = app.util4.AppUtils.popupWindow?.let { java.lang.ref.WeakReference(it) }
            set(value) {
                app.util4.AppUtils.popupWindow = value?.get()
            }

        /** Takes the spotlight overlay off the screen. */
        @JvmStatic
        fun removeCallbacks() = app.util4.AppUtils.clearCallback()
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
