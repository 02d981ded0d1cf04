package app.logging

import app.events.EventLogger
import com.bumptech.glide.c_2

/** Milestone events of the app (first main screen, first boost ...), kept by the shared EventLogger. */
object LogUtils {

    /** Preference flags that switch the milestone and tagged logs on. */
    @JvmField
    val KEY_EVENT_LOG: String = c_2.i("", "")

    @JvmField
    val KEY_TAG_LOG: String = c_2.i("", "")

    @JvmStatic
    fun log(event: String) {
        val logger = EventLogger.instance ?: synchronized(EventLogger::class.java) {
            EventLogger.instance ?: EventLogger(0).also { EventLogger.instance = it }
        }
        logger.log(event)
    }

    /** The tag prefix of a tagged event. */
    @JvmStatic
    fun tagOf(tag: String): String = tag
}
