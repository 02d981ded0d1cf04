package app.events

/**
 * Event logger of the app. Kind 0 is the shared instance created once by the application;
 * kind 24 is the configuration handed to the activity tracker.
 */
class EventLogger(val kind: Int) {

    /** Events logged so far, newest last. */
    val events: ArrayList<String> = ArrayList()

    fun log(event: String) {
        synchronized(events) {
            events.add(event)
        }
    }

    companion object {
        /** Logs the boost level the main screen leaves with ([closing]: the screen is destroyed). */
        @JvmStatic
        fun log(context: android.content.Context, level: Float, closing: Boolean) {
            instance?.log(com.bumptech.glide.c_2.i("", "") + level + (if (closing) com.bumptech.glide.c_2.i("", "") else ""))
        }

        /** The shared logger, set by EZBoosterApplication.onCreate. */
        @JvmField
        @Volatile
        var instance: EventLogger? = null
    }
}
