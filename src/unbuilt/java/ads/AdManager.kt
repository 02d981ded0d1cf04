package ads

import android.content.Context
import app.util2.CalendarHelper

/** Ad-side holders: the shared singleton provider and the app context the ad/config code starts from. */
class AdManager {
    @Volatile
    var context: Context? = null

    /** Keeps the application context (first call wins). */
    fun initialize(context: Context) {
        if (this.context == null) this.context = context.applicationContext ?: context
    }

    companion object {
        @JvmField
        val calendarHelper = CalendarHelper()

        /** The interstitial controller of the screen in front (Settings clears it when it closes). */
        @JvmField
        @Volatile
        var cachedInstance: Any? = null

        @JvmField
        val instance = AdManager()
    }
}
