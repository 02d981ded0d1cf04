package app.lifecycle

/** Whether the process is in the foreground, kept by OpenAdObserver kind 0 (started/stopped events). */
class VisibilityTracker {
    @JvmField
    var isVisible: Boolean = false
}
