package app.util2

import app.analytics.AnalyticsTracker

/** Usage counts that feed the rating prompt. */
object RateDialogManager {
    /** Preference key of the number of boost level changes. */
    @JvmField
    val boostKey: String = com.bumptech.glide.c_2.i("", "")

    /** Records a usage event (e.g. the first boost). */
    @JvmStatic
    fun recordEvent(event: String) {
        AnalyticsTracker.logEvent(event, "")
    }
}
