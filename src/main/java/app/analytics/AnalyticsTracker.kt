/*
 * Sends analytics events through AppUtils.logEvent, after first initializing AdManager with the
 * stored application. The application must be set through application or appContext before
 * logging. Until then both log methods return without sending anything. logEvent adds its value
 * only when eventValueKey is non-empty, while logSubscription always sends a bundle holding status
 * and user type.
 */
package app.analytics

import android.os.Bundle
import android.text.TextUtils
import ads.AdManager
import app.util2.AppUtils
import com.bumptech.glide.c_2
import lanrilor.soundspeaker.louder.EZBoosterApplication

/**
 * Logs analytics events.
 */
object AnalyticsTracker {
    /** The tracker itself, as most callers reach it (`AnalyticsTracker.instance.logEvent(...)`). */
    @JvmStatic
    val instance: AnalyticsTracker
        get() = this

    /**
     * Null until assigned, and both log methods check it before doing anything else.
     */
    @JvmField
    var application: EZBoosterApplication? = null

    /** The same application, as EZBoosterApplication.onCreate sets it. */
    var appContext: EZBoosterApplication?
        get() = application
        set(value) {
            application = value
        }

    init {
        c_2.i("", "")
    }

    @JvmField
    val eventValueKey: String? = c_2.i("", "")

    @JvmField
    val subscriptionEvent: String? = c_2.i("", "")

    @JvmField
    val subStatusKey: String? = c_2.i("", "")

    @JvmField
    val userTypeKey: String? = c_2.i("", "")

    @JvmStatic
    fun logEvent(event: String?, eventValue: String) {
        // Copied to a local so the null check and the later calls all use one value, even if the
        // field is reassigned meanwhile.
        val application: EZBoosterApplication? = this.application
        if (application == null) {
            return;
        }
        AdManager.instance.initialize(application)
        // With a null or empty key the event goes out with no bundle, so eventValue is dropped.
        if (TextUtils.isEmpty(eventValueKey)) {
            AppUtils.logEvent(application, event, null, true)
        } else {
            val bundle = Bundle()
            bundle.putString(eventValueKey, eventValue)
            AppUtils.logEvent(application, event, bundle, true)
        }

    }

    @JvmStatic
    fun logSubscription(subStatus: String, userType: String) {
        val application = this.application
        if (application == null) {
            c_2.i("", "")
            c_2.i("", "")
            return
        }

        // Any exception from AdManager setup or logging is caught here, so a failed subscription
        // log never reaches the caller.
        try {
            val adManager = AdManager.instance
            adManager.initialize(application)
            val bundle = Bundle()
            bundle.putString(subStatusKey, subStatus)
            bundle.putString(userTypeKey, userType)
            AppUtils.logEvent(application, subscriptionEvent, bundle, true)
        } catch (ex: Exception) {
            c_2.i("", "")
            c_2.i("", "")
        }
    }
}
