package app.log

import app.analytics.AnalyticsTracker
import com.bumptech.glide.c_2

/** Paywall funnel events: each is sent as an analytics event under the paywall category. */
object LogHelper {
    @JvmField
    val prefKey: String = c_2.i("", "")

    @JvmField
    val KEY_IAP_OPENED: String = prefKey

    @JvmStatic
    fun log(event: String) {
        AnalyticsTracker.logEvent(c_2.E(), event)
    }

    @JvmStatic
    fun logEvent(event: String) = log(event)

    /** The entry source as an event prefix. */
    @JvmStatic
    fun sourceLabel(source: String): String = source + "_"

    @JvmStatic
    fun sourcePrefix(source: String): String = sourceLabel(source)

    /** The plan's name for events (by PurchasePlan ordinal). */
    @JvmStatic
    fun planLabel(planIndex: Int): String =
        app.billing4.PurchasePlan.entries.getOrNull(planIndex)?.name?.lowercase() ?: planIndex.toString()

    @JvmStatic
    fun planName(planIndex: Int): String = planLabel(planIndex)

    @JvmStatic
    fun getPlanName(planIndex: Int): String = planLabel(planIndex)
}
