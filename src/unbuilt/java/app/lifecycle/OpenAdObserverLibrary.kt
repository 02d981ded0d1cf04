package app.lifecycle

// Not built (listed in /work/tools/stay-out.txt): first-commit lines of OpenAdObserver kept verbatim: its kind 0
// (a VisibilityTracker, library code nothing constructs) and the lines rewritten to the real library API.
object OpenAdObserverLibrary {
    // ---- original lines 14-14 ----
import app.collections.ListUtils
    // ---- original lines 19-19 ----
import config.AudioMonitor
    // ---- original lines 21-22 ----
import strings.StringUtils2
import tracker.ActivityTracker
    // ---- original lines 27-27 ----
// kind 0 tracks visibility on a VisibilityTracker, any other kind drives the app-open ad from an ActivityTracker
    // ---- original lines 33-40 ----
            0 -> {
                val tracker = target as VisibilityTracker
                if (event == Lifecycle.Event.ON_START) {
                    tracker.isVisible = true
                } else if (event == Lifecycle.Event.ON_STOP) {
                    tracker.isVisible = false
                }
            }
    // ---- original lines 42-42 ----
                val tracker = target as ActivityTracker
    // ---- original lines 46-46 ----
                            val activity = ListUtils.peek(tracker.startedActivities) as Activity
    // ---- original lines 51-51 ----
                                if (AudioMonitor.getInstance(activity).getIntValue() == AdType.OFF.ordinal) {
    // ---- original lines 91-91 ----
                                                && !StringUtils2.startsWith(name, "com.bytedance.sdk.openadsdk.activity", false)
    // ---- original lines 95-95 ----
                                                && (!StringUtils2.startsWith(name, "", false)
    // ---- original lines 102-102 ----
                                                showOpenAd = StringUtils2.startsWith(className, packageName, false)
    // ---- original lines 127-127 ----
                            ListUtils.peek(tracker.startedActivities) as Activity
}
