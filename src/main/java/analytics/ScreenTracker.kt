package analytics

/** Tells the analytics side (the Dart module) which screen was opened and whether it was restored. */
interface ScreenTracker {
    fun webData(screenName: String, restored: Boolean, callback: Any?)

    /** The channel screen events are sent on (the tracker itself). */
    val session: Any?
        get() = this

    companion object {
        /** Codec of the screen-event messages (the channel's default). */
        val client: Any? = null
    }
}
