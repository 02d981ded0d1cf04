package common

import android.content.Context
import android.util.LayoutDirection
import app.analytics.AnalyticsTracker
import app.ui.toast.ToastHelper
import com.bumptech.glide.c_2
import java.util.UUID

/** Small helpers of the paywalls: toast, country, user id, layout direction, funnel events. */
object CommonUtils {
    @JvmStatic
    @JvmOverloads
    fun showToast(context: Context, message: String, isDarkTheme: Boolean, defaultsMask: Int = 0) {
        ToastHelper.showToast(context, message, isDarkTheme, defaultsMask)
    }

    @JvmStatic
    fun getCountryCode(context: Context): String? = app.ui.util.AppUtils.getCountryCode(context)

    /** A random id made once per install and kept in the preferences. */
    @JvmStatic
    fun getUserId(context: Context): String? {
        val prefs = context.getSharedPreferences("common_utils", Context.MODE_PRIVATE)
        return prefs.getString("user_id", null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString("user_id", it).apply()
        }
    }

    @JvmStatic
    fun isRtl(context: Context): Boolean =
        context.resources.configuration.layoutDirection == LayoutDirection.RTL

    @JvmStatic
    fun trackEvent(event: String) {
        AnalyticsTracker.logEvent(c_2.E(), event)
    }

    @JvmStatic
    fun formatResId(themeType: Int): String = themeTypeName(themeType)

    @JvmStatic
    fun logMessage(event: String) = trackEvent(event)

    /** Restore/skip on the A/B paywall: an event named after its layout, when one is set. */
    @JvmStatic
    fun logResourceId(themeType: Int) {
        if (themeType != -1) trackEvent(themeTypeName(themeType) + c_2.i("", ""))
    }

    /** The paywall layout name used in events: 0 single column, else double column. */
    @JvmStatic
    fun themeTypeName(themeType: Int): String = if (themeType == 0) c_2.i("", "") else c_2.i("", "")
}
