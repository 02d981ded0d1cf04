package analytics

/** Tells the analytics side (the Dart module) which screen was opened and whether it was restored. */
interface ScreenTracker {
    fun webData(screenName: String, restored: Boolean, callback: Any?)
}
