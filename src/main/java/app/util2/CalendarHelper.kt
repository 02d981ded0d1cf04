package app.util2

import android.app.Activity
import android.content.Context
import ads2.AdManager
import ads2.BannerAdManager
import app.config.AppSettings
import app.preview.PreviewStore

class CalendarHelper {

    fun getCalendarCache(context: Context): AppSettings {
        return AppSettings.instance ?: synchronized(this) {
            AppSettings.instance ?: AppSettings(context.applicationContext).also { AppSettings.instance = it }
        }
    }

    /** The same settings singleton, reached under this name by the main screen and the widget. */
    fun forContext(context: Context): AppSettings = getCalendarCache(context)

    /** The same settings singleton under the names the settings, rating and dialog code use. */
    fun get(context: Context): AppSettings = getCalendarCache(context)
    fun getConfig(context: Context): AppSettings = getCalendarCache(context)
    fun getEncoder(context: Context): AppSettings = getCalendarCache(context)
    fun getSettings(context: Context): AppSettings = getCalendarCache(context)

    fun getActivityHelper(activity: Activity): BannerAdManager {
        return BannerAdManager.instance ?: synchronized(this) {
            BannerAdManager.instance ?: BannerAdManager(activity).also { BannerAdManager.instance = it }
        }
    }

    fun getSettingsStore(context: Context): AdManager {
        return AdManager.instance ?: synchronized(this) {
            AdManager.instance ?: AdManager(context).also { AdManager.instance = it }
        }
    }

    fun getPreviewStore(context: Context): PreviewStore {
        return PreviewStore.instance ?: synchronized(this) {
            PreviewStore.instance ?: PreviewStore(context.applicationContext).also { PreviewStore.instance = it }
        }
    }

    /** Adds a line to the crash log (the ad callbacks record their steps here). */
    fun logBreadcrumb(message: String) = logMessage(message)

    companion object {

        @get:JvmName("currentInstance")
        var instance: CalendarHelper? = null

        @Synchronized
        fun getInstance(): CalendarHelper {
            return instance ?: CalendarHelper().also { instance = it }
        }

        @JvmStatic
        fun reportThrowable(th: Throwable) {
            try {
                th.printStackTrace()
                if (!com.bumptech.glide.d_2.a) {
                    com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(th)
                }
            } catch (th2: Throwable) {
                th2.printStackTrace()
            }
        }

        @get:JvmName("currentFallbackInstance")
        var fallbackInstance: CalendarHelper? = null

        /** The settings singleton, as the theme dialog reaches it through the companion. */
        fun getCalendarCache(context: Context): AppSettings = AppSettings.getInstance(context)

        /** Preference key of the theme-dialog counter ([AppSettings.count]). */
        val countKey: String
            get() = AppSettings.COUNT_KEY

        @JvmStatic
        fun getFallbackInstance(): CalendarHelper {
            return fallbackInstance ?: CalendarHelper().also { fallbackInstance = it }
        }

        /** Adds a line to the crash log (the debug log here). */
        @JvmStatic
        fun logMessage(message: String) {
            android.util.Log.d("CrashLog", message)
        }
    }
}
